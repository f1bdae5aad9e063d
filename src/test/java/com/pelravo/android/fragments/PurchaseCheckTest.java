package com.pelravo.android.fragments;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The subscription check MainActivity runs at start (PurchaseCheckTask). */
public class PurchaseCheckTest extends AppTestBase {

    /**
     * The package name recorded in each purchase, on Play and on the server.
     */
    private static final String PACKAGE = "com.pelravo.android";

    @Test
    public void clearsPremiumWhenPlayHasNoPurchase() {
        // Premium left from a subscription that has since ended; Play has no purchase now.
        AppPreferences.getInstance(context).setPremiumUser(true);
        // No purchase is recorded, so the check finds nothing owned.
        PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        startMain();
        await(() -> !AppPreferences.getInstance(context).isPremiumUser());
        // Products are still fetched, but with no purchase there is nothing to validate.
        assertFalse(sent("api/v1/products").isEmpty());
        assertTrue(sent("api/v1/validate_subscription").isEmpty());
    }

    /** Premium was lost (the app's data cleared); Play still has the subscription, which the server validates. */
    @Test
    public void restoresAPurchaseTheServerValidates() {
        PlayBillingDouble play = PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        // The same token goes to Play and to the server, so the server can validate it.
        play.recordPurchaseForTest("pelravo_monthly", "token-bought-earlier", PACKAGE);
        // 20 days ahead, so the server accepts the subscription as active.
        long expiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20);
        ServerState.Purchase purchase = server.state.recordPurchase("token-bought-earlier", "pelravo_monthly", PACKAGE, expiry);

        startMain();
        AppPreferences preferences = AppPreferences.getInstance(context);
        // Premium is only expected after the server has received the purchase report.
        await(() -> purchase.reported != null);
        assertTrue(preferences.isPremiumUser());
        // The expiry stored on the device is the one the server recorded.
        assertEquals(expiry, preferences.getSubscriptionExpirationTime());
        assertEquals("token-bought-earlier", purchase.reported.get("purchase_token"));
    }

    @Test
    public void aPurchaseTheServerRefusesIsNotPremium() {
        PlayBillingDouble play = PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        play.recordPurchaseForTest("pelravo_monthly", "token-expired", PACKAGE);
        // The expiry is a day in the past, so the server refuses the subscription.
        ServerState.Purchase purchase = server.state.recordPurchase("token-expired", "pelravo_monthly", PACKAGE,
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        // Premium is set first, so the test can see it being cleared.
        AppPreferences.getInstance(context).setPremiumUser(true);

        startMain();
        await(() -> !sent("api/v1/validate_subscription").isEmpty());
        await(() -> !AppPreferences.getInstance(context).isPremiumUser());
        // The server's expiry is stored even though the purchase is refused.
        assertEquals(purchase.expiryMillis, AppPreferences.getInstance(context).getSubscriptionExpirationTime());
    }
}

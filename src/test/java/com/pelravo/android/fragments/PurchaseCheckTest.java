package com.pelravo.android.fragments;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The subscription check MainActivity runs at start (PurchaseCheckTask). */
public class PurchaseCheckTest extends AppTestBase {

    private static final String PACKAGE = "com.pelravo.android";

    @Test
    public void clearsPremiumWhenPlayHasNoPurchase() {
        // Premium left from a subscription that has since ended; Play has no purchase now.
        AppPreferences.getInstance(context).setPremiumUser(true);
        PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !AppPreferences.getInstance(context).isPremiumUser());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("api/v1/products")));
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("api/v1/validate_subscription")));

        // The next start shows the ads again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = main.findViewById(R.id.ads_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The stand-in ad network has no fill: the ad block stays hidden.
        await(() -> true);
        assertEquals(View.GONE, main.findViewById(R.id.ads_ll).getVisibility());
    }

    /** Premium was lost (the app's data cleared); Play still has the subscription, which the server validates. */
    @Test
    public void restoresAPurchaseTheServerValidates() {
        PlayBillingDouble play = PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        play.recordPurchaseForTest("pelravo_monthly", "token-bought-earlier", PACKAGE);
        long expiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20);
        ServerState.Purchase purchase = server.state.recordPurchase("token-bought-earlier", "pelravo_monthly", PACKAGE, expiry);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppPreferences preferences = AppPreferences.getInstance(context);
        await(() -> purchase.reported != null);
        assertTrue(preferences.isPremiumUser());
        assertEquals(expiry, preferences.getSubscriptionExpirationTime());
        assertEquals("token-bought-earlier", purchase.reported.get("purchase_token"));

        // Premium: the next start shows no banner.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ads_container)).getChildCount());
    }

    @Test
    public void aPurchaseTheServerRefusesIsNotPremium() {
        PlayBillingDouble play = PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        play.recordPurchaseForTest("pelravo_monthly", "token-expired", PACKAGE);
        ServerState.Purchase purchase = server.state.recordPurchase("token-expired", "pelravo_monthly", PACKAGE,
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        AppPreferences.getInstance(context).setPremiumUser(true);

        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> server.requests().stream().anyMatch(r -> r.path.equals("api/v1/validate_subscription")));
        await(() -> !AppPreferences.getInstance(context).isPremiumUser());
        assertEquals(purchase.expiryMillis, AppPreferences.getInstance(context).getSubscriptionExpirationTime());
    }
}

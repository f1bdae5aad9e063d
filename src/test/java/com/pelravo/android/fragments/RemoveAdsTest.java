package com.pelravo.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.subscription.SubscriptionDialog;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Remove Ads screen (InAppPurchaseFragment), opened from the menu's subscribe button: the
 * server's products with Play's prices, a purchase validated by the server, and the ads that go
 * with being unpaid or premium.
 */
public class RemoveAdsTest extends AppTestBase {

    private static final String PACKAGE = "com.pelravo.android";

    @Test
    public void screenListsTheServersProductsWithPlayPrices() {
        PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00", "pelravo_yearly", "₹399.00");
        MainActivity main = openRemoveAds();
        RecyclerView list = main.findViewById(R.id.ads_subscription_rv);
        // Two products with Play prices give two rows, in the order given to install.
        await(() -> list.getChildCount() == 2);
        assertEquals("Monthly", text(list.getChildAt(0), R.id.tv_period));
        assertEquals("₹49.00", text(list.getChildAt(0), R.id.tv_subs_cost));
        assertEquals("No ads for a month, renewed every month", text(list.getChildAt(0), R.id.period_content));
        assertEquals("Yearly", text(list.getChildAt(1), R.id.tv_period));
        assertEquals("₹399.00", text(list.getChildAt(1), R.id.tv_subs_cost));
        // The products request carries variant=hi.
        assertTrue(sent("api/v1/products").stream().anyMatch(r -> "hi".equals(r.query("variant"))));
    }

    @Test
    public void withoutAPurchaseTheUserStaysUnpaidAndSeesAds() {
        PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        MainActivity home = startMain();
        FrameLayout banner = home.findViewById(R.id.ads_container);
        // An unpaid user gets an AdView in the banner container at start.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Lets the start-up purchase check finish before premium is checked.
        await(() -> true);
        assertFalse(AppPreferences.getInstance(context).isPremiumUser());
        // The stand-in ad network has no fill, so the ad block with its remove-ads link stays
        // hidden; the link opens the Remove Ads page over home.
        assertEquals(View.GONE, home.findViewById(R.id.ads_ll).getVisibility());
        click(home, R.id.remove_ads);
        assertTrue(page(home) instanceof InAppPurchaseFragment);

        // Restore finds nothing on this device.
        RecyclerView list = home.findViewById(R.id.ads_subscription_rv);
        // One product is installed, so the list has one row.
        await(() -> list.getChildCount() == 1);
        // The restore button.
        home.findViewById(R.id.linear_layout_four).performClick();
        await(() -> home.getString(R.string.nothing_to_restored).equals(dialogMessage()));
        assertFalse(AppPreferences.getInstance(context).isPremiumUser());
        // Restore found no purchase, so there was nothing to validate.
        assertTrue(sent("api/v1/validate_subscription").isEmpty());
    }

    @Test
    public void aPurchaseValidatedByTheServerHidesTheAds() {
        PlayBillingDouble play = PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00", "pelravo_yearly", "₹399.00");
        MainActivity main = openRemoveAds();
        RecyclerView list = main.findViewById(R.id.ads_subscription_rv);
        await(() -> list.getChildCount() == 2);

        // The user taps Monthly (a first tap may only connect to Play) and Play's purchase screen opens.
        View monthly = list.getChildAt(0);
        // Clicks until Play records a purchase flow, so there is never a second click once one is
        // pending.
        await(() -> {
            if (play.pendingProductId() == null) monthly.performClick();
            return play.pendingProductId() != null;
        });
        assertEquals("pelravo_monthly", play.pendingProductId());
        Intent answer = play.approvePendingPurchaseForTest("token-monthly-1", PACKAGE);
        long expiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        // Recorded before the result is delivered, so validation finds the token.
        ServerState.Purchase purchase = server.state.recordPurchase("token-monthly-1", "pelravo_monthly", PACKAGE, expiry);
        shadowOf(main).callOnActivityResult(PlayBillingDouble.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, answer);

        await(() -> main.getString(R.string.subscribed_successfully).equals(dialogMessage()));
        AppPreferences preferences = AppPreferences.getInstance(context);
        assertTrue(preferences.isPremiumUser());
        assertEquals(expiry, preferences.getSubscriptionExpirationTime());
        assertEquals("pelravo_monthly", preferences.getPurchaseProductId());
        await(() -> purchase.reported != null);
        assertEquals("pelravo_monthly", purchase.reported.get("product_id"));
        // Dismissing the dialog before the row is checked.
        ShadowDialog.getLatestDialog().dismiss();
        // The bought product's row shows the active-subscriber mark.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_active_subscriber).getVisibility());

        // Home shows no banner now.
        click(main, R.id.nav_home);
        // Premium users get no banner child in the container.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ads_container)).getChildCount());
    }

    @Test
    public void aPurchaseTheServerDoesNotKnowIsRefused() {
        PlayBillingDouble play = PlayBillingDouble.install(RuntimeEnvironment.getApplication(), "pelravo_monthly", "₹49.00");
        MainActivity main = openRemoveAds();
        RecyclerView list = main.findViewById(R.id.ads_subscription_rv);
        await(() -> list.getChildCount() == 1);
        await(() -> {
            if (play.pendingProductId() == null) list.getChildAt(0).performClick();
            return play.pendingProductId() != null;
        });
        // The server has no record of this token, so validation fails.
        Intent answer = play.approvePendingPurchaseForTest("token-unknown", PACKAGE);
        shadowOf(main).callOnActivityResult(PlayBillingDouble.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, answer);

        await(() -> dialogMessage() != null && dialogMessage().startsWith(main.getString(R.string.error_in_purchase_token_validation)));
        assertFalse(AppPreferences.getInstance(context).isPremiumUser());
        // 0 is the expiry when no subscription has been validated.
        assertEquals(0, AppPreferences.getInstance(context).getSubscriptionExpirationTime());
        assertFalse(sent("api/v1/validate_subscription").isEmpty());
        // A refused purchase is not reported to the purchases endpoint.
        assertTrue(sent("api/v1/purchases").isEmpty());
    }

    /** Home, then Menu, then Subscribe in the subscription dialog, which opens the Remove Ads page. */
    private static MainActivity openRemoveAds() {
        MainActivity main = fromMenu(R.id.btn_subscribe);
        // get() throws if the menu's subscribe button did not open the dialog.
        SubscriptionDialog dialog = (SubscriptionDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubscriptionDialog).findFirst().get();
        dialog.requireView().findViewById(R.id.btn_subscribe).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The page to open is named by its nav string.
        assertEquals(main.getString(R.string.nav_remove_ads), intent.getStringExtra("whichFragment"));
        // The recorded Intent is started by hand, giving the MainActivity that shows the Remove
        // Ads page.
        MainActivity screen = start(MainActivity.class, intent);
        await(() -> true);
        assertTrue(page(screen) instanceof InAppPurchaseFragment);
        return screen;
    }
}

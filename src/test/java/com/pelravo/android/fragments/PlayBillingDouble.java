package com.pelravo.android.fragments;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests only: a double of the Play Store's billing service (the AIDL service that the real
 * anjlab BillingProcessor binds to), installed into the Robolectric application. Without it
 * BillingProcessor finds no Play Store, as on any device without one: no product details, no
 * purchases, subscribe refused, so every user stays unpaid.
 *
 * <p>With it installed, Play offers the subscriptions named to {@link #install}, and a purchase
 * exists only when the test makes one: {@link #recordPurchaseForTest} puts an owned subscription
 * in place (found by restore and PurchaseCheckTask), and {@link #approvePendingPurchaseForTest}
 * completes the purchase flow the app started with subscribe(), giving the result Intent the
 * test hands to onActivityResult (request code {@link #PURCHASE_FLOW_REQUEST_CODE}). The server
 * can't see this double: the test records the same token with ServerState.recordPurchase.
 */
public final class PlayBillingDouble extends IInAppBillingService.Stub {

    /** The request code BillingProcessor starts the Play purchase screen with. */
    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    /**
     * The bind Intent must carry this action and package, or the resolve and bind below will not
     * match.
     */
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PLAY_PACKAGE = "com.android.vending";

    private final Map<String, String> prices = new LinkedHashMap<>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private String pendingProductId;
    private String pendingPayload;

    /**
     * Instances come only from install, which also registers them with the application.
     */
    private PlayBillingDouble() {
    }

    /**
     * Installs the double: the Play billing service resolves and binds to it.
     *
     * @param productsAndPrices subscription ids and their price texts, e.g. "pelravo_monthly", "Rs 49"
     */
    public static PlayBillingDouble install(Application application, String... productsAndPrices) {
        PlayBillingDouble play = new PlayBillingDouble();
        // Arguments come in id-price pairs; a trailing id with no price is ignored, e.g. ("a",
        // "1", "b") lists only a.
        for (int i = 0; i + 1 < productsAndPrices.length; i += 2) {
            play.prices.put(productsAndPrices[i], productsAndPrices[i + 1]);
        }
        Intent bind = new Intent(BIND_ACTION).setPackage(PLAY_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PLAY_PACKAGE;
        // This name must match the ComponentName the bind returns.
        info.serviceInfo.name = "com.google.android.finsky.billing.iab.InAppBillingService";
        // Makes the Play billing service resolvable, so BillingProcessor finds it as if Play were
        // installed.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding with the Intent hands back this object as the service.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(PLAY_PACKAGE, info.serviceInfo.name), play);
        return play;
    }

    /** Puts an owned, auto-renewing subscription in place, as if bought earlier on this account. */
    public void recordPurchaseForTest(String productId, String purchaseToken, String packageName) {
        // The payload is "subs:" followed by the product id, e.g. "subs:pelravo_monthly".
        owned.put(productId, purchase(productId, purchaseToken, packageName, "subs:" + productId));
    }

    /**
     * Completes the purchase the app started (subscribe): the subscription becomes owned and the
     * returned Intent is Play's answer, for onActivityResult(PURCHASE_FLOW_REQUEST_CODE, RESULT_OK, it).
     */
    public Intent approvePendingPurchaseForTest(String purchaseToken, String packageName) {
        // Only a purchase started by getBuyIntent can be approved.
        if (pendingProductId == null) throw new IllegalStateException("no purchase was started");
        JSONObject purchase = purchase(pendingProductId, purchaseToken, packageName, pendingPayload);
        owned.put(pendingProductId, purchase);
        // Cleared so a second approval without a new getBuyIntent throws.
        pendingProductId = null;
        // RESPONSE_CODE 0 is success; the signature is left empty.
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    /** The product of the purchase flow the app started and no test has completed yet, or null. */
    public String pendingProductId() {
        return pendingProductId;
    }

    private static JSONObject purchase(String productId, String token, String packageName, String payload) {
        try {
            // orderId comes from the token, e.g. "token-1" gives "GPA.test-token-1"; purchaseState
            // 0 means purchased.
            return new JSONObject().put("orderId", "GPA.test-" + token).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("developerPayload", payload)
                    .put("purchaseToken", token).put("autoRenewing", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // 0 reports billing as supported for every type and API version.
        return 0;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        // A missing id list is read as empty, which gives an empty details list.
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            String price = prices.get(id);
            // Only subscription queries get details; ids with no price are left out.
            if (price == null || !"subs".equals(type)) continue;
            try {
                // Only the price text differs between products; the micros, currency and period
                // are fixed.
                details.add(new JSONObject().put("productId", id).put("type", "subs").put("title", id)
                        .put("description", id).put("price", price).put("price_amount_micros", 49_000_000L)
                        .put("price_currency_code", "INR").put("subscriptionPeriod", "P1M").toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // The owned check comes first, so an owned product that is also priced still gets code 7.
        if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 7); // item already owned
            return answer;
        }
        if (!prices.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4); // item unavailable
            return answer;
        }
        // Kept for approvePendingPurchaseForTest; a later getBuyIntent replaces an earlier
        // unfinished one.
        pendingProductId = sku;
        pendingPayload = developerPayload;
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        answer.putInt("RESPONSE_CODE", 0);
        // The app is given an Intent to launch; Play's answer comes from
        // approvePendingPurchaseForTest.
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
                new Intent(app, Activity.class), PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                         String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                           String type, String developerPayload) {
        // The old skus are ignored; the new sku is bought like any other.
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        // Only subscriptions are ever owned; other types get empty lists.
        if ("subs".equals(type)) {
            for (Map.Entry<String, JSONObject> e : owned.entrySet()) {
                items.add(e.getKey());
                data.add(e.getValue().toString());
                // One empty signature per item, so the three lists stay in step by index.
                signatures.add("");
            }
        }
        Bundle answer = new Bundle();
        // There is never a continuation token: every purchase comes back in one page.
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        // History is the same as the purchases owned now.
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Reports success but leaves the purchase owned.
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }
}

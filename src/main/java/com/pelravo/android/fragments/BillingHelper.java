/*
 * Wraps a Google Play billing library processor for subscriptions and acts as its event handler,
 * linking it to PurchaseManager and the stored session. The processor is started either by the
 * three-argument constructor or by initialize; onBillingInitialized then marks the helper ready
 * and calls the callback given to initialize. Purchase events are converted by toPurchaseDetails
 * and sent to PurchaseManager for server checks. findTransaction, loadSkuDetails and subscribe
 * query the processor directly, so they need initialization to have finished. disconnect releases
 * the processor.
 */
package com.pelravo.android.fragments;

import android.app.Activity;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.purchase.model.ProductDetails;
import com.pelravo.android.purchase.model.PurchaseDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements BillingProcessor.IBillingHandler {

    private Context context;
    private AppPreferences session;
    private Callback2<Boolean> readyCallback;
    private Callback2<Boolean> initCallback;
    private BillingProcessor billingProcessor;
    private PurchaseManager purchaseManager;
    /**
     * Set to true by onBillingInitialized and not reset afterwards, even by disconnect.
     */
    private boolean initialized = false;

    public BillingHelper(Context context, PurchaseManager purchaseManager) {
        this.context = context;
        this.purchaseManager = purchaseManager;
        this.session = AppPreferences.getInstance(context);
    }

    public BillingHelper(Context context, PurchaseManager purchaseManager, Callback2<Boolean> readyCallback) {
        this.context = context;
        this.purchaseManager = purchaseManager;
        this.session = AppPreferences.getInstance(context);
        this.initCallback = readyCallback;
        // Starts the connection right away; readyCallback stays null here, so onBillingInitialized
        // calls no callback for helpers built this way.
        initBilling();
    }

    private void initBilling() {
        billingProcessor = new BillingProcessor(context, null, this);
        billingProcessor.initialize();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // With details present, the callback from the three-argument constructor gets true and the
        // converted purchase goes to validatePurchase with restore false; null details show the
        // already-owned dialog.
        if (details != null) {
            initCallback.onResult(true);
            PurchaseDetails purchaseDetails = toPurchaseDetails(details);
            purchaseManager.validatePurchase(purchaseDetails, false);


        } else {
            showDialog(context.getString(R.string.you_have_already_owned),
                    context.getString(R.string.already_subscribe), false);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

        // Only codes 0 and 7 produce a dialog: 0 uses the success strings with isPurchase true, 7
        // uses the already-owned strings with false, and every other code is ignored.
        if (errorCode == 0) {
            showDialog(context.getString(R.string.subscribed_successfully),
                    context.getString(R.string.thank_for_subscription), true
            );
        } else if (errorCode == 7) {
            showDialog(context.getString(R.string.you_have_already_owned),
                    context.getString(R.string.already_subscribe), false);
        }
    }


    @Override
    public void onBillingInitialized() {
        initialized = true;
        // Owned purchases are loaded from Google before the ready callback runs, so lookups made
        // from that callback, such as findTransaction, read the refreshed list.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        if (readyCallback != null) readyCallback.onResult(true);
    }

    private void showDialog(String title, String message, boolean isPurchase) {
        try {
            CommonUtils.showAlertDialog(context, message, title, isPurchase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /**
     * Re-initializes the existing processor; initBilling must have run first, since
     * billingProcessor is null until then.
     */
    public void connect() {
        billingProcessor.initialize();
    }

    public void disconnect() {
        // Does nothing when no processor was ever created.
        if (billingProcessor != null) billingProcessor.release();
    }

    public void initialize(Callback2<Boolean> readyCallback) {
        this.readyCallback = readyCallback;
        initBilling();
    }

    public void findTransaction(List<String> productIds,
                                Callback2<TransactionDetails> callback) {
        TransactionDetails transactionDetails = null;
        // Stops at the first id in list order that has subscription transaction details. With ids
        // [a, b, c] where only b is owned, b's details are returned and c is not queried. An empty
        // list or no match yields null.
        for (String productId : productIds) {
            transactionDetails = billingProcessor.getSubscriptionTransactionDetails(productId);
            if (transactionDetails != null) {
                break;
            }
        }
        callback.onResult(transactionDetails);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void loadProducts(Callback2<List<ProductDetails>> callback) {
        purchaseManager.loadSkuList(context, result -> {
            // A result without a response is mapped to an empty list, so callers can iterate
            // without a null check.
            if (result.getPurchaseResponse() == null) {
                callback.onResult(new ArrayList<>());
            } else {
                callback.onResult(result.getPurchaseResponse().getProductList());
            }
        });
    }

    public void loadSkuDetails(ArrayList<String> productIds,
                               Callback2<List<SkuDetails>> callback) {
        List<SkuDetails> skuDetails = billingProcessor.getSubscriptionListingDetails(productIds);
        callback.onResult(skuDetails);
    }

    public void subscribe(String productId) {
        // Subscribing needs both the Play billing service and a finished initialization; otherwise
        // a snackbar shows the reason. The context must be an Activity, because it is cast before
        // the purchase flow starts.
        if (BillingProcessor.isIabServiceAvailable(context) && billingProcessor.isInitialized()) {
            if (billingProcessor.isSubscriptionUpdateSupported())
                billingProcessor.subscribe((Activity) context, productId);
            else {
                CommonUtils.showSimpleSnackbar(context, context.getString(R.string.subscription_feature_not_supported));
            }
        } else {
            CommonUtils.showSimpleSnackbar(context, context.getString(R.string.can_not_subscribe));
        }
    }

    /**
     * Routes to refreshSubscription, which sends the full details and sets the premium flag from
     * the server's answer, whereas onProductPurchased goes through
     * PurchaseManager.validatePurchase.
     */
    public void validatePurchase(PurchaseDetails purchaseDetails) {
        purchaseManager.refreshSubscription(purchaseDetails);
    }

    public PurchaseDetails toPurchaseDetails(TransactionDetails details) {

        PurchaseDetails requestPurchase = new PurchaseDetails();

        // If purchaseInfo, purchaseData or purchaseTime is null, the exception is caught and the
        // object is returned with only the fields set before that point.
        try {
            PurchaseInfo purchaseInfo = details.purchaseInfo;
            PurchaseData purchaseData = purchaseInfo.purchaseData;

            requestPurchase.setProductId(purchaseData.productId);
            requestPurchase.setPurchaseTime(purchaseData.purchaseTime.getTime());
            requestPurchase.setPurchaseToken(purchaseData.purchaseToken);
            requestPurchase.setOrderId(purchaseData.orderId);
            requestPurchase.setPackageName(purchaseData.packageName);
            requestPurchase.setAutoRenewing(purchaseData.autoRenewing);
            requestPurchase.setSignature(purchaseInfo.signature);
            requestPurchase.setPlatform("android");
            requestPurchase.setReceipt(purchaseData.developerPayload);
            requestPurchase.setOriginalJson(purchaseData.developerPayload);
            requestPurchase.setExpirationTime(session.getSubscriptionExpirationTime());
            requestPurchase.setMemberId(session.getMemberId());
            requestPurchase.setJwt(session.getJwt());
            requestPurchase.setSessionId(session.getSessionId());
            requestPurchase.setEmail(session.getUserEmail());

        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        return requestPurchase;
    }


}

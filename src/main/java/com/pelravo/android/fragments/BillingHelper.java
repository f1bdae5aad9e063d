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
        initBilling();
    }

    private void initBilling() {
        billingProcessor = new BillingProcessor(context, null, this);
        billingProcessor.c();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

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
        billingProcessor.f();
        if (readyCallback != null) readyCallback.onResult(true);
    }

    private void showDialog(String title, String message, boolean isPurchase) {
        try {
            CommonUtils.showAlertDialog(context, title, message, isPurchase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    public void connect() {
        billingProcessor.c();
    }

    public void disconnect() {
        if (billingProcessor != null) billingProcessor.g();
    }

    public void initialize(Callback2<Boolean> readyCallback) {
        this.readyCallback = readyCallback;
        initBilling();
    }

    public void findTransaction(List<String> productIds,
                                Callback2<TransactionDetails> callback) {
        TransactionDetails transactionDetails = null;
        for (String productId : productIds) {
            transactionDetails = billingProcessor.b(productId);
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
            if (result.getPurchaseResponse() == null) {
                callback.onResult(new ArrayList<>());
            } else {
                callback.onResult(result.getPurchaseResponse().getProductList());
            }
        });
    }

    public void loadSkuDetails(ArrayList<String> productIds,
                               Callback2<List<SkuDetails>> callback) {
        List<SkuDetails> skuDetails = billingProcessor.a(productIds);
        callback.onResult(skuDetails);
    }

    public void subscribe(String productId) {
        if (BillingProcessor.a(context) && billingProcessor.d()) {
            if (billingProcessor.e())
                billingProcessor.a((Activity) context, productId);
            else {
                CommonUtils.showSimpleSnackbar(context, context.getString(R.string.subscription_feature_not_supported));
            }
        } else {
            CommonUtils.showSimpleSnackbar(context, context.getString(R.string.can_not_subscribe));
        }
    }

    public void validatePurchase(PurchaseDetails purchaseDetails) {
        purchaseManager.refreshSubscription(purchaseDetails);
    }

    public PurchaseDetails toPurchaseDetails(TransactionDetails details) {

        PurchaseDetails requestPurchase = new PurchaseDetails();

        try {
            PurchaseInfo purchaseInfo = details.f;
            PurchaseData purchaseData = purchaseInfo.d;

            requestPurchase.setProductId(purchaseData.d);
            requestPurchase.setPurchaseTime(purchaseData.e.getTime());
            requestPurchase.setPurchaseToken(purchaseData.h);
            requestPurchase.setOrderId(purchaseData.b);
            requestPurchase.setPackageName(purchaseData.c);
            requestPurchase.setAutoRenewing(purchaseData.i);
            requestPurchase.setSignature(purchaseInfo.c);
            requestPurchase.setPlatform("android");
            requestPurchase.setReceipt(purchaseData.g);
            requestPurchase.setOriginalJson(purchaseData.g);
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

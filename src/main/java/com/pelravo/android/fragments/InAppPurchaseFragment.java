/*
 * Runs the subscription screen, which lists subscription products with store prices, starts a
 * purchase when one is tapped, and offers restore, manage subscription and feedback rows.
 * onCreateView injects the PurchaseManager, builds the views and one shared progress dialog,
 * creates the BillingHelper and calls loadProducts. loadProducts fetches the products, then their
 * SKU details, and hands them to applySkuDetails for display. Validation results arrive as event
 * bus events while the fragment is started. purchaseValidation shows the outcome and writes the
 * premium flag, expiry time and product id into AppPreferences.
 */
package com.pelravo.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.purchase.model.ProductDetails;
import com.pelravo.android.purchase.model.PurchaseDetails;
import com.pelravo.android.purchase.model.PurchaseValidationResult;
import com.pelravo.android.purchase.model.PurchasesValidateEvent;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class InAppPurchaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled in loadProducts with the listing id of every loaded product; the restore and manage
     * paths search these ids.
     */
    private ArrayList<String> ownedSkuIds = new ArrayList<>();
    private BillingHelper billingHelper;

    private ProgressDialog progressDialog;
    /**
     * Every product from the helper; it stays null until the first load returns, which the
     * markSubscribed callers check.
     */
    private List<ProductDetails> productList;

    /**
     * The list given to the adapter, rebuilt by applySkuDetails with only the products that have
     * matching SKU details.
     */
    private List<ProductDetails> subscribedProducts = new ArrayList<>();
    private RecyclerView subscriptionRecycler;

    private SubscriptionListAdapter productAdapter;

    private LinearLayout manageSubscriptionLayout, restoreLayout, feedbackLayout;
    private AppPreferences preferences;
    @Inject
    PurchaseManager purchaseService;

    /**
     * Opens the store's subscription page for the first listing id that the billing processor
     * reports as subscribed. If no id matches, or nothing has loaded yet, sku stays empty and an
     * alert shows instead; a failing startActivity shows a toast.
     */
    private void openSubscriptionManagement() {
        String packageName = getContext().getPackageName();
        String sku = "";

        if (ownedSkuIds != null && billingHelper != null) {
            BillingProcessor billingProcessor = billingHelper.getBillingProcessor();

            // Called before the purchase checks below, as in every method here that asks
            // `isSubscribed(...)`.
            billingProcessor.loadOwnedPurchasesFromGoogle();

            for (String skuId : ownedSkuIds) {
                if (billingProcessor.isSubscribed(skuId)) {
                    sku = skuId;
                    break;
                }
            }
        }

        try {
            if (!sku.isEmpty()) {
                startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + packageName
                        )
                    )
                );
            } else {
                CommonUtils.showAlertDialog(getContext(), getString(R.string.you_do_not_have_subscription), "", false);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Runs two nested async steps, products first and then SKU details for their ids, so the
     * progress dialog stays up until the second callback.
     */
    private void loadProducts() {
        if (purchaseService.isNetworkAvailable()) {
            showProgress();
            billingHelper.loadProducts(li -> {
                productList = li;
                for (ProductDetails details : productList) {
                    ownedSkuIds.add(details.getListingId());
                }
                billingHelper.loadSkuDetails(ownedSkuIds, new ResultCallback<List<SkuDetails>>() {
                    @Override
                    public void onResult(List<SkuDetails> result) {
                        dismissProgress();
                        // `isAdded()` guards the toast so it only shows while the fragment can still
                        // use `getContext()`.
                        if (result != null)
                            applySkuDetails(result);
                        else if (isAdded())
                            Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            });
        } else
            CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens a mail composer with the feedback address and subject; any failure, such as no app
     * able to handle the intent, is only logged.
     */
    private void sendFeedback() {
        try {
            Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
            feedbackIntent.setData(Uri.parse("mailto:"));
            feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_url)});
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_feedback));

            startActivity(feedbackIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static InAppPurchaseFragment newInstance() {
        InAppPurchaseFragment fragment = new InAppPurchaseFragment();
        return fragment;
    }

    /**
     * The restore row stays unclickable until the lookup answers, so repeated taps can't start
     * more lookups. A found transaction goes to validation with restore set to true, and the
     * progress dialog then stays up until purchaseValidation dismisses it.
     */
    private void restorePurchases() {
        if (ownedSkuIds != null) {
            restoreLayout.setClickable(false);
            updateProgressMessage(getString(R.string.please_wait));
            showProgress();
            billingHelper.findTransaction(ownedSkuIds, transactionDetails -> {
                restoreLayout.setClickable(true);
                if (transactionDetails != null) {
                    PurchaseDetails purchaseDetails = billingHelper.toPurchaseDetails(transactionDetails);
                    purchaseService.validatePurchase(purchaseDetails, true);
                } else {
                    dismissProgress();
                    CommonUtils.showAlertDialog(
                        getContext(),
                        getString(R.string.nothing_to_restored),
                        getString(R.string.restore_subs),
                        false
                    );
                    // No transaction was found for any listed id, so the stored premium flag is
                    // cleared.
                    preferences.setPremiumUser(false);
                }
            });
        } else {
            Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void setClickListeners() {
        restoreLayout.setOnClickListener(this);
        manageSubscriptionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Only ever sets the flag to true, and only for products whose listing id matches
     * case-insensitively and that the billing processor reports as subscribed; the adapter is then
     * redrawn.
     */
    private void markSubscribed(String productId) {
        // mark the matching product as subscribed
        BillingProcessor billingProcessor = billingHelper.getBillingProcessor();

        billingProcessor.loadOwnedPurchasesFromGoogle();

        for (ProductDetails productDetails : productList) {
            if (productDetails.getListingId().equalsIgnoreCase(productId)) {
                if (billingProcessor.isSubscribed(productId))
                    productDetails.setSubscribed(true);
            }
        }

        if (productAdapter != null)
            productAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog can't be cancelled, so the user can't dismiss it while a billing or validation
     * call is running.
     */
    private void createProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
    }

    private void updateProgressMessage(String message) {
        if (progressDialog != null)
            progressDialog.setMessage(message);
    }

    @Override
    public boolean shouldExitOnBack() {
        CommonUtils.openMainWithFragment(getContext(), null);
        return false;
    }

    @Override
    public void onClick(View v) {
        // The ids match the views bound in bindViews: four is restore, two is feedback and three
        // is manage subscription. The restore and manage paths check connectivity first.
        switch (v.getId()) {
            case R.id.linear_layout_four:
                if (purchaseService.isNetworkAvailable())
                    restorePurchases();
                else
                    CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
                break;
            case R.id.linear_layout_two:
                sendFeedback();
                break;
            case R.id.linear_layout_three:
                if (purchaseService.isNetworkAvailable())
                    openSubscriptionManagement();
                else
                    CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
                break;
        }
    }

    /**
     * Only closes the progress dialog; the list itself is filled through loadProducts.
     */
    @Subscribe
    public void productDetails(List<ProductDetails> productDetailsList) {
        dismissProgress();
    }

    /**
     * Takes the second colon-separated part as the product id. Example: "x:monthly" marks
     * "monthly". A null payload or one ending in a colon throws, and the exception is only logged.
     */
    private void handleDeveloperPayload(String payload) {
        try {
            if (payload.contains(":")) {
                String[] parts = payload.split(":");
                if (productList == null)
                    return;
                markSubscribed(parts[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives validation results from the event bus. On success the dialog text depends on
     * whether this was a restore, the payload's product is marked subscribed, and the expiry time
     * and premium flag are saved.
     */
    @Subscribe
    public void purchaseValidation(PurchasesValidateEvent purchasesValidateEvent) {
        dismissProgress();
        if (purchasesValidateEvent != null) {

            PurchaseValidationResult purchaseValidationResult =
                purchasesValidateEvent.getPurchaseValidationResult();
            if (purchaseValidationResult != null && purchaseValidationResult.getSuccess()) {
                String message, title;

                if (purchasesValidateEvent.isRestore()) {
                    message = getString(R.string.subscription_restored);
                    title = getString(R.string.restore_subs);
                } else {
                    message = getString(R.string.subscribed_successfully);
                    title = getString(R.string.subscription);
                }

                CommonUtils.showAlertDialog(getContext(), message, title, true);

                handleDeveloperPayload(purchaseValidationResult.getDeveloperPayload());

                preferences.setSubscriptionExpirationTime(purchaseValidationResult.getExpiryTimeMillis());
                preferences.setPremiumUser(true);
            } else {
                // Failure with purchase details: the user is offered a retry, and the stored
                // product id, expiry and premium flag are reset.
                PurchaseDetails purchaseDetails = purchasesValidateEvent.getPurchaseDetails();

                if (purchaseDetails != null) {
                    int errorStrId = R.string.error_in_purchase_token_validation;
                    // A network issue gives the remove_ads_temp message with the token-validation
                    // title; otherwise the message joins two strings and the title is
                    // server_error.
                    String msg = purchasesValidateEvent.isNetwokIssue() ? getString(R.string.remove_ads_temp)
                        : getString(R.string.error_in_purchase_token_validation)
                        + ", " + getString(R.string.please_verify_purchase);

                    String title = getString(purchasesValidateEvent.isNetwokIssue() ? errorStrId : R.string.server_error);

                    showVerificationDialog(purchasesValidateEvent.getPurchaseDetails(),
                        purchasesValidateEvent.isRestore(), msg, title);

                    preferences.setPurchaseProductId("");
                    preferences.setSubscriptionExpirationTime(0);
                    preferences.setPremiumUser(false);

                    // The store is still rechecked, so a product the billing processor reports as
                    // subscribed is shown that way in the list.
                    if (productList != null)
                        markSubscribed(purchasesValidateEvent.getPurchaseDetails().getProductId());
                } else
                    CommonUtils.showAlertDialog(getContext(), getString(R.string.error_in_purchase_token_validation),
                        getString(R.string.cancel_purchase_verification), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        billingHelper.disconnect();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void bindViews(View v) {
        subscriptionRecycler = v.findViewById(R.id.ads_subscription_rv);
        manageSubscriptionLayout = v.findViewById(R.id.linear_layout_three);
        restoreLayout = v.findViewById(R.id.linear_layout_four);
        feedbackLayout = v.findViewById(R.id.linear_layout_two);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A tapped product starts a subscription only when billing is initialized; otherwise that tap
     * only calls connect and no purchase starts.
     */
    private void setupRecycler(List<ProductDetails> productList) {
        subscriptionRecycler.setHasFixedSize(true);
        subscriptionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        subscriptionRecycler.setAdapter(productAdapter = new SubscriptionListAdapter(tag -> {
            if (purchaseService.isNetworkAvailable()) {
                if (billingHelper.isInitialized())
                    billingHelper.subscribe(tag);
                else
                    billingHelper.connect();
            } else
                CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
        }, productList, getContext()));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {

        final View v = inflater.inflate(R.layout.fragment_in_app_purchase, container, false);
        ((PelravoApplication) getActivity().getApplicationContext()).getFeatureComponent().inject(this);
        preferences = AppPreferences.getInstance(getContext());
        bindViews(v);
        setClickListeners();
        createProgressDialog(getString(R.string.fetching_products));
        // The adapter starts with the empty subscribedProducts list, which applySkuDetails fills
        // later.
        setupRecycler(subscribedProducts);

        // The helper calls back with true to show the verify message and the progress dialog, and
        // with false to hide it.
        billingHelper = new BillingHelper(getContext(), purchaseService, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean show) {
                if (show) {
                    updateProgressMessage(getString(R.string.verify_your_purchase));
                    showProgress();
                } else {
                    dismissProgress();
                }
            }
        });
        loadProducts();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Copies price and SKU details onto matching products and rechecks their purchase state.
     * The displayed list is rebuilt from the matches on each call.
     */
    private void applySkuDetails(List<SkuDetails> electedSkuList) {
        String skuId;
        String price;
        SkuDetails skuDetails;

        BillingProcessor billingProcessor = billingHelper.getBillingProcessor();

        billingProcessor.loadOwnedPurchasesFromGoogle();
        //update the product/sub list entries with the price info
        subscribedProducts.clear();

        // Each SKU is compared with every product, ignoring case. Example: SKUs [a, b] and
        // products [A, c] leave one entry, A, priced from a.
        for (int x = 0; x < electedSkuList.size(); x++) {
            skuDetails = electedSkuList.get(x);
            skuId = skuDetails.productId;
            price = skuDetails.priceText;

            if (productList != null) {
                for (int y = 0; y < productList.size(); y++) {
                    ProductDetails productDetails = productList.get(y);

                    if (productDetails.getListingId().equalsIgnoreCase(skuId)) {
                        productDetails.setPrice(price);
                        productDetails.setSkuDetails(skuDetails);

                        // we also check if the current sku was purchased before

                        if (billingProcessor.isSubscribed(productDetails.getListingId()))
                            productDetails.setSubscribed(true);
                        else
                            productDetails.setSubscribed(false);
                        subscribedProducts.add(productDetails);
                    }
                }
            }
        }

        productAdapter.setProducts(subscribedProducts);
    }

    /**
     * The positive button gets no listener at build time and is rewired in onShowListener. Because
     * of this, tapping it while offline shows a toast and leaves the dialog open rather than
     * closing it. With a connection, the tap closes the dialog, shows progress and runs validation
     * again with the same restore flag.
     */
    public void showVerificationDialog(final PurchaseDetails purchaseDetails, final boolean restore, String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.verify), null);
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
            dialog.dismiss();
            CommonUtils.showAlertDialog(getContext(), getString(R.string.cancel_purchase_verification), "", false);
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn.setOnClickListener(view -> {
                if (purchaseService.isNetworkAvailable()) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    updateProgressMessage(getString(R.string.verify_your_purchase));
                    showProgress();

                    purchaseService.validatePurchase(purchaseDetails, restore);
                    return;
                } else
                    Toast.makeText(getContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

            });
        });
        alertDialog.show();
    }

    /**
     * The billing processor sees the result first; only results it does not handle are passed to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper != null) {
            BillingProcessor billingProcessor = billingHelper.getBillingProcessor();

            if (billingProcessor != null && !billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh() {

    }

}

/*
 * Runs a one-off check of the stored subscription state. It builds a BillingHelper in the
 * background, waits for billing to initialize, fetches the product list from the server and looks
 * for an owned subscription among those products. A transaction that is found goes to
 * refreshSubscription, which decides the premium flag; if none is found, the flag is set to false.
 * The helper is disconnected after the lookup either way.
 */
package com.pelravo.android.fragments;

import android.os.AsyncTask;

import com.pelravo.android.MainActivity;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.purchase.model.ProductDetails;
import com.pelravo.android.purchase.model.PurchaseDetails;
import com.pelravo.android.util.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PurchaseCheckTask extends AsyncTask<Void, Void, Void> {

    @Inject
    public PurchaseManager purchaseManager;
    private BillingHelper billingHelper;
    /**
     * Weak, so a pending task does not keep the activity alive.
     */
    private WeakReference<MainActivity> activityRef ;

    public PurchaseCheckTask(MainActivity activity) {
        // Injection happens in the constructor, so purchaseManager is set before doInBackground
        // uses it.
        activityRef = new WeakReference<>(activity);
        ((PelravoApplication) activity.getApplicationContext())
                .getFeatureComponent()
                .inject(PurchaseCheckTask.this);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        billingHelper = new BillingHelper(activityRef.get(), purchaseManager);

        // This only starts the connection; restorePurchases runs later from onBillingInitialized,
        // not within this method.
        billingHelper.initialize(ready -> {
            if (ready) {
                restorePurchases();
            }
        });

        return null;
    }

    /** The connection to Play is made after this runs; restorePurchases releases it when done. */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    private void restorePurchases() {

        AppPreferences session = AppPreferences.getInstance(activityRef.get());
        // With an empty product list the lookup finds nothing and the user is marked non-premium.
        List<String> productIds = new ArrayList<>();

        billingHelper.loadProducts(products -> {
            for (ProductDetails productDetails : products)
                productIds.add(productDetails.getListingId());

            billingHelper.findTransaction(productIds, transactionDetails -> {
                if (transactionDetails != null) {
                    PurchaseDetails purchaseDetails = billingHelper.toPurchaseDetails(transactionDetails);
                    billingHelper.validatePurchase(purchaseDetails);

                } else {
                    session.setPremiumUser(false);
                }
                billingHelper.disconnect();
            });

        });
    }
}

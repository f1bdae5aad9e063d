/*
 * Talks to the app's server about subscriptions through OnlineService Retrofit calls, each made
 * asynchronously with enqueue. loadSkuList fetches the product catalogue. validatePurchase checks
 * a new purchase's token and publishes the outcome as a PurchasesValidateEvent on the EventBus.
 * refreshSubscription rechecks an existing purchase and writes the premium flag and expiry into
 * the stored session. On success, both checks fill in member id and expiry and send the full
 * details through reportPurchase, whose reply is ignored.
 */
package com.pelravo.android.fragments;

import android.app.Application;
import android.content.Context;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.purchase.model.PurchaseDetails;
import com.pelravo.android.purchase.model.PurchaseResponse;
import com.pelravo.android.purchase.model.PurchaseResult;
import com.pelravo.android.purchase.model.PurchaseValidationResult;
import com.pelravo.android.purchase.model.PurchasesValidateEvent;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.NetworkState;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseManager {

    private final String tag = PurchaseManager.class.getSimpleName();

    private AppPreferences session;
    private EventBus eventBus;
    private OnlineService onlineService;

    public PurchaseManager(Application application, EventBus eventBus, OnlineService onlineService) {
        session = AppPreferences.getInstance(application.getApplicationContext());
        this.eventBus = eventBus;
        this.onlineService = onlineService;
    }

    public void reportPurchase(PurchaseDetails purchaseDetails) {
        // The reply is not used: neither the response nor a failure is acted on.
        Call<PurchaseResponse> call = onlineService.sendPurchaseDetails(purchaseDetails);
        call.enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
            }

            @Override
            public void onFailure(Call<PurchaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Delegates to NetworkState; no method in this class checks it before sending.
     */
    public boolean isNetworkAvailable() {
        return NetworkState.isConnected();
    }

    public void loadSkuList(final Context context, final Callback2<PurchaseResult> callback2) {
        onlineService.getSkuList("hi")
                .enqueue(new Callback<PurchaseResponse>() {
                    @Override
                    public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
                        // Only status 200 counts as success; any other code is parsed from the
                        // error body.
                        if (response.code() == 200) {
                            PurchaseResponse purchaseResponse = response.body();
                            if (callback2 != null)
                                callback2.onResult(new PurchaseResult(true, purchaseResponse, false));
                        } else {
                            callback2.onResult(parseErrorResult(response, false, context));
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseResponse> call, Throwable t) {
                        callback2.onResult(new PurchaseResult(false, null, false));
                    }
                });
    }

    private PurchaseResult parseErrorResult(Response<PurchaseResponse> response, boolean restore,Context context) {
        try {
            // Expects an error body holding JSON with success and message keys. A missing body,
            // invalid JSON or a missing key all fall into the catch and give a failed result with
            // the generic message.
            JSONObject errorJson = new JSONObject(response.errorBody().string());
            return new PurchaseResult(errorJson.getBoolean("success"), null, restore, errorJson.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
            return new PurchaseResult(false, null, restore, context.getString(R.string.something_went_wrong));
        }
    }

    public void validatePurchase(PurchaseDetails purchaseDetails, boolean restore) {

        // Send only minimum details to validate purchase, Once we get expiry date
        // we will save purchase details on the server.

        PurchaseDetails parameterPurchase = new PurchaseDetails(
                purchaseDetails.getPurchaseToken(), purchaseDetails.getPackageName(), purchaseDetails.getProductId());

        onlineService.validatePurchaseToken(parameterPurchase)
                .enqueue(new Callback<PurchaseValidationResult>() {
                    @Override
                    public void onResponse(Call<PurchaseValidationResult> call,
                                           Response<PurchaseValidationResult> response) {
                        // On 200 the event carries the server's result. The caller's
                        // purchaseDetails, not the reduced copy, is then completed with member id
                        // and expiry and reported in full.
                        if (response.code() == 200) {
                            eventBus.post(new PurchasesValidateEvent(response.body(), restore));
                            session.setPurchaseProductId(purchaseDetails.getProductId());
                            purchaseDetails.setMemberId(session.getMemberId());
                            purchaseDetails.setExpirationTime(response.body().getExpiryTimeMillis());
                            reportPurchase(purchaseDetails);
                        } else {
                            // A non-200 answer posts the original details with false as the third
                            // argument.
                            eventBus.post(new PurchasesValidateEvent(purchaseDetails, restore, false));
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseValidationResult> call, Throwable t) {
                        // An IOException, which Retrofit raises for network or transport failures,
                        // gives an event with the details and true; any other failure gives one
                        // without details and with false.
                        if (t instanceof IOException){
                            eventBus.post(new PurchasesValidateEvent(purchaseDetails, restore, true));
                        }else {
                            eventBus.post(new PurchasesValidateEvent(null, restore, false));
                        }

                    }
                });
    }

    public void refreshSubscription(PurchaseDetails purchaseDetails) {
        // Unlike validatePurchase, this sends the full details object and posts no event; the
        // stored session is its only output.
        onlineService.validatePurchaseToken(purchaseDetails)
                .enqueue(new Callback<PurchaseValidationResult>() {
                    @Override
                    public void onResponse(Call<PurchaseValidationResult> call,
                                           Response<PurchaseValidationResult> response) {
                        // The server's answer decides, as on the subscription screen: a purchase
                        // it validates is premium, one it refuses or finds expired is not.
                        session.setPremiumUser(response.code() == 200 && response.body().getSuccess());
                        // Expiry is stored in the session and copied onto the details before
                        // reporting, so the server receives the same expiry that the subscription
                        // list later shows.
                        if (response.code() == 200) {

                            session.setSubscriptionExpirationTime(response.body().getExpiryTimeMillis());

                            purchaseDetails.setExpirationTime(response.body().getExpiryTimeMillis());
                            purchaseDetails.setMemberId(session.getMemberId());
                            reportPurchase(purchaseDetails);

                        }
                    }

                    // A failed call leaves the premium flag and expiry as they were.
                    @Override
                    public void onFailure(Call<PurchaseValidationResult> call, Throwable t) {

                    }
                });
    }
}

/*
 * Wraps the online service's account calls: sign-in, registration, password reset, member
 * activation and Gmail sign-in. Each request method queues a Retrofit call and reports only by
 * posting an event on the injected EventBus. Sign-in, registration and Gmail sign-in post
 * RegisterResultEvent, while password reset and activation post ActivationEvent. A 200 response
 * turns the body into an event. Any other status is parsed from the JSON error body, and a
 * transport failure posts a failure with no response. The Context is used only to read the
 * fallback error string.
 */
package com.pelravo.android.registration;

import android.content.Context;

import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.registration.model.GmailAccountDetails;
import com.pelravo.android.registration.model.RegistrationResponse;
import com.pelravo.android.registration.model.UserDetails;
import com.pelravo.android.registration.model.ActivationEvent;
import com.pelravo.android.registration.model.RegisterResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationManager {

    private OnlineService onlineService;
    private EventBus eventBus;

    public RegistrationManager(EventBus eventBus, OnlineService onlineService) {
        this.eventBus = eventBus;
        this.onlineService = onlineService;
    }

    public void signIn(UserDetails userDetails, final Context context) {
        // Only signIn sets these two fields, and it sets them on the caller's object before
        // sending.
        userDetails.setPackage_name("com.pelravo.android");
        userDetails.setPlatform("android");
        Call<RegistrationResponse> registerCall = onlineService.logInUser(userDetails);
        registerCall.enqueue(new retrofit2.Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, retrofit2.Response<RegistrationResponse> response) {
                // Only status 200 is treated as a usable body. Any other code, including other 2xx
                // codes, goes through parseRegistrationError.
                if (response.code() == 200) {
                    RegistrationResponse registrationResponse = response.body();
                    // Equivalent to postRegistrationResult with last argument true.
                    eventBus.post(new RegisterResultEvent(registrationResponse.isSuccess(), registrationResponse.getMessage(), registrationResponse, true));
                } else {
                    eventBus.post(parseRegistrationError(response, true, context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                // A failed call has no response, so the event carries null and the generic
                // message.
                postRegistrationResult(false, context.getString(R.string.something_went_wrong), null, true);
            }
        });
    }

    /**
     * Unlike signIn, this does not set package name or platform. Every event it posts uses last
     * argument false, which is the kind RegistrationFragment2 displays.
     */
    public void register(UserDetails userDetails, final Context context) {
        Call<RegistrationResponse> registerCall = onlineService.registerUser(userDetails);
        registerCall.enqueue(new retrofit2.Callback<RegistrationResponse>() {
            @Override
            public void onResponse(final Call<RegistrationResponse> call, retrofit2.Response<RegistrationResponse> response) {
                if (response.code() == 200) {
                    RegistrationResponse registrationResponse = response.body();
                    postRegistrationResult(registrationResponse.isSuccess(), registrationResponse.getMessage(), registrationResponse, false);
                } else {
                    eventBus.post(parseRegistrationError(response, false, context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                postRegistrationResult(false, context.getString(R.string.something_went_wrong), null, false);
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds the RegisterResultEvent for register's and signInWithGmail's success path and for
     * every transport failure except those of the activation calls.
     */
    private void postRegistrationResult(boolean success, String message, RegistrationResponse registrationResponse, boolean autoLogin) {
        eventBus.post(new RegisterResultEvent(success, message, registrationResponse, autoLogin));
    }

    /**
     * Reports through ActivationEvent rather than RegisterResultEvent, with last argument false.
     */
    public void forgotPassword(UserDetails userDetails, final Context context) {
        Call<RegistrationResponse> registerCall = onlineService.forgotPassword(userDetails);
        registerCall.enqueue(new retrofit2.Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, retrofit2.Response<RegistrationResponse> response) {
                if (response.code() == 200) {
                    RegistrationResponse registrationResponse = response.body();
                    postActivationResult(registrationResponse.isSuccess(), registrationResponse.getMessage(), registrationResponse, false);
                } else {
                    eventBus.post(parseActivationError(response, context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                postActivationResult(false, context.getString(R.string.something_went_wrong), null, false);
            }
        });

    }

    public boolean isNetworkAvailable() {
        // Delegates to the static NetworkState check and uses no state of this manager.
        return NetworkState.isConnected();
    }

    /**
     * Same shape as forgotPassword, but success and transport failure post with last argument
     * true. An error status still yields false, because parseActivationError always passes false.
     */
    public void activateMember(UserDetails userDetails, final Context context) {
        Call<RegistrationResponse> registerCall = onlineService.activateMember(userDetails);
        registerCall.enqueue(new retrofit2.Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, retrofit2.Response<RegistrationResponse> response) {
                if (response.code() == 200) {
                    RegistrationResponse registrationResponse = response.body();
                    postActivationResult(registrationResponse.isSuccess(), registrationResponse.getMessage(), registrationResponse, true);
                } else {
                    eventBus.post(parseActivationError(response, context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                postActivationResult(false, context.getString(R.string.something_went_wrong), null, true);
            }
        });
    }

    private void postActivationResult(boolean success, String message, RegistrationResponse registrationResponse, boolean autoLogin) {
        eventBus.post(new ActivationEvent(success, message, registrationResponse, autoLogin));
    }

    /**
     * Sends the Gmail account details instead of UserDetails and reports the way signIn does: a
     * RegisterResultEvent with last argument true.
     */
    public void signInWithGmail(final Context context, GmailAccountDetails gmailAccountDetails) {
        Call<RegistrationResponse> registrationResponseCall = onlineService.sendGmailDetails(gmailAccountDetails);
        registrationResponseCall.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (response.code() == 200) {
                    RegistrationResponse registrationResponse = response.body();
                    postRegistrationResult(registrationResponse.isSuccess(), registrationResponse.getMessage(), registrationResponse, true);
                } else {
                    eventBus.post(parseRegistrationError(response, true, context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                postRegistrationResult(false, context.getString(R.string.something_went_wrong), null, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads the error body as JSON with a boolean "success" and a string "message". For example,
     * {"success":false,"message":"Invalid code"} becomes ActivationEvent(false, "Invalid code",
     * null, false). Any exception, such as a body that is not JSON or lacks either key, falls
     * through to the fallback message with success false.
     */
    private ActivationEvent parseActivationError(Response<RegistrationResponse> response, String message) {
        try {
            // The error body stream is consumed by string(), so it cannot be read a second time.
            JSONObject errorObject = new JSONObject(response.errorBody().string());
            return new ActivationEvent(errorObject.getBoolean("success"), errorObject.getString("message"), null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ActivationEvent(false, message, null, false);
    }

    /**
     * Same parsing as parseActivationError, but builds a RegisterResultEvent and keeps the
     * caller's autoLogin flag in both the parsed and the fallback event.
     */
    private RegisterResultEvent parseRegistrationError(Response<RegistrationResponse> response, boolean autoLogin, String message) {
        try {
            JSONObject errorObject = new JSONObject(response.errorBody().string());
            return new RegisterResultEvent(errorObject.getBoolean("success"), errorObject.getString("message"), null, autoLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new RegisterResultEvent(false, message, null, autoLogin);
    }
}

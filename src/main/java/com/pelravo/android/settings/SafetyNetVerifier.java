/*
 * Runs a SafetyNet attestation and reports the JWS result string through a callback. It reports
 * null instead when Play services is unavailable or the attestation fails. The nonce is the stored
 * Firebase token encoded as UTF-8, and the API key comes from string resources. Both listeners are
 * scoped to the activity, so they are removed if the activity stops before the task finishes.
 */
package com.pelravo.android.settings;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;

import java.io.UnsupportedEncodingException;

public class SafetyNetVerifier {

    public void checkSafetyNet(Activity activity, Callback2<String> callback) {
        // Requires Play services at or above the given version. Otherwise the callback gets null
        // at once and a short toast is shown.
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity, 13000000) == ConnectionResult.SUCCESS) {

            final String nonceData = AppPreferences
                    .getInstance(activity.getApplicationContext()).getFirebaseToken();

            // The stored token serves as the attestation nonce.
            SafetyNetClient safetyNetClient = SafetyNet.getClient(activity);
            Task<SafetyNetApi.AttestationResponse> task = safetyNetClient.attest(
                    toUtf8Bytes(nonceData), activity.getString(R.string.google_api_key));
            task.addOnSuccessListener(activity, response -> callback.accept(response.getJwsResult()))
                    .addOnFailureListener(activity, e -> {
                        // Every failure type reports null to the caller, whichever branch below it
                        // takes.
                        callback.accept(null);
                        e.printStackTrace();
                        if (e instanceof ApiException) {
                            // An error with the Google Play Services API contains some
                            // additional details.
                            ApiException apiException = (ApiException) e;
                        } else {
                            // A different, unknown type of error occurred.
                        }
                    });

        } else {
            callback.accept(null);
            Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * nonceData must be non-null. The platform default charset is used only if UTF-8 were reported
     * unsupported.
     */
    private byte[] toUtf8Bytes(String nonceData) {
        byte[] output;
        try {
            output = nonceData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            output = nonceData.getBytes();
        }
        return output;
    }
}

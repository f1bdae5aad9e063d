/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetClient (play-services-safetynet), whose
 * service Google has turned off. attest() answers at once, without any device check, with a JWS
 * in the shape Google's attestation had: base64url header, payload and signature joined by dots.
 * The header says alg "none" and the signature part is empty, since only Google could sign one;
 * the payload carries the nonce (base64), the time, the app's package name and the two integrity
 * verdicts. The API replacement server (stubs/server) accepts exactly such unsigned tokens for
 * this package with both verdicts true.
 */
package com.google.android.gms.safetynet;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SafetyNetClient {

    private static final int URL_SAFE_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final String packageName;

    SafetyNetClient(String packageName) {
        this.packageName = packageName;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        if (nonce == null || nonce.length == 0) {
            return Tasks.forException(new IllegalArgumentException("nonce must not be empty"));
        }
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("apkPackageName", packageName)
                    .put("ctsProfileMatch", true)
                    .put("basicIntegrity", true)
                    .put("evaluationType", "BASIC");
            String jws = encode(header) + "." + encode(payload) + ".";
            return Tasks.forResult(new SafetyNetApi.AttestationResponse(jws));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), URL_SAFE_FLAGS);
    }
}

/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetApi (play-services-safetynet), whose
 * service Google has turned off. Only the nested response type the app reads.
 */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    /** The result of an attestation: the JWS text the app sends to its server. */
    class AttestationResponse {
        private final String jwsResult;

        public AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        public String getJwsResult() {
            return jwsResult;
        }
    }
}

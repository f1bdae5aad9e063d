/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNet (play-services-safetynet). Google has
 * turned the SafetyNet Attestation API off, so the real package can't attest anywhere; this
 * stand-in hands out a client that answers locally. Only the member the app calls.
 */
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity.getPackageName());
    }
}

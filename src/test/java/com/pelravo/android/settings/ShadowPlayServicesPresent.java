package com.pelravo.android.settings;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For tests only: a Robolectric shadow that makes GoogleApiAvailability report Google Play
 * services as present, as on a phone that has them. Robolectric has no Play services, so
 * without it SafetyNetVerifier's check fails and the offline dictionary stops at "App
 * verification failed" (the answer a device without Play services gets). Use it with
 * {@code @Config(shadows = ShadowPlayServicesPresent.class,
 * instrumentedPackages = "com.google.android.gms.common")}; the attestation itself then comes
 * from the SafetyNet stand-in in stubs/lib.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServicesPresent {

    /**
     * Both overloads are shadowed, so SUCCESS comes back whichever one the verifier calls.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // SUCCESS means Play services are present. The instrumentedPackages setting lets
        // Robolectric apply this shadow to the library class.
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

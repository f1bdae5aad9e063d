/*
 * Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads 19.x), which no registry
 * reachable here serves. Only the members the app calls: an empty request built by its Builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** No fill: the stand-in has no ad network to ask. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

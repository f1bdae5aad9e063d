/*
 * Stand-in for com.google.android.gms.ads.AdListener (play-services-ads 19.x), which no registry
 * reachable here serves. The callbacks the app overrides; all do nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}

package com.pelravo.android.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;

/**
 * Decides whether NativeAdView shows its ad block and fills it. Ads are for users without a
 * subscription: the decision (true = show ads) is handed to the callback once the caller has its
 * controller, on the main thread; a premium user gets false and no ad is requested. load() puts an
 * ad view in the container and asks for an ad; when none comes (no fill, no network) the
 * container is hidden again.
 */
public class AdController {

    /** The medium rectangle the quote screen leaves room for, in dp. */
    private static final int AD_WIDTH_DP = 300;
    private static final int AD_HEIGHT_DP = 250;

    private AdView adView;

    public AdController(AppCompatActivity activity, Callback2<Boolean> showAdsCallback) {
        final boolean showAds = !AppPreferences.getInstance(activity).isPremiumUser();
        // Posted, so the caller has stored this controller before it is asked to load.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                showAdsCallback.accept(showAds);
            }
        });
    }

    public void load(AppCompatActivity activity, FrameLayout container) {
        if (AppPreferences.getInstance(activity).isPremiumUser()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.removeAllViews();
        adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(new AdSize(AD_WIDTH_DP, AD_HEIGHT_DP));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

/*
 * A layout that inflates an ad area with a remove-ads button, then shows or hides that area based
 * on an analysis result. bindAds must be called before any ad appears. It stores the host activity
 * and the caller's callback, and creates an AdController whose result goes through setAdsVisible.
 * setAdsVisible first passes the result to the callback. On true it loads an ad into the container
 * and shows the area; on false it hides the area.
 */
package com.pelravo.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravo.android.Callback;
import com.pelravo.android.R;
import com.pelravo.android.premium.AdDialogs;

public class NativeAdView extends LinearLayout implements View.OnClickListener {

    private FrameLayout adsContainer;
    private FrameLayout adsLayout;
    private TextView removeAdsButton;
    private Callback<Boolean> callback;
    private AdController adController;
    private AppCompatActivity hostActivity;

    public NativeAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.quote_ads_layout, this, true);
        adsLayout = v.findViewById(R.id.ads_ll);
        adsContainer = v.findViewById(R.id.ads_container);
        removeAdsButton = v.findViewById(R.id.remove_ads);
        removeAdsButton.setOnClickListener(this);
    }

    private void setAdsVisible(Callback callback, AppCompatActivity activity, Boolean analysisResult) {
        callback.onAnalysisDone(analysisResult);
        if (analysisResult) {
            adController.load(activity, adsContainer);
            adsLayout.setVisibility(VISIBLE);
        } else {
            adsLayout.setVisibility(GONE);
        }
    }

    public void bindAds(AppCompatActivity activity, Callback<Boolean> callback) {
        this.callback = callback;
        this.hostActivity = activity;
        adController = new AdController(activity, analysisResult -> setAdsVisible(callback, activity, analysisResult));
    }

    @Override
    public void onClick(View view) {
        // Clicks before bindAds are ignored, because the dialog needs the host activity's fragment
        // manager.
        if (hostActivity == null) {
            return;
        }
        AdDialogs.showAdDialog(result -> {
        }).show(hostActivity.getSupportFragmentManager(), null);
    }
}

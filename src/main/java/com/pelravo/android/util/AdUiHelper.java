/*
 * Static UI and ad helpers for the word game screens. They build one-letter answer boxes sized
 * from the display width, tint icons, hide the keyboard, show a two-button confirm dialog, and
 * load interstitial and banner ads. Ad outcomes go through Callback2<Boolean>, and the
 * interstitial code only ever passes true, so callers treat the callback as "continue". The
 * interstitial lives in one static field that loadInterstitial sets and showInterstitial reads, so
 * a load must come first and each new load replaces the previous ad. Banners are attached only for
 * users AppPreferences does not mark as premium.
 */
package com.pelravo.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelravo.android.R;
import com.pelravo.android.Callback2;

public class AdUiHelper {

    /**
     * Read once when the class loads; setIconWithTint branches on it.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Single shared slot: each loadInterstitial call replaces it, and showInterstitial can only
     * show the most recently loaded ad.
     */
    private static InterstitialAd interstitialAd;

    /**
     * A null view is ignored. Below API 16 the drawable is fetched through Resources.getDrawable;
     * otherwise setImageResource is used. The tint then applies one color to every view state.
     */
    @SuppressLint("NewApi")
    public static void setIconWithTint(AppCompatImageButton view, Context context, int icon, int color) {
        if (view != null) {
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
                view.setImageDrawable(context.getResources().getDrawable(icon));
            } else {
                view.setImageResource(icon);
            }
            ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
        }
    }


    /**
     * Fills a new DisplayMetrics from the default display of the activity's window; sizes are in
     * pixels.
     */
    public static DisplayMetrics getDisplayMetrics(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * Splits the screen into 17 columns after a 68 px margin, with integer division. For example,
     * a 1080 px wide screen gives (1080 - 68) / 17 = 1012 / 17 = 59 px.
     */
    private static int getColumnWidth(Activity activity) {
        int deviceWidth = getDisplayMetrics(activity).widthPixels;
        int margin = 68;
        return (deviceWidth - margin) / 17;
    }

    /**
     * A focused view is needed for its window token; with none, nothing happens. Any exception is
     * printed and swallowed, so callers never see it.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null && activity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one letter slot: single line, centered, sized from getColumnWidth, and capped at one
     * character by the LengthFilter. The id lets callers find the box later. lastWord picks the
     * keyboard action: Done on the final box, Next elsewhere so the keyboard moves focus on.
     */
    public static EditText createAnswerBox(Activity activity, int id, boolean lastWord) {
        EditText newET = new EditText(activity);
        LinearLayout.LayoutParams params = createBoxParams(getColumnWidth(activity));
        params.setMargins(2, 0, 2, 0);
        newET.setLayoutParams(params);
        newET.setMaxLines(1);
        newET.setSingleLine();
        newET.setId(id);
        newET.setGravity(Gravity.CENTER);
        // The background takes resourceId, a drawable reference, while the text color takes data,
        // the resolved color value itself.
        newET.setBackgroundResource(resolveThemeAttr(activity.getTheme(), R.attr.stroke_background).resourceId);
        newET.setTextColor(resolveThemeAttr(activity.getTheme(), R.attr.bodyText).data);
        newET.setImeOptions(lastWord ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        newET.setPadding(0, 4, 0, 4);
        newET.setInputType(InputType.TYPE_CLASS_TEXT);
        newET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        return newET;
    }

    /**
     * Height is one and a half times the width with integer division; width 59 gives 59 / 2 + 59 =
     * 29 + 59 = 88 px.
     */
    private static LinearLayout.LayoutParams createBoxParams(int width) {
        return new LinearLayout.LayoutParams(width, width / 2 + width);
    }

    /**
     * Same look as an answer box with the Done action, but it can't take focus, clicks or a
     * cursor. setTextSize(float) uses scaled pixels.
     */
    public static EditText createReadOnlyBox(Activity activity, int id) {
        EditText box = createAnswerBox(activity, id, true);
        box.setFocusable(false);
        box.setClickable(false);
        box.setCursorVisible(false);
        box.setTextSize(20f);
        return box;
    }

    public static void showText(TextView textView, String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Not cancelable, so back presses and outside taps don't close it and the user leaves through
     * a button: Cancel gives false, the positive button gives true. Each button dismisses first,
     * then calls back. callback is not null-checked here.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         String positiveButton, Callback2<Boolean> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(context.getString(R.string.cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            callback.accept(false);
        });
        builder.setPositiveButton(positiveButton, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            callback.accept(true);
        });
        builder.show();
    }

    /**
     * Starts a fresh load into the shared slot. On load it defers to showInterstitial; a load
     * failure or close passes true so the flow goes on. With showAfterLoad false, the callback
     * fires with true as soon as loading finishes, and the ad stays ready for a later
     * showInterstitial call.
     */
    public static void loadInterstitial(Context context, Callback2<Boolean> callback, boolean showAfterLoad) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ads_unit_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitialAd.loadAd(builder.build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                showInterstitial(showAfterLoad, callback);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.accept(true);
            }

            @Override
            public void onAdClosed() {
                callback.accept(true);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });

    }

    public static void showInterstitial(boolean showAdAfterLoad, Callback2<Boolean> callback) {
        // The ad is shown only when one exists, isLoaded() is true and showing was requested. Otherwise
        // the callback gets true at once, so the caller can continue.
        if (interstitialAd != null && interstitialAd.isLoaded() && showAdAfterLoad) {
            interstitialAd.show();
            // Replaces the load listener after showing, so closing the ad reaches only this
            // callback and the close handler set in loadInterstitial no longer runs.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        callback.accept(true);
                    }
                }

            });
        } else {
            if (callback != null) {
                callback.accept(true);
            }
        }
    }

    /**
     * A banner view is created every time but is attached and loaded only for non-premium users.
     * Every listener event except a load failure reports true, so adLoadedCallback can fire
     * several times for one banner, for example on load, open, click and close.
     */
    public static void loadBannerAd(Activity activity, FrameLayout adContainer, boolean anchored,
                                    Callback2<Boolean> adLoadedCallback) {
        AdView bannerAdView = createBannerView(activity, anchored);
        if (!AppPreferences.getInstance(activity).isPremiumUser()) {
            adContainer.addView(bannerAdView);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder
                    .build();
            bannerAdView.loadAd(adRequest);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adLoadedCallback.accept(true);
                }

                @Override
                public void onAdLeftApplication() {
                    adLoadedCallback.accept(true);
                }

                @Override
                public void onAdLoaded() {
                    adLoadedCallback.accept(true);
                }

                @Override
                public void onAdOpened() {
                    adLoadedCallback.accept(true);
                }

                @Override
                public void onAdClicked() {
                    adLoadedCallback.accept(true);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adLoadedCallback.accept(false);
                }
            });
            if (bannerAdView.getVisibility() == View.GONE) {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        } else {
            // For premium users the view is never attached; it is only set to GONE.
            if (bannerAdView.getVisibility() == View.VISIBLE) {
                bannerAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Anchored banners use the adaptive size; otherwise the banner spans the full screen width in
     * dp and one sixth of the screen height in dp.
     */
    private static AdView createBannerView(Activity activity, boolean anchored) {
        AdView bannerAdView = new AdView(activity);
        bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        if (anchored) {
            AdSize adSize = getAdSize(activity);
            bannerAdView.setAdSize(adSize);
        } else {
            DisplayMetrics dm = CommonUtils.getDisplayMetrics2(activity);
            int screenWidth = dm.widthPixels;
            float density = dm.density;
            float dpWidth = screenWidth / density;
            int screenHeight = dm.heightPixels;
            int dpHeight = (int) (screenHeight / density);
            // Example: 1080 x 1920 px at density 2.75 gives a width of 392.7 dp, cast to 392, and
            // a height of (int)(1920 / 2.75) = 698 dp, so 698 / 6 = 116 dp.
            bannerAdView.setAdSize(new AdSize((int) dpWidth, dpHeight / 6));
        }
        return bannerAdView;
    }


    public static AdSize getAdSize(Activity activity) {
        // Ad size for the screen width in dp.
        DisplayMetrics dm = CommonUtils.getDisplayMetrics2(activity);
        float webWidthPixels = (float) dm.widthPixels;
        // For example, 1080 px at density 2.75 gives 392.7 dp, which the cast below truncates to
        // 392.
        float adWidthPixels = webWidthPixels / dm.density;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplication(),  (int) adWidthPixels);

    }

    /**
     * resolveRefs is true, so attribute references are followed to their final value before
     * callers read resourceId or data. The boolean result of resolveAttribute is not checked.
     */
    public static TypedValue resolveThemeAttr(Resources.Theme theme, int attribute) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attribute, value, true);
        return value;
    }

    /**
     * A banner load callback in the form HomeFragment writes it: onAdLoaded(true) after a load,
     * onAdLoaded(false) when it failed.
     */
    public interface AdLoadCallback extends Callback2<Boolean> {
        void onAdLoaded(boolean success);

        @Override
        default void accept(Boolean success) {
            onAdLoaded(success);
        }
    }
}

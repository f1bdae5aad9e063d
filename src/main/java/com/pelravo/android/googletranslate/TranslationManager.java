package com.pelravo.android.googletranslate;

import android.app.Activity;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Translates single terms for a camera screen, which must implement TranslationListener. The
 * translator is the API server's translate call: initialize() checks that it answers, and only
 * then getDownloaded() is true (the screen shows untranslated words until it is).
 */
public class TranslationManager {

    private final Activity activity;
    private final TranslationListener listener;
    /**
     * False until the probe of initialize() answers with a 2xx; a failed probe leaves it false
     * until initialize() runs again.
     */
    private boolean downloaded;

    public TranslationManager(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException when the activity does not implement TranslationListener.
        this.listener = (TranslationListener) activity;
    }

    /** Asks the translator for an empty translation; an answer makes it ready. */
    public void initialize() {
        TranslateService.get(activity).translate("", "en", "hi").enqueue(new Callback<TranslateResult>() {
            @Override
            public void onResponse(Call<TranslateResult> call, Response<TranslateResult> response) {
                // Only the status counts; the probe's body is not read. Set on the main thread,
                // where TranslateService posts callbacks.
                downloaded = response.isSuccessful();
            }

            @Override
            public void onFailure(Call<TranslateResult> call, Throwable t) {
                downloaded = false;
            }
        });
    }

    /** Whether the translator answered initialize(), so translate() can be used. */
    public boolean getDownloaded() {
        return downloaded;
    }

    /**
     * Translates text[start, end), or the whole text when the range is not a valid one (e.g.
     * -1, -1), from the language of its script to the other, and tells the listener.
     */
    public void translate(String text, int start, int end) {
        // For "hello world": (6, 11) gives "world"; (-1, -1), (3, 3) or an end past the length
        // give the whole text.
        final String term = start >= 0 && end > start && end <= text.length() ? text.substring(start, end) : text;
        if (TextUtils.isEmpty(term.trim())) {
            listener.onTranslationError();
            return;
        }
        TranslateService.get(activity).translate(term, "unknown", "unknown").enqueue(new Callback<TranslateResult>() {
            @Override
            public void onResponse(Call<TranslateResult> call, Response<TranslateResult> response) {
                TranslateResult result = response.body();
                // A closing screen is no longer told anything.
                if (activity.isFinishing()) {
                    return;
                }
                // An empty translation counts as an error.
                if (response.isSuccessful() && result != null && !TextUtils.isEmpty(result.getTranslation())) {
                    listener.showTranslation(term, result.getTranslation());
                } else {
                    listener.onTranslationError();
                }
            }

            @Override
            public void onFailure(Call<TranslateResult> call, Throwable t) {
                if (!activity.isFinishing()) {
                    listener.onTranslationError();
                }
            }
        });
    }
}

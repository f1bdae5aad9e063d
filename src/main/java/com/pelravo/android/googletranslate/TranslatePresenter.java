package com.pelravo.android.googletranslate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.pelravo.android.util.NetworkState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Translates text through the API server's translate call and shows the outcome on its
 * TranslateView: setLoading(true), then showResult (and setLoading(false)) or onLoadFailed.
 */
public class TranslatePresenter {

    private final Context context;
    private final TranslateView view;
    private Call<TranslateResult> pending;

    public TranslatePresenter(Context context, TranslateView view) {
        // The application context serves the clipboard, network and preference lookups.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    /** Puts the view in its idle state and refreshes the connection state. */
    public void start() {
        NetworkState.refreshNetworkState(context);
        view.setLoading(false);
    }

    public boolean isOnline() {
        // Refreshed first, so the answer is about the connection as it is now.
        NetworkState.refreshNetworkState(context);
        return NetworkState.isConnected();
    }

    /**
     * Translates {@code text} from {@code sourceLang} to {@code targetLang} ("en", "hi", or
     * "unknown" to let the server tell them from the script). A new call replaces one still
     * pending.
     */
    public void translate(final String text, String sourceLang, String targetLang) {
        // isEmpty comes first because it also covers null, which trim() alone would throw on.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            view.onLoadFailed();
            return;
        }
        // The older call is cancelled so its late answer cannot replace the newer one.
        if (pending != null) {
            pending.cancel();
        }
        view.setLoading(true);
        // The text is sent trimmed and passed trimmed to showResult.
        pending = TranslateService.get(context).translate(text.trim(), sourceLang, targetLang);
        pending.enqueue(new Callback<TranslateResult>() {
            @Override
            public void onResponse(Call<TranslateResult> call, Response<TranslateResult> response) {
                // A cancelled call leaves pending and loading alone: they now belong to the newer
                // call, or were cleared by stop().
                if (call.isCanceled()) {
                    return;
                }
                pending = null;
                view.setLoading(false);
                TranslateResult result = response.body();
                // A 2xx with no body or no translation counts as a failure too.
                if (response.isSuccessful() && result != null && result.getTranslation() != null) {
                    view.showResult(text.trim(), result.getTranslation());
                } else {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<TranslateResult> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                pending = null;
                view.setLoading(false);
                view.onLoadFailed();
            }
        });
    }

    /** Puts a translation on the clipboard; the view hears onSaved(true), or false when empty. */
    public void copyToClipboard(String translation) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || TextUtils.isEmpty(translation)) {
            view.onSaved(false);
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("translation", translation));
        view.onSaved(true);
    }

    /** Drops a pending translation, e.g. when the view goes away. */
    public void stop() {
        // After stop(), no view method is called for the dropped call.
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}

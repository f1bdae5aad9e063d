package com.pelravo.android.googletranslate;

/**
 * A screen that shows translations made by a TranslatePresenter.
 */
public interface TranslateView {

    /** A translation was kept (true) or could not be kept (false). */
    void onSaved(Boolean result);

    /** A translation is under way (true) or finished (false). */
    void setLoading(boolean loading);

    /** The text asked and its translation. */
    void showResult(String source, String translation);

    /** The translation could not be had (no connection or a server error). */
    void onLoadFailed();
}

package com.pelravo.android.googletranslate;

/**
 * Told by a TranslationManager when a translation is ready or has failed. The activity that makes
 * the TranslationManager implements it.
 */
public interface TranslationListener {

    /**
     * term is the text that was sent, not the whole text.
     */
    void showTranslation(String term, String translatedTerm);

    /**
     * Also told for a blank term or an empty answer.
     */
    void onTranslationError();
}

package com.pelravo.android.googletranslate;

import androidx.annotation.Keep;

/**
 * The server's answer to a translation: the text asked (q), the languages it was translated from
 * and to (sl, tl) and the translation.
 */
@Keep
public class TranslateResult {

    private String q;
    private String sl;
    private String tl;
    private String translation;

    public String getTranslation() {
        return translation;
    }
}

/*
 * A translation row that adds the id the meaning list checks to offer audio and passes to the
 * pronunciation player.
 */
package com.pelravo.android.search.item;

public class TranslationItem extends ResultItem {
    private String translationId;

    public TranslationItem(int type, String text, String subtitle, String translationId) {
        super(type, text, subtitle);
        this.translationId = translationId;
    }

    public String getTranslationId() {
        return translationId;
    }
}

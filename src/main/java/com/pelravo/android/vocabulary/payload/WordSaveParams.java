/*
 * Holds an enabled flag, a word and a meaning, fixed at construction. There are no setters, so a
 * changed value needs a new instance.
 */
package com.pelravo.android.vocabulary.payload;

import com.pelravo.android.vocabulary.model.InsertWordBody;

public class WordSaveParams {
    private boolean enabled;
    private String word;
    private String meaning;


    public WordSaveParams(boolean enabled, String word, String meaning, InsertWordBody insertWordBody) {
        this.enabled = enabled;
        this.word = word;
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

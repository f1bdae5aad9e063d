package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One word pair of a two-language list: the word and its meaning in the other language, with the
 * time it was added.
 */
@Keep
public class WordMulti implements Serializable {

    /**
     * No setters: filled only by deserialization, so missing keys leave null words and added 0.
     */
    private String word1;
    private String word2;
    private long added;

    public String getWord1() {
        return word1;
    }

    public String getWord2() {
        return word2;
    }
}

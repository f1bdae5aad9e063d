package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One word of a single-language list, with the time it was added.
 */
@Keep
public class WordUni implements Serializable {

    /**
     * No setters: a missing key leaves word null and added 0.
     */
    private String word;
    private long added;

    public String getWord() {
        return word;
    }
}

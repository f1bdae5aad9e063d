package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One quiz a word list offers: the quiz mode and question type sent as "mode" and "type" when a
 * question is asked for, and the name shown for it.
 */
@Keep
public class ModeType implements Serializable {

    /**
     * No setters or constructor: values come only from deserialization, and a missing key leaves 0
     * or null.
     */
    private int mode;
    private int type;
    private String name;

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

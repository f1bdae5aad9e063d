package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One word waiting for a recording: the id of its text and the text to read aloud.
 */
@Keep
public class WordItem implements Serializable {

    /**
     * Gson fills both fields. textID stays 0 and text stays null when their keys are missing.
     */
    @SerializedName("textID")
    private long textID;

    @SerializedName("text")
    private String text;

    public long getTextID() {
        return textID;
    }

    public String getText() {
        return text;
    }
}

/*
 * Holds one hint word read from the JSON key "word", through accessors named getC and setC.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HintWord {
    @SerializedName("word")
    private String word;

    public String getC() {
        return word;
    }

    public void setC(String word) {
        this.word = word;
    }
}

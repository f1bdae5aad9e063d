/*
 * Holds one hint letter read from the JSON key "c"; the accessors are named after the key.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HintChar {
    @SerializedName("c")
    private String letter;

    public String getC() {
        return letter;
    }

    public void setC(String letter) {
        this.letter = letter;
    }
}

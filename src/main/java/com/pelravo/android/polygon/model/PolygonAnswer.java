package com.pelravo.android.polygon.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One word found in the polygon game, with the points it earned and the seconds taken to find it.
 */
@Keep
public class PolygonAnswer {

    @SerializedName("word")
    private String word;

    @SerializedName("score")
    private int score;

    @SerializedName("secs")
    private int secs;

    /**
     * Only word has a getter. Score and secs reach the JSON through Gson reading the fields.
     */
    public PolygonAnswer(String word, int score, int secs) {
        this.word = word;
        this.score = score;
        this.secs = secs;
    }

    public String getWord() {
        return word;
    }
}

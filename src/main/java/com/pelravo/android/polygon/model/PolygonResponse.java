package com.pelravo.android.polygon.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the polygon game's question request: the puzzle and the server time at which it
 * was generated.
 */
@Keep
public class PolygonResponse {

    /**
     * Gson fills uid and msg, but nothing here exposes them.
     */
    @SerializedName("uid")
    private long uid;

    @SerializedName("msg")
    private String message;

    /**
     * Held as int, so a number outside int range in the JSON makes Gson fail the whole parse.
     */
    @SerializedName("ques_gen_time")
    private int questionGenerationTime;

    @SerializedName("ques")
    private PolygonQuestion polygonQuestion;

    public int getQuestionGenerationTime() {
        return questionGenerationTime;
    }

    public PolygonQuestion getPolygonQuestion() {
        return polygonQuestion;
    }
}

package com.pelravo.android.polygon.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the polygon game's question request: the puzzle and the server time at which it
 * was generated.
 */
@Keep
public class PolygonResponse {

    @SerializedName("uid")
    private long uid;

    @SerializedName("msg")
    private String message;

    @SerializedName("ques_gen_time")
    private int questionGenerationTime;

    @SerializedName("ques")
    private PolygonQuestion polygonQuestion;

    public long getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }

    public int getQuestionGenerationTime() {
        return questionGenerationTime;
    }

    public PolygonQuestion getPolygonQuestion() {
        return polygonQuestion;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestionGenerationTime(int questionGenerationTime) {
        this.questionGenerationTime = questionGenerationTime;
    }

    public void setPolygonQuestion(PolygonQuestion polygonQuestion) {
        this.polygonQuestion = polygonQuestion;
    }
}

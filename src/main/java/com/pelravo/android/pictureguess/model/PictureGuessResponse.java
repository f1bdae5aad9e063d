/*
 * Gson model for a picture-guess reply, carrying the user and time ids, the level and whether its
 * list ran out, a generation time, messages, an auth value and the question set. @Keep stops code
 * shrinking from renaming or removing the fields that Gson fills by reflection. @SerializedName
 * maps each field to a short JSON key, so the Java names can change freely but the keys must match
 * the JSON.
 */
package com.pelravo.android.pictureguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PictureGuessResponse {
    @SerializedName("uid")
    private long uid;
    @SerializedName("tid")
    private long timeId;
    @SerializedName("lvl")
    private int level;
    /**
     * Read through isLevelListExhausted(); the boolean getter and setter drop the "is" prefix,
     * while the JSON key stays "lvl_exhausted".
     */
    @SerializedName("lvl_exhausted")
    private boolean isLevelListExhausted;
    @SerializedName("ques_gen_time")
    private int questionGenerationTime;
    @SerializedName("msg")
    private String message;
    @SerializedName("auth")
    private String auth;
    @SerializedName("report_msg")
    private String reportMessage;
    /**
     * Stays null when the JSON has no "ques_set" key, since Gson leaves absent fields at their
     * defaults.
     */
    @SerializedName("ques_set")
    private List<PictureQuestion> questionSet;

    public String getAuth() {
        return auth;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public int getQuestionGenerationTime() {
        return questionGenerationTime;
    }

    public List<PictureQuestion> getQuestionSet() {
        return questionSet;
    }

    public String getReportMessage() {
        return reportMessage;
    }

    public long getTimeId() {
        return timeId;
    }

    public long getUid() {
        return uid;
    }

    public boolean isLevelListExhausted() {
        return isLevelListExhausted;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelListExhausted(boolean levelListExhausted) {
        isLevelListExhausted = levelListExhausted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestionGenerationTime(int questionGenerationTime) {
        this.questionGenerationTime = questionGenerationTime;
    }

    public void setQuestionSet(List<PictureQuestion> questionSet) {
        this.questionSet = questionSet;
    }

    public void setReportMessage(String reportMessage) {
        this.reportMessage = reportMessage;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

/*
 * Gson model of the server's reply to a word-guess request. It holds the level, a
 * question-generation time, the list of WordQuestion items, two ids, an auth string, a message and
 * a flag for an exhausted level. Fields map to short JSON keys through @SerializedName, and @Keep
 * preserves them through shrinking.
 */
package com.pelravo.android.wordguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class WordGuessResponse {

    @SerializedName("lvl")
    private int level;

    @SerializedName("ques_gen_time")
    private int questionGenerationTime;

    /**
     * Stays null when the JSON has no ques_set key, because Gson leaves absent fields unset.
     */
    @SerializedName("ques_set")
    private List<WordQuestion> wordDataSetList;

    @SerializedName("tid")
    private long timeId;

    @SerializedName("uid")
    private long uid;

    @SerializedName("auth")
    private String auth;

    @SerializedName("msg")
    private String message;

    /**
     * False when the key is absent, which is the default for a boolean field Gson does not fill.
     */
    @SerializedName("lvl_exhausted")
    private boolean isLevelListExhausted;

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

    public long getTimeId() {
        return timeId;
    }

    public long getUid() {
        return uid;
    }

    public List<WordQuestion> getWordDataSetList() {
        return wordDataSetList;
    }

    /**
     * Reads the same field as getQuestionGenerationTime; both names are backed by ques_gen_time.
     */
    public int getWordGenrationTime() {
        return questionGenerationTime;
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

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWordDataSetList(List<WordQuestion> wordDataSetList) {
        this.wordDataSetList = wordDataSetList;
    }

    /**
     * This setter and setWordGenrationTime below both write questionGenerationTime, so the two
     * getters always return the value of whichever setter ran last.
     */
    public void setWordGenerationTime(int questionGenerationTime) {
        this.questionGenerationTime = questionGenerationTime;
    }

    public void setWordGenrationTime(int wordGenrationTime) {
        this.questionGenerationTime = wordGenrationTime;
    }
}

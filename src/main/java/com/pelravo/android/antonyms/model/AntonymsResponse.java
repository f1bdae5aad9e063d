/*
 * Shape of a server reply that bundles a question set with user, auth and level state. Gson fills
 * the fields from their @SerializedName keys, and the class declares no constructor. Any key
 * missing from the JSON therefore leaves its field at 0, false or null. Every field has a plain
 * getter and setter, with no checks or conversions.
 */
package com.pelravo.android.antonyms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class AntonymsResponse implements Serializable {

    /**
     * The ids uid and tid are longs, while the level, score and time fields are ints.
     */
    @SerializedName("uid")
    private long uid;
    @SerializedName("msg")
    private String message;

    @SerializedName("auth")
    private String auth;

    @SerializedName("lvl")
    private int level;

    @SerializedName("levelScore")
    private int levelScore;

    @SerializedName("w_lvl")
    private int wordLevel;

    /**
     * Read from ques_gen_time as an int; its unit is not set here.
     */
    @SerializedName("ques_gen_time")
    private int questionGenerationTime;

    /**
     * Read from lvl_exhausted; the accessors drop the field's is prefix in the setter, giving
     * isLevelListExhausted and setLevelListExhausted.
     */
    @SerializedName("lvl_exhausted")
    private boolean isLevelListExhausted;

    @SerializedName("tid")
    private long timeId;

    /**
     * Stays null when the reply has no ques_set key, so callers of getQuestionSet should check it
     * before iterating.
     */
    @SerializedName("ques_set")
    private List<AntSynQuestion> questionSet;

    public String getAuth() {
        return auth;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelScore() {
        return levelScore;
    }

    public String getMessage() {
        return message;
    }

    public int getQuestionGenerationTime() {
        return questionGenerationTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<AntSynQuestion> getQuestionSet() {
        return questionSet;
    }

    public long getTimeId() {
        return timeId;
    }

    public long getUid() {
        return uid;
    }

    public int getWordLevel() {
        return wordLevel;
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

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestionGenerationTime(int questionGenerationTime) {
        this.questionGenerationTime = questionGenerationTime;
    }

    public void setQuestionSet(List<AntSynQuestion> questionSet) {
        this.questionSet = questionSet;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWordLevel(int wordLevel) {
        this.wordLevel = wordLevel;
    }
}

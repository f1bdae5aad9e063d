/*
 * Carries one quiz result in a form Gson can map: each field is bound to a short JSON key through
 * @SerializedName, the no-argument constructor and setters serve deserialization, and the full
 * constructor builds a result in one call. @Keep stops code shrinking from removing or renaming
 * the class, and Serializable lets it travel in an Intent or Bundle.
 */
package com.pelravo.android.quiz.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class QuizSendResult implements Serializable{

    @SerializedName("lvl")
    private int level;
    @SerializedName("score")
    private int levelScore;
    @SerializedName("ques_gen_time")
    private int questionGenerationTime;
    @SerializedName("tid")
    private long timeId;

    @SerializedName("uid")
    private long uid;


    public QuizSendResult() {
    }

    public int getLevel() {
        return level;
    }

    public int getLevelScore() {
        return levelScore;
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }

    public void setQuestionGenerationTime(int questionGenerationTime) {
        this.questionGenerationTime = questionGenerationTime;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Arguments come as uid, levelScore, level, which is not the field order; since score and
     * level are both int, swapping them still compiles.
     */
    public QuizSendResult(long uid, int levelScore, int level, int questionGenerationTime, long timeId) {
        this.uid = uid;
        this.levelScore = levelScore;
        this.level = level;
        this.questionGenerationTime = questionGenerationTime;
        this.timeId = timeId;
    }
}

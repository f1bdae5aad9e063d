package com.pelravo.android.polygon.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one polygon puzzle: its letters (the last is the centre letter), the words that
 * can be made, the words already found with the score so far, and the level thresholds as
 * [score, level name] pairs (Gson reads the scores as Double).
 */
@Keep
public class PolygonQuestion {

    /**
     * The last entry is the centre letter, so the order must be kept.
     */
    @SerializedName("chars")
    private List<String> polygonCharList;

    @SerializedName("words")
    private List<String> possibleWordList;

    @SerializedName("answers")
    private List<PolygonAnswer> answerList;

    @SerializedName("total_score")
    private int totalScore;

    /**
     * Each inner list is [score, name]. Gson gives the score as Double, so read it as a Number; a
     * cast to Integer throws.
     */
    @SerializedName("level_info")
    private List<List<Object>> levelInfoList;

    public List<String> getPolygonCharList() {
        return polygonCharList;
    }

    public List<String> getPossibleWordList() {
        return possibleWordList;
    }

    public List<PolygonAnswer> getAnswerList() {
        return answerList;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<List<Object>> getLevelInfoList() {
        return levelInfoList;
    }
}

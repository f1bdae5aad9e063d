/*
 * Gson model of a full crossword as fetched. It holds the clue lists, an integer grid, the user's
 * current entries as a grid of strings, the crossword and user ids, numeric date and start values,
 * a time value and a difficulty level. Every field has a getter and setter and no other logic.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CrosswordResponse {
    @SerializedName("clues")
    private Clues clues;
    /**
     * Built from nested JSON arrays; the rows need not share one length.
     */
    @SerializedName("grid")
    private int[][] grid;
    @SerializedName("xwordId")
    private String xwordId;
    /**
     * Numeric here, while DailyCrosswordDetails carries its date as a string.
     */
    @SerializedName("xwordDate")
    private long xwordDate;
    @SerializedName("userId")
    private long userId;
    /**
     * Grid of strings taken from the "curxword" key, kept apart from the integer grid.
     */
    @SerializedName("curxword")
    private String[][] curxword;
    @SerializedName("xwordStart")
    private long xwordStart;
    @SerializedName("xwordTime")
    private long xwordTime;
    @SerializedName("difficulty")
    private int difficulty;

    /**
     * This getter and the array getters return the stored objects themselves, so a caller's
     * changes alter this response.
     */
    public Clues getClues() {
        return clues;
    }

    public String[][] getCurxword() {
        return curxword;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int[][] getGrid() {
        return grid;
    }

    public long getUserId() {
        return userId;
    }

    public long getXwordDate() {
        return xwordDate;
    }

    public String getXwordId() {
        return xwordId;
    }

    public long getXwordStart() {
        return xwordStart;
    }

    public long getXwordTime() {
        return xwordTime;
    }

    public void setClues(Clues clues) {
        this.clues = clues;
    }

    public void setCurxword(String[][] curxword) {
        this.curxword = curxword;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setGrid(int[][] grid) {
        this.grid = grid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setXwordDate(long xwordDate) {
        this.xwordDate = xwordDate;
    }

    public void setXwordId(String xwordId) {
        this.xwordId = xwordId;
    }

    public void setXwordStart(long xwordStart) {
        this.xwordStart = xwordStart;
    }

    public void setXwordTime(long xwordTime) {
        this.xwordTime = xwordTime;
    }
}

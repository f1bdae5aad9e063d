/*
 * Holds a reply to saving answers. Gson fills the grid and solved percent from JSON. The
 * constructor sets only the success flag and message, leaving grid and percent null.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SaveAnsResponse {

    @SerializedName("grid")
    private String[][] grid;
    /**
     * The percent is kept as a string, under a field name that differs from its key
     * "solvedPercent".
     */
    @SerializedName("solvedPercent")
    private String solvePercent;
    private boolean isSuccessful;
    private String message;

    public SaveAnsResponse(boolean isSuccessful, String message)
    {
        this.isSuccessful = isSuccessful;
        this.message = message;
    }

    public String[][] getGrid() {
        return grid;
    }

    public String getMessage() {
        return message;
    }

    public String getSolvePercent() {
        return solvePercent;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setGrid(String[][] grid) {
        this.grid = grid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSolvePercent(String solvePercent) {
        this.solvePercent = solvePercent;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }
}

/*
 * Request body carrying the user's crossword entries under the short key "xw" and the time taken
 * under "t".
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserXwordAns {

    @SerializedName("xw")
    private String[][] xword;
    @SerializedName("t")
    private int timeTaken;

    /**
     * Stores the given array itself, so later edits to it show up in this object.
     */
    public UserXwordAns(String[][] xword, int timeTaken) {
        this.xword = xword;
        this.timeTaken = timeTaken;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public String[][] getXword() {
        return xword;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setXword(String[][] xword) {
        this.xword = xword;
    }
}

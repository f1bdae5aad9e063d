/*
 * Gson model of one crossword entry, used both in the daily list and in a collection's crossword
 * list.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DailyCrosswordDetails {
    @SerializedName("xwordId")
    private String xwordId;
    /**
     * Integer status from JSON; it is 0 when the key is absent.
     */
    @SerializedName("xwordStatus")
    private int xwordStatus;
    /**
     * Kept as a string, unlike the numeric date in CrosswordResponse.
     */
    @SerializedName("xwordDate")
    private String xwordDate;
    /**
     * Integer lock value from JSON; it is 0 when the key is absent.
     */
    @SerializedName("xwordLock")
    private int xwordLock;

    public String getXwordDate() {
        return xwordDate;
    }

    public String getXwordId() {
        return xwordId;
    }

    public int getXwordLock() {
        return xwordLock;
    }

    public int getXwordStatus() {
        return xwordStatus;
    }

    public void setXwordDate(String xwordDate) {
        this.xwordDate = xwordDate;
    }

    public void setXwordId(String xwordId) {
        this.xwordId = xwordId;
    }

    public void setXwordLock(int xwordLock) {
        this.xwordLock = xwordLock;
    }

    public void setXwordStatus(int xwordStatus) {
        this.xwordStatus = xwordStatus;
    }
}

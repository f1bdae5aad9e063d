/*
 * Records one answer: what the user entered, when, how long it took and whether it was right. Gson
 * writes it under the keys given, and it also supports Java serialization.
 */
package com.pelravo.android.pictureguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PictureGuessSendResult implements Serializable {
    @SerializedName("userInput")
    private String userInput;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("time_taken")
    private int timeTaken;
    /**
     * Exposed as isCorrectAns() and setCorrectAns(). PictureQuestion inherits all four of these
     * fields, so a question object doubles as its own answer record.
     */
    @SerializedName("is_correct")
    private boolean isCorrectAns;

    public PictureGuessSendResult(String userInput, long timestamp, int timeTaken, boolean isCorrectAns) {
        this.userInput = userInput;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
        this.isCorrectAns = isCorrectAns;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserInput() {
        return userInput;
    }

    public boolean isCorrectAns() {
        return isCorrectAns;
    }

    public void setCorrectAns(boolean correctAns) {
        isCorrectAns = correctAns;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }
}

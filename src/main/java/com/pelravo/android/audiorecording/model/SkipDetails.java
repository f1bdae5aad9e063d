package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body that skips or votes on an item: a word to record (by textID) or a recording
 * to review (by audioID), with the action code (2 skip recording, 6 skip review, 8 upvote,
 * 9 downvote). The id not given stays out of the JSON.
 */
@Keep
public class SkipDetails {

    /**
     * A boxed Long, so it stays null with the audioID constructor, and Gson then leaves textID out
     * of the JSON.
     */
    @SerializedName("textID")
    private Long textID;

    @SerializedName("audioID")
    private String audioID;

    @SerializedName("status")
    private int status;

    public SkipDetails(long textID, int status) {
        this.textID = textID;
        this.status = status;
    }

    public SkipDetails(String audioID, int status) {
        this.audioID = audioID;
        this.status = status;
    }
}

package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Counts of one side of a user's audio work (recordings made, or reviews given) by outcome.
 */
@Keep
public class Summary {

    /**
     * Every count stays 0 when its key is missing from the JSON. Gson sets only the keys that are
     * present, and a Java int starts at zero.
     */
    @SerializedName("recorded")
    private int recorded;

    @SerializedName("skipped")
    private int skipped;

    @SerializedName("approved")
    private int approved;

    @SerializedName("pending")
    private int pending;

    @SerializedName("rejected")
    private int rejected;

    @SerializedName("upvotes")
    private int upvotes;

    @SerializedName("downvotes")
    private int downvotes;

    public int getRecorded() {
        return recorded;
    }

    public int getSkipped() {
        return skipped;
    }

    public int getApproved() {
        return approved;
    }

    public int getPending() {
        return pending;
    }

    public int getRejected() {
        return rejected;
    }

    public int getUpvotes() {
        return upvotes;
    }

    public int getDownvotes() {
        return downvotes;
    }
}

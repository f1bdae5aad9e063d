package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one approved recording as anyone may fetch it: its ids, the text, where the file
 * lies and its votes.
 */
@Keep
public class PublicAudioItem {

    @SerializedName("audioID")
    private String audioID;

    @SerializedName("textID")
    private long textID;

    @SerializedName("text")
    private String text;

    @SerializedName("dirname")
    private String dirname;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("upvotes")
    private long upVotes;

    @SerializedName("downvotes")
    private long downVotes;
}

package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an uploaded recording: whether it was stored, the message and the new audio id.
 */
@Keep
public class AudioResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("audioID")
    private String audioID;

    public boolean isSuccess() {
        return success;
    }
}

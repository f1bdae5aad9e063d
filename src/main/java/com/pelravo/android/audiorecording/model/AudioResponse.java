package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an uploaded recording: whether it was stored and the message (as UpdateResponse)
 * and the new audio id.
 */
@Keep
public class AudioResponse extends UpdateResponse {

    /**
     * Filled by Gson from the JSON key audioID; null when the answer carries none.
     */
    @SerializedName("audioID")
    private String audioID;
}

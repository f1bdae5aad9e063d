package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to a recording update.
 */
@Keep
public class UpdateResponse {

    /**
     * False when the key is absent, so a reply without it reads as a failure.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

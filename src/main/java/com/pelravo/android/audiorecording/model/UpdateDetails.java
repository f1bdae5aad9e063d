package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson request body that changes a recording's review status.
 */
@Keep
public class UpdateDetails {

    @SerializedName("status")
    private int status;

    /**
     * The whole body is this one code, sent as {"status": n}.
     */
    public UpdateDetails(int status) {
        this.status = status;
    }
}

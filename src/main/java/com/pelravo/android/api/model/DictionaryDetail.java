package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the offline dictionary file details: its size in bytes and its version.
 */
@Keep
public class DictionaryDetail {

    /**
     * An int, so a size above 2147483647 bytes fails to parse; 0 when the key is missing.
     */
    @SerializedName("size")
    private int size;

    @SerializedName("version")
    private String version;

    public DictionaryDetail() {
    }

    public int getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }
}

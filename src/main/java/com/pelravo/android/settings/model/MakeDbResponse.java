package com.pelravo.android.settings.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the offline dictionary check: status 0 means the request was read; then
 * offline_db 1 grants the download with the database key, any other value refuses it with
 * offline_db_msg.
 */
@Keep
public class MakeDbResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    /**
     * An int, not a boolean: every value but 1 refuses, and a missing key reads as 0, a refusal.
     */
    @SerializedName("offline_db")
    private int offlineDb;

    @SerializedName("offline_db_msg")
    private String offlineDbMsg;

    /**
     * Meaningful only when status is 0 and offline_db is 1; Gson leaves it null when the key is
     * absent.
     */
    @SerializedName("key")
    private String key;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getOfflineDb() {
        return offlineDb;
    }

    public String getOfflineDbMsg() {
        return offlineDbMsg;
    }

    public String getKey() {
        return key;
    }
}

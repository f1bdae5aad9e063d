/*
 * Holds a list id, a message and an int status that Gson fills from JSON keys of the same names;
 * the setters and getters read and write them directly, and toString joins all three for logging.
 */
package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, which Gson needs
 * in order to match the annotated names.
 */
@Keep
public class InsertListBody {


    @SerializedName("listId")
    private String listId;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    public String getListId() {
        return listId;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Status " + status + " Message " + message + " ListId " + listId;
    }
}

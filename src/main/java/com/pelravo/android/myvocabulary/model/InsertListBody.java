/*
 * Holds a status code, a message and a list id, each mapped by Gson to the JSON key named in its
 * annotation, with plain getters, setters and a one-line text form.
 */
package com.pelravo.android.myvocabulary.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class InsertListBody {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("listId")
    private String listId;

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

    @NonNull
    @Override
    public String toString() {
        // Null fields print as "null", so with nothing set this gives "Status 0 Message null
        // ListId null".
        return "Status "+status+" Message "+message+" ListId "+listId;
    }
}

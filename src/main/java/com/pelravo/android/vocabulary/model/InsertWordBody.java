/*
 * Holds a reply made of a status code, a message, two counts named requested and added, and a long
 * prevUpdate, with getters and setters only. @Keep stops code shrinking from dropping or renaming
 * these fields.
 */
package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class InsertWordBody implements Serializable {
    /**
     * Stored and returned as given, with no unit or conversion applied here.
     */
    private long prevUpdate;
    private String message;
    private int requested;
    private int added;
    /**
     * Nothing in this class ties requested to added; each is set on its own.
     */
    private int status;

    public int getAdded() {
        return added;
    }

    public String getMessage() {
        return message;
    }

    public long getPrevUpdate() {
        return prevUpdate;
    }

    public int getRequested() {
        return requested;
    }

    public int getStatus() {
        return status;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrevUpdate(long prevUpdate) {
        this.prevUpdate = prevUpdate;
    }

    public void setRequested(int requested) {
        this.requested = requested;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

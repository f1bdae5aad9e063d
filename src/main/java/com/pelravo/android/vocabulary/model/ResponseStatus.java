/*
 * Carries a success flag and a message, both set once in the constructor and afterwards only
 * readable.
 */
package com.pelravo.android.vocabulary.model;

public class ResponseStatus {

    private String message;
    private boolean success;

    public ResponseStatus(boolean success, String message, String status) {
        this.message = message;
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}

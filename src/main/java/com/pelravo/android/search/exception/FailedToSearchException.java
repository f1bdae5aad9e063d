/*
 * Carries a user-facing search failure message, either given directly or chosen from an error id.
 * getMessage returns the field set here, so any id other than 0 to 3 leaves the message null.
 */
package com.pelravo.android.search.exception;

public class FailedToSearchException extends Exception {
    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    public FailedToSearchException(String s) {
        this.message = s;
    }

    public FailedToSearchException(int errorId) {
        if (errorId == 2) {
            message = "Unable to find.";
        } else if (errorId == 1) {
            message = "Error reading offline database. Please restart app and try again. Contact Us if problem persists";
        } else if (errorId == 0) {
            message = "No internet connection found. Please download offline dictionary to search without internet";
        } else if (errorId == 3) {
            message = "Unable to reach Wordnest, please try again later.";
        }
    }
}

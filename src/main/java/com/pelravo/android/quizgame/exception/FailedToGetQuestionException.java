/*
 * Checked exception whose message is picked from a fixed table by an integer error code given to
 * the constructor.
 */
package com.pelravo.android.quizgame.exception;

public class FailedToGetQuestionException extends Exception {

    private String message;

    public FailedToGetQuestionException(int errorCode) {
        // Codes 0 to 3 each select one user-facing message; any other code leaves message null, so
        // getMessage then returns null.
        switch (errorCode){
            case 0:
                message = "No internet connection found. Please download offline dictionary to play quiz without internet.";
                break;
            case 1:
                message = "Error reading offline database. Please restart app and try again. Contact Us if problem persists.";
                break;
            case 2:
                message = "Unable to get question. Please try again.";
                break;
            case 3:
                message = "Unable to reach Lexivo. Please try again later.";
                break;
        }
    }

    /**
     * Overridden because no message reaches the Exception constructor, so the superclass message
     * is null.
     */
    @Override
    public String getMessage() {
        return message;
    }
}

package com.pelravo.android.search.exception;

/**
 * Raised when word suggestions cannot be read for the typed text.
 */
public class AutoCompleteSuggestionsException extends Exception {

    public AutoCompleteSuggestionsException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so it shows in the stack trace.
     */
    public AutoCompleteSuggestionsException(String message, Throwable cause) {
        super(message, cause);
    }
}

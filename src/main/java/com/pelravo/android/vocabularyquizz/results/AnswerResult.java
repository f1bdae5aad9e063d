package com.pelravo.android.vocabularyquizz.results;

import com.pelravo.android.vocabularyquizz.model.AnswerResponse;

/**
 * EventBus event: the server's verdict on a submitted answer, or the message to show when the
 * answer could not be checked.
 */
public class AnswerResult {

    private boolean successful;
    private String message;
    private AnswerResponse data;
    /**
     * Only the two-argument constructor sets this; results made with the other are never sign-in
     * refusals.
     */
    private boolean signInNeeded;

    public AnswerResult(boolean successful, String message, AnswerResponse data) {
        this.successful = successful;
        this.message = message;
        this.data = data;
    }

    /** A refusal because the user is not signed in (any more): 401. */
    public AnswerResult(String message, boolean signInNeeded) {
        // Unsuccessful and without data, so a listener that checks isSuccessful first still treats
        // it as a failure.
        this(false, message, null);
        this.signInNeeded = signInNeeded;
    }

    public boolean isSignInNeeded() {
        return signInNeeded;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public AnswerResponse getData() {
        return data;
    }
}

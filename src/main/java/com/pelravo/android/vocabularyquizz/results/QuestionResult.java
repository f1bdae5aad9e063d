package com.pelravo.android.vocabularyquizz.results;

import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

/**
 * EventBus event: the next quiz question of a list, asked in the given mode, or the message to
 * show when the fetch failed.
 */
public class QuestionResult {

    private boolean successful;
    private String message;
    private QuizzResponse data;
    /**
     * Stored as given; nothing here checks it against the two modes.
     */
    private int mode;

    /**
     * Nothing here ties the fields together: a failure may still carry data.
     */
    public QuestionResult(boolean successful, String message, QuizzResponse data, int mode) {
        this.successful = successful;
        this.message = message;
        this.data = data;
        this.mode = mode;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public QuizzResponse getData() {
        return data;
    }

    /** The mode the question was asked in (QuizzActivity.MODE_CHOICE or MODE_TYPED). */
    public int getMode() {
        return mode;
    }
}

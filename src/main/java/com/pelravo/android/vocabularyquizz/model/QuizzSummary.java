package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Response summing up a user's quiz results, for one list or over all lists.
 */
@Keep
public class QuizzSummary implements Serializable {

    private int status;
    private String message;
    /**
     * Questions answered on the list, as counted by the server.
     */
    private int attempted;
    private int correct;
    private int score;
    /**
     * 0 or less when the user has no rank; the summary screen shows "-".
     */
    private int rank;

    public String getMessage() {
        return message;
    }

    public int getAttempted() {
        return attempted;
    }

    public int getCorrect() {
        return correct;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }
}

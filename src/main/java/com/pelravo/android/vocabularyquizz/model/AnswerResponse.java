package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Response to an answer: status and message from the reply and the verdict in result.
 */
@Keep
public class AnswerResponse implements Serializable {

    private int status;
    private String message;
    /**
     * Null when the reply carries no verdict.
     */
    private AnswerResult result;

    public String getMessage() {
        return message;
    }

    public AnswerResult getResult() {
        return result;
    }

    /**
     * The verdict on one answer: whether it was right, the right answer and the points given.
     */
    @Keep
    public static class AnswerResult implements Serializable {

        private boolean correct;
        private String answer;
        /**
         * Points for this answer; QuizzActivity adds them to its running score.
         */
        private int score;

        /**
         * Each true verdict adds one to QuizzActivity's correct count.
         */
        public boolean isCorrect() {
            return correct;
        }

        public int getScore() {
            return score;
        }
    }
}

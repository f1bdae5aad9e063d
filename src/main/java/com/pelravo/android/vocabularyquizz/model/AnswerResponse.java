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
    private AnswerResult result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AnswerResult getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(AnswerResult result) {
        this.result = result;
    }

    /**
     * The verdict on one answer: whether it was right, the right answer and the points given.
     */
    @Keep
    public static class AnswerResult implements Serializable {

        private boolean correct;
        private String answer;
        private int score;

        public boolean isCorrect() {
            return correct;
        }

        public String getAnswer() {
            return answer;
        }

        public int getScore() {
            return score;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}

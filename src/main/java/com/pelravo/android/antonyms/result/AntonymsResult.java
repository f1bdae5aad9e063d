package com.pelravo.android.antonyms.result;

import com.pelravo.android.antonyms.model.AntonymsResponse;

/**
 * Holds one checked answer: whether it was correct, the word asked, and the response it was
 * checked against.
 */
public class AntonymsResult {

    private boolean correct;
    private String word;
    private AntonymsResponse response;
    

    public AntonymsResult(boolean correct, String word, AntonymsResponse response) {
        this.correct = correct;
        this.word = word;
        this.response = response;
    }

    public AntonymsResponse getResponse() {
        return response;
    }

    public String getWord() {
        return word;
    }

    public boolean isCorrect() {
        return correct;
    }

    /**
     * Same as isCorrect(): the repository fills the flag with whether the fetch succeeded.
     */
    public boolean isSuccess() {
        return correct;
    }

    /**
     * Same as getWord(): the repository fills it with the message to show.
     */
    public String getMessage() {
        return word;
    }
}

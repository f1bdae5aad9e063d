/*
 * Holds one guess outcome: whether it was correct, the text entered and the WordGuessResponse it
 * was checked against, all fixed at construction and only read afterwards.
 */
package com.pelravo.android.wordguess.result;

import com.pelravo.android.wordguess.model.WordGuessResponse;

public class WordGuessResult {
    private boolean correct;
    private String input;
    private WordGuessResponse response;

    public WordGuessResult(boolean correct, String input, WordGuessResponse response) {
        this.correct = correct;
        this.input = input;
        this.response = response;
    }

    public String getInput() {
        return input;
    }

    public WordGuessResponse getResponse() {
        return response;
    }

    public boolean isCorrect() {
        return correct;
    }
}

/*
 * Immutable value holding the outcome of one picture guess: whether it was correct, the answer
 * text, and the PictureGuessResponse it relates to. All three are fixed by the constructor.
 */
package com.pelravo.android.di.event;

import com.pelravo.android.pictureguess.model.PictureGuessResponse;

public class PictureGuessResult {
    private boolean correct;
    private String answer;
    private PictureGuessResponse response;

    public PictureGuessResult(boolean correct, String answer, PictureGuessResponse response) {
        this.correct = correct;
        this.answer = answer;
        this.response = response;
    }

    public String getAnswer() {
        return answer;
    }

    public PictureGuessResponse getResponse() {
        return response;
    }

    public boolean isCorrect() {
        return correct;
    }
}

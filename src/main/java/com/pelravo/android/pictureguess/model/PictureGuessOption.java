/*
 * Immutable pair of an option's text and whether it is the right answer; both are set once in the
 * constructor and only read afterwards.
 */
package com.pelravo.android.pictureguess.model;

public class PictureGuessOption {
    private boolean correct;
    private String value;
    public PictureGuessOption(boolean correct, String value) {
        this.correct = correct;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isCorrect() {
        return correct;
    }
}

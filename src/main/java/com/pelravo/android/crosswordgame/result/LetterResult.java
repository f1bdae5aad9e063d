/*
 * Holds the outcome of a letter request: a success flag, a message, an index and the letter. The
 * letter is a boxed Character rather than a char, so it can hold null.
 */
package com.pelravo.android.crosswordgame.result;

public class LetterResult {
    private boolean success;
    private String message;
    private int index;
    private Character Letter;

    public LetterResult(boolean success, String message, int index, Character letter) {
        this.success= success;
        this.message= message;
        this.index= index;
        this.Letter= letter;
    }

    public Character getLetter() {
        return Letter;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}

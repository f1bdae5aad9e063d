/*
 * Holds the outcome of a crossword-type request: a success flag, a message, the crossword type and
 * a flag. Both constructors set the first three values in the same way.
 */
package com.pelravo.android.crosswordgame.result;

import com.pelravo.android.crosswordgame.model.CrosswordType;

public class CrosswordTypeResult {
    private boolean success;
    private boolean flagged;
    private String message;
    private CrosswordType type;

    /**
     * This form leaves flagged at its default of false; use the four-argument form to set it.
     */
    public CrosswordTypeResult(boolean success, String message, CrosswordType crosswordType) {
        this.success= success;
        this.message= message;
        this.type= crosswordType;
    }

    public CrosswordType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSuccess() {
        return success;
    }

    public CrosswordTypeResult(boolean success, String message, CrosswordType crosswordType, boolean flag) {
        this.success= success;
        this.message= message;
        this.type= crosswordType;
        this.flagged = flag;
    }
}

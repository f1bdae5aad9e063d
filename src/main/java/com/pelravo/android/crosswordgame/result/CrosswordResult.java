/*
 * Holds the outcome of a crossword request: a success flag and a message from the constructor,
 * with the response attached afterwards through setResponse.
 */
package com.pelravo.android.crosswordgame.result;

import com.pelravo.android.crosswordgame.model.CrosswordResponse;

public class CrosswordResult {
    private String message;
    private boolean success;
    private CrosswordResponse response;

    /**
     * The response stays null until setResponse is called.
     */
    public CrosswordResult(boolean success, String message) {
        this.success= success;
        this.message= message;
    }

    public CrosswordResponse getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResponse(CrosswordResponse response) {
        this.response = response;
    }
}

package com.pelravo.android.polygon.result;

import com.pelravo.android.polygon.model.PolygonResponse;

/**
 * EventBus event: the outcome of fetching a polygon question, with the error message to show on
 * failure and the server response (null on failure).
 */
public class PolygonResult2 {
    private boolean success;
    private String message;
    private PolygonResponse response;

    /**
     * On failure the response is null and message holds the text to show. Check isSuccess first.
     */
    public PolygonResult2(boolean success, String message, PolygonResponse response) {
        this.success = success;
        this.message = message;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

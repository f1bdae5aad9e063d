package com.pelravo.android.spellbee.response;

import com.pelravo.android.spellbee.model.SpellBeeResponse;

/**
 * EventBus event: the outcome of fetching a spelling bee word set, with the message to show and
 * the server response (null on failure).
 */
public class SpellbeeResultHolder {
    private boolean success;
    private String message;
    private SpellBeeResponse response;

    /**
     * On failure response is null and message carries the reason; check isSuccess before using
     * getResponse.
     */
    public SpellbeeResultHolder(boolean success, String message, SpellBeeResponse response) {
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

    public SpellBeeResponse getResponse() {
        return response;
    }
}

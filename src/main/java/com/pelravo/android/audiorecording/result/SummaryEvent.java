package com.pelravo.android.audiorecording.result;

import com.pelravo.android.audiorecording.model.UserSummary;

/**
 * EventBus event: the user's audio summary, or success false (and a null summary) when it could
 * not be fetched.
 */
public class SummaryEvent {

    private boolean success;

    private UserSummary summary;

    public SummaryEvent(boolean success, UserSummary summary) {
        this.success = success;
        this.summary = summary;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Check isSuccess before using this. A failed fetch carries a null summary, and the
     * constructor does not enforce that pairing itself.
     */
    public UserSummary getSummary() {
        return summary;
    }
}

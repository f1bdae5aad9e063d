package com.pelravo.android.audiorecording.result;

/**
 * EventBus event: whether a recording upload succeeded.
 */
public class AudioResult {

    /**
     * Fixed at construction; subscribers only read it.
     */
    private boolean success;

    public AudioResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

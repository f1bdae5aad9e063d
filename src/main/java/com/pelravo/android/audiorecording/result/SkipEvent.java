package com.pelravo.android.audiorecording.result;

/**
 * EventBus event: whether a skip or vote was accepted, so the screen can move to the next item.
 */
public class SkipEvent {

    private boolean skipped;

    /**
     * The only state, and it cannot change after the event is built.
     */
    public SkipEvent(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isSkipped() {
        return skipped;
    }
}

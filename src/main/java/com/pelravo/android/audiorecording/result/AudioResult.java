package com.pelravo.android.audiorecording.result;

import com.pelravo.android.audiorecording.model.AudioResponse;

/**
 * EventBus event: whether a recording upload succeeded, with the server response (null on
 * failure).
 */
public class AudioResult {

    private boolean success;

    private AudioResponse response;

    public AudioResult(boolean success, AudioResponse response) {
        this.success = success;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }
}

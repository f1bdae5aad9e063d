/*
 * Records whether an update call succeeded; the flag is set only by the constructor and read
 * through getSuccess.
 */
package com.pelravo.android.audiorecording.result;

import com.pelravo.android.audiorecording.model.UpdateResponse;

public class UpdateResult {

    public UpdateResult(boolean success, UpdateResponse response, String message, int code) {
        this.success = success;

    }

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}

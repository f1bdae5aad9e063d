/*
 * Pairs a success flag with a ReviewBody, both set only by the constructor and then only read.
 */
package com.pelravo.android.audiorecording.result;

import com.pelravo.android.vocabularyquizz.model.ReviewBody;

public class ReviewResult {

    public ReviewResult(boolean success, ReviewBody body) {
        this.success = success;
        this.body = body;
    }

    private boolean success;

    private ReviewBody body;

    public ReviewBody getBody() {
        return body;
    }

    public boolean getSuccess() {
        return success;
    }

}

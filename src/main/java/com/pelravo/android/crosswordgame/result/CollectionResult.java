/*
 * Holds the outcome of a collection request: a success flag, a message and the collection data,
 * all set in the constructor and read back through getters.
 */
package com.pelravo.android.crosswordgame.result;

import com.pelravo.android.crosswordgame.model.CollectionXword;

public class CollectionResult {
    private boolean success;
    private String message;
    private CollectionXword data;

    public CollectionResult(boolean success, String message, CollectionXword collectionXword) {
        this.success= success;
        this.message= message;
        this.data= collectionXword;
    }

    public CollectionXword getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}

/*
 * Carries a success flag and the word list taken from an upload response's files.
 */
package com.pelravo.android.audiorecording.result;

import com.pelravo.android.audiorecording.model.UploadResponse;
import com.pelravo.android.audiorecording.model.WordItem;

import java.util.ArrayList;

public class WordsResult {

    public WordsResult(boolean success, UploadResponse body) {
        this.success = success;
        // A missing body gives an empty list instead of null, so callers can iterate without a
        // null check.
        if (body == null)
            words = new ArrayList<>();
        else words = body.getFiles();
    }

    private ArrayList<WordItem> words;

    private boolean success;

    public ArrayList<WordItem> getWords() {
        return words;
    }

    public boolean getSuccess() {
        return success;
    }
}

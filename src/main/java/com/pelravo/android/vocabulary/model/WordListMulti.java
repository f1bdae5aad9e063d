package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holding one page of a two-language list: its metadata and its word pairs; status and
 * message come from the reply.
 */
@Keep
public class WordListMulti implements Serializable {

    /**
     * Only message and words have getters; the other fields are filled by deserialization and not
     * read here.
     */
    private int status;
    private String message;
    private Vocab list;
    private long uid;
    private ArrayList<WordMulti> words;

    public String getMessage() {
        return message;
    }

    /**
     * Never null: a reply without words gives an empty list.
     */
    public ArrayList<WordMulti> getWords() {
        // Replaced once when missing, so later calls return the same instance.
        if (words == null) {
            words = new ArrayList<>();
        }
        return words;
    }
}

package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body adding words to a single-language list; the batch endpoint takes a list, and the
 * app sends one word at a time.
 */
@Keep
public class PostWordUni implements Serializable {

    private ArrayList<String> words;

    public PostWordUni(String word) {
        words = new ArrayList<>();
        // A null word is added as a null element, not skipped.
        words.add(word);
    }
}

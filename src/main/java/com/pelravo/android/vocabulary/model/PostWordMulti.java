package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Request body adding word pairs to a two-language list; each entry is [word, meaning], and the
 * app sends one pair at a time.
 */
@Keep
public class PostWordMulti implements Serializable {

    private ArrayList<ArrayList<String>> words;

    public PostWordMulti(String word, String pair) {
        words = new ArrayList<>();
        // Arrays.asList is fixed-size; copying it into an ArrayList makes the pair growable and
        // matches the declared type.
        words.add(new ArrayList<>(Arrays.asList(word, pair)));
    }
}

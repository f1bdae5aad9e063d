package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request body removing word pairs, each [word, meaning], from a two-language list.
 */
@Keep
public class DeleteWordListMulti implements Serializable {

    private ArrayList<List<String>> words;

    public DeleteWordListMulti(ArrayList<List<String>> words) {
        this.words = words;
    }
}

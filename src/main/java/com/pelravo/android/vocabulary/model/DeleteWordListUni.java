package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body removing words from a single-language list.
 */
@Keep
public class DeleteWordListUni implements Serializable {

    private ArrayList<String> words;

    public DeleteWordListUni(ArrayList<String> words) {
        this.words = words;
    }
}

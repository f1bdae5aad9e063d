package com.pelravo.android.popularwords.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending words of a popular words response, one list per language: s in the source language,
 * t in the target language. A missing list reads as empty.
 */
public class PopularWordsLists {

    @SerializedName("s")
    private List<String> source;

    @SerializedName("t")
    private List<String> target;

    /**
     * A no-argument constructor for Gson.
     */
    public PopularWordsLists() {
    }

    /**
     * A fresh empty list on each call when the key is missing, so adding to it changes nothing
     * stored.
     */
    public List<String> getSource() {
        return source == null ? new ArrayList<String>() : source;
    }

    public List<String> getTarget() {
        return target == null ? new ArrayList<String>() : target;
    }
}

package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the autocomplete response: the typed query and the words that complete it.
 */
@Keep
public class AutoCompleteResult {

    @SerializedName("query")
    private String query;

    @SerializedName("suggestions")
    private ArrayList<String> suggestions;

    public AutoCompleteResult() {
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSuggestions(ArrayList<String> suggestions) {
        this.suggestions = suggestions;
    }
}

/*
 * Holds a list of suggestion strings in a public final field, assigned once by the constructor.
 */
package com.pelravo.android.search.suggest;

import com.pelravo.android.search.exception.AutoCompleteSuggestionsException;

import java.util.ArrayList;

public class SuggestionList {
    public final ArrayList<String> suggestions;

    public SuggestionList(ArrayList<String> suggestions, AutoCompleteSuggestionsException exceptionUsed) {
        this.suggestions = suggestions;
    }
}

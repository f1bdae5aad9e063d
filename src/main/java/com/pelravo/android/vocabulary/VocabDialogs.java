package com.pelravo.android.vocabulary;

import com.pelravo.android.api.model.Query;
import com.pelravo.android.api.model.SearchResult;

/**
 * Dialogs of the vocabulary lists opened from other screens.
 */
public final class VocabDialogs {

    private VocabDialogs() {
    }

    /**
     * The add-to-list sheet for a bare word (a word picked from a camera picture): a result with
     * just the word as its query and no translations, so the word goes to one-language lists
     * only. Show it with show(FragmentManager, tag).
     */
    public static AddWordToListSheet newAddWordDialog(String word) {
        // The query is the only content; with no translations, a two-language list only shows a
        // toast.
        Query query = new Query();
        query.setQuery(word);
        SearchResult result = new SearchResult();
        result.setQ(query);
        return new AddWordToListSheet(result);
    }
}

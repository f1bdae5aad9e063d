package com.pelravo.android.history.model;

import com.pelravo.android.history.entry.RecentSearch;

/**
 * A word picked outside a search (e.g. from the daily word card), with no language; being a
 * RecentSearch, it can go wherever the favourites store takes one.
 */
public class WordEntry extends RecentSearch {

    /**
     * Only the word goes to RecentSearch; nothing sets a language.
     */
    public WordEntry(String word) {
        super(word);
    }
}

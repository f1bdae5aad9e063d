/*
 * Adds a long-press callback, carrying the pressed entry and its position, to the search listener
 * callbacks.
 */
package com.pelravo.android.history;

import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.search.SearchResultFragment;

public interface HistoryListener extends SearchResultFragment.SearchListener {
    void onItemLongPress(RecentSearchEntry condition, int position);
}

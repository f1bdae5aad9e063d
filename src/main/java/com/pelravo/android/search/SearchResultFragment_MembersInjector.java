package com.pelravo.android.search;

import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.history.HistoryManager;

import dagger.MembersInjector;

/**
 * Sets the injected fields directly, so they must stay visible to this package.
 */
public final class SearchResultFragment_MembersInjector implements MembersInjector<SearchResultFragment> {

    public static void injectSearchManager(SearchResultFragment instance, SearchManager searchManager) {
        instance.searchManager = searchManager;
    }

    public static void injectFavoritesManager(SearchResultFragment instance, FavoriteManager favoritesManager) {
        instance.favoritesManager = favoritesManager;
    }

    public static void injectHistoryManager(SearchResultFragment instance, HistoryManager historyManager) {
        instance.historyManager = historyManager;
    }
}

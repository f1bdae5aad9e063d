/*
 * Sets SearchResultFragment's three injected fields. injectMembers sets all of them from the
 * providers given to the constructor, and the static setters set one at a time;
 * DaggerSearchComponent calls the setters directly with values from its own providers. The setters
 * write package-visible fields, so this class must stay in the fragment's package.
 */
package com.pelravo.android.search;

import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.history.HistoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultFragment_MembersInjector implements MembersInjector<SearchResultFragment> {
    private final Provider<SearchManager> searchManagerProvider;

    private final Provider<FavoriteManager> favoritesManagerProvider;

    private final Provider<HistoryManager> historyManagerProvider;

    public SearchResultFragment_MembersInjector(Provider<SearchManager> searchManagerProvider,
            Provider<FavoriteManager> favoritesManagerProvider, Provider<HistoryManager> historyManagerProvider) {
        this.searchManagerProvider = searchManagerProvider;
        this.favoritesManagerProvider = favoritesManagerProvider;
        this.historyManagerProvider = historyManagerProvider;
    }

    /**
     * Each provider is asked at injection time, so the fragment gets whatever instance the
     * provider returns then; with memoizing providers that is the shared instance.
     */
    @Override
    public void injectMembers(SearchResultFragment instance) {
        injectSearchManager(instance, searchManagerProvider.get());
        injectFavoritesManager(instance, favoritesManagerProvider.get());
        injectHistoryManager(instance, historyManagerProvider.get());
    }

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

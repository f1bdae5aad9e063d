/*
 * Dagger component with one singleton scope. It builds its graph from the app, search, history and
 * favourites modules and injects three search screens plus the favourites list.
 */
package com.pelravo.android.search;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.favorites.FavoriteListFragment;
import com.pelravo.android.favorites.FavoriteModule;
import com.pelravo.android.history.HistoryModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, SearchModule.class, HistoryModule.class,
        FavoriteModule.class})
public interface SearchComponent {
    void inject(SearchActivity searchActivity);

    void inject(SearchResultActivity searchResultActivity);

    // The singleton SearchManager from SearchModule is shared by every target injected through the
    // same component instance.
    void inject(SearchResultFragment searchResultFragment);

    // The favourites screen shares this component's FavoriteModule.
    void inject(FavoriteListFragment favoriteListFragment);
}

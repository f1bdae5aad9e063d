/*
 * Supplies one SearchManager per component, built from the repository factory and shared
 * preferences bound in the graph.
 */
package com.pelravo.android.search;

import android.content.SharedPreferences;

import com.pelravo.android.api.SearchRepositoryFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SearchModule {
    @Provides
    @Singleton
    SearchManager provideSearchManager (SearchRepositoryFactory api, SharedPreferences preferences) {
        return new SearchManager(api, preferences);
    }
}

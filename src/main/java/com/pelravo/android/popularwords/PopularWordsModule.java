package com.pelravo.android.popularwords;

import android.content.SharedPreferences;

import com.pelravo.android.api.SearchRepositoryFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies one PopularWordsRepository per component, so the home screen keeps its trending words
 * between visits.
 */
@Module
public class PopularWordsModule {

    @Provides
    @Singleton
    PopularWordsRepository providePopularWords(SharedPreferences preferences, SearchRepositoryFactory repositoryFactory) {
        return new PopularWordsRepository(preferences, repositoryFactory);
    }

}

/*
 * Gives each component one WordRepository, built on the ContentDao that AppModule provides.
 */
package com.pelravo.android.dailyword;

import com.pelravo.android.dao.ContentDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class WordModule {

    @Singleton
    @Provides
    WordRepository provideWordRepository(ContentDao source) {
        return new WordRepository(source);
    }
}

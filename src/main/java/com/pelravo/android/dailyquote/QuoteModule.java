/*
 * Dagger module that gives one QuoteListLoader per component, built around the ContentDao that
 * AppModule provides.
 */
package com.pelravo.android.dailyquote;

import com.pelravo.android.dao.ContentDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class QuoteModule {


    @Provides
    @Singleton
    QuoteListLoader provideQuoteListLoader(ContentDao repository){
        return new QuoteListLoader(repository);
    }
}

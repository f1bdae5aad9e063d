/*
 * Dagger component that joins AppModule and QuoteModule as singletons and fills a
 * QuoteListFragment's injected fields.
 */
package com.pelravo.android.dailyquote;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(
    modules = {
      AppModule.class, QuoteModule.class
    }
)
@Singleton
public interface QuoteComponent {
    void injectQuoteFragment(QuoteListFragment quoteFragment);
}

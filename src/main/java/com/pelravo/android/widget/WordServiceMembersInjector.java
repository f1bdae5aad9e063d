/*
 * Sets WordService's package-visible quoteFetcher field. injectMembers takes it from the held
 * provider; the static injectQuoteFetcher takes a given instance and is what the component calls
 * directly. The field must stay non-private and in this package for the assignment to compile.
 */
package com.pelravo.android.widget;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WordServiceMembersInjector implements MembersInjector<WordService> {
  private final Provider<QuoteFetcher> quoteFetcherProvider;

  public WordServiceMembersInjector(Provider<QuoteFetcher> quoteFetcherProvider) {
    this.quoteFetcherProvider = quoteFetcherProvider;
  }

  @Override
  public void injectMembers(WordService instance) {
    injectQuoteFetcher(instance, quoteFetcherProvider.get());
  }

  public static void injectQuoteFetcher(WordService instance, QuoteFetcher quoteFetcher) {
    instance.quoteFetcher = quoteFetcher;
  }
}

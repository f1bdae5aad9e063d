/*
 * Sets the injected quoteListLoader field of a QuoteListFragment, either from the provider held by
 * an instance or, through the static method, from a loader the caller already has. The component
 * uses the static form.
 */
package com.pelravo.android.dailyquote;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuoteListFragmentMembersInjector
    implements MembersInjector<QuoteListFragment> {

  private final Provider<QuoteListLoader> quoteLoaderProvider;

  public QuoteListFragmentMembersInjector(Provider<QuoteListLoader> quoteLoaderProvider) {
    this.quoteLoaderProvider = quoteLoaderProvider;
  }

  @Override
  public void injectMembers(QuoteListFragment instance) {
    instance.quoteListLoader = quoteLoaderProvider.get();
  }

  public static void injectQuoteLoader(
      QuoteListFragment instance, QuoteListLoader quoteListLoader) {
    instance.quoteListLoader = quoteListLoader;
  }

}

/*
 * Factory that builds a QuoteListLoader by calling the module, fetching a ContentDao from its
 * provider on each get(). Any sharing of the result depends on the DoubleCheck wrapper that the
 * component places around this factory.
 */
package com.pelravo.android.dailyquote;

import com.pelravo.android.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuoteModuleProvideQuoteListLoaderFactory implements Factory<QuoteListLoader> {
  private final QuoteModule module;

  private final Provider<ContentDao> repositoryProvider;

  public QuoteModuleProvideQuoteListLoaderFactory(
      QuoteModule module, Provider<ContentDao> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QuoteListLoader get() {
    return provideQuoteListLoaderProxy(module, repositoryProvider.get());
  }

  public static QuoteModuleProvideQuoteListLoaderFactory create(
      QuoteModule module, Provider<ContentDao> repositoryProvider) {
    return new QuoteModuleProvideQuoteListLoaderFactory(module, repositoryProvider);
  }

  /** Proxies {@link QuoteModule#provideQuoteListLoader(ContentDao)}. */
  public static QuoteListLoader provideQuoteListLoaderProxy(
      QuoteModule instance, ContentDao repository) {
    // If provideQuoteListLoader returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing null on.
    return Preconditions.checkNotNull(
        instance.provideQuoteListLoader(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds SearchManager through SearchModule. get takes the repository factory and the preferences
 * from their providers and calls the module's provide method. provideSearchManager rejects a null
 * return with a NullPointerException carrying the given message.
 */
package com.pelravo.android.search;

import android.content.SharedPreferences;

import com.pelravo.android.api.SearchRepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchManagerFactory implements Factory<SearchManager> {
  private final SearchModule module;

  private final Provider<SearchRepositoryFactory> apiProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public SearchManagerFactory(SearchModule module,
      Provider<SearchRepositoryFactory> apiProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Every call asks the module again, and the module builds a new SearchManager each time.
   */
  @Override
  public SearchManager get() {
    return provideSearchManager(module, apiProvider.get(), preferencesProvider.get());
  }

  public static SearchManagerFactory create(SearchModule module,
      Provider<SearchRepositoryFactory> apiProvider, Provider<SharedPreferences> preferencesProvider) {
    return new SearchManagerFactory(module, apiProvider, preferencesProvider);
  }

  /**
   * Static so that callers holding the values directly can skip the providers.
   */
  public static SearchManager provideSearchManager(SearchModule instance,
      SearchRepositoryFactory api, SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideSearchManager(api, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

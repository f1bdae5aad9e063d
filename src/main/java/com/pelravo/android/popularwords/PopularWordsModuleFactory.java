package com.pelravo.android.popularwords;

import android.content.SharedPreferences;

import com.pelravo.android.api.SearchRepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds PopularWordsRepository through the module on each get(); the component wraps this in
 * DoubleCheck to reuse one instance.
 */
public final class PopularWordsModuleFactory implements Factory<PopularWordsRepository> {
  /**
   * Kept so get() can call the module's instance method.
   */
  private final PopularWordsModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SearchRepositoryFactory> repositoryFactoryProvider;

  public PopularWordsModuleFactory(
      PopularWordsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SearchRepositoryFactory> repositoryFactoryProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.repositoryFactoryProvider = repositoryFactoryProvider;
  }

  @Override
  public PopularWordsRepository get() {
    // Both providers are read on every call. Each call builds a new repository unless a scoped
    // wrapper reuses one.
    return proxyProvidePopularWords(module, preferencesProvider.get(), repositoryFactoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same arguments.
   */
  public static PopularWordsModuleFactory create(
      PopularWordsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SearchRepositoryFactory> repositoryFactoryProvider) {
    return new PopularWordsModuleFactory(module, preferencesProvider, repositoryFactoryProvider);
  }

  /**
   * The module method must not return null; a null return throws with this message.
   */
  public static PopularWordsRepository proxyProvidePopularWords(
      PopularWordsModule instance, SharedPreferences preferences, SearchRepositoryFactory repositoryFactory) {
    return Preconditions.checkNotNull(
        instance.providePopularWords(preferences, repositoryFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

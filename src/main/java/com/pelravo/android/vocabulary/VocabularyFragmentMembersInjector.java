/*
 * Dagger members injector that fills VocabularyFragment's two package-private fields from their
 * providers. injectMembers sets the FavoriteManager first and then the VocabRepository, asking
 * each provider once per call. VocabularyComponent skips this class's instance and calls the two
 * static setters directly with values from its own memoized providers.
 */
package com.pelravo.android.vocabulary;

import com.pelravo.android.favorites.FavoriteManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VocabularyFragmentMembersInjector implements MembersInjector<VocabularyFragment> {
  private final Provider<FavoriteManager> favoritesRepositoryProvider;

  private final Provider<VocabRepository> vocabServiceProvider;

  public VocabularyFragmentMembersInjector(Provider<FavoriteManager> favoritesRepositoryProvider,
      Provider<VocabRepository> vocabServiceProvider) {
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.vocabServiceProvider = vocabServiceProvider;
  }

  @Override
  public void injectMembers(VocabularyFragment instance) {
    injectFavoritesRepository(instance, favoritesRepositoryProvider.get());
    injectVocabService(instance, vocabServiceProvider.get());
  }

  public static void injectFavoritesRepository(
      VocabularyFragment instance, FavoriteManager favoritesRepository) {
    instance.favoritesRepository = favoritesRepository;
  }

  public static void injectVocabService(
      VocabularyFragment instance, VocabRepository vocabService) {
    instance.vocabService = vocabService;
  }
}

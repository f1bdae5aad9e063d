/*
 * Dagger members injector that sets CreateListDialogFragment's package-private vocabularyService
 * field. injectMembers asks its provider for a value on each call. VocabularyComponent skips this
 * instance and calls the static setter directly with its own provider's value.
 */
package com.pelravo.android.vocabulary;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateListDialogFragmentMembersInjector implements MembersInjector<CreateListDialogFragment> {
  private final Provider<VocabRepository> vocabularyServiceProvider;

  public CreateListDialogFragmentMembersInjector(Provider<VocabRepository> vocabularyServiceProvider) {
    this.vocabularyServiceProvider = vocabularyServiceProvider;
  }

  @Override
  public void injectMembers(CreateListDialogFragment instance) {
    injectVocabularyService(instance, vocabularyServiceProvider.get());
  }

  public static void injectVocabularyService(
      CreateListDialogFragment instance, VocabRepository vocabularyService) {
    instance.vocabularyService = vocabularyService;
  }
}

package com.pelravo.android.vocabulary;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the repository on the sheet's package-private field; it works only when the injector is in
 * the same package.
 */
public final class AddWordSheetMembersInjector implements MembersInjector<AddWordToListSheet> {
  private final Provider<VocabRepository> vocabManagerProvider;

  public AddWordSheetMembersInjector(Provider<VocabRepository> vocabManagerProvider) {
    this.vocabManagerProvider = vocabManagerProvider;
  }

  @Override
  public void injectMembers(AddWordToListSheet instance) {
    // Takes a value from the provider on each injection; the sheet gets whatever instance the
    // component supplies.
    injectVocabManager(instance, vocabManagerProvider.get());
  }

  public static void injectVocabManager(AddWordToListSheet instance, VocabRepository vocabManager) {
    // The field is package-private, so this assignment compiles only inside this package.
    instance.vocabManager = vocabManager;
  }
}

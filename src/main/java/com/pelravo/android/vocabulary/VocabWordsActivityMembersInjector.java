package com.pelravo.android.vocabulary;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the repository on the activity's package-private field; it works only when the injector is
 * in the same package.
 */
public final class VocabWordsActivityMembersInjector implements MembersInjector<VocabWordsActivity> {
  private final Provider<VocabRepository> repositoryProvider;

  public VocabWordsActivityMembersInjector(Provider<VocabRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(VocabWordsActivity instance) {
    // The provider is asked for a repository on every injection.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static so the field can be set without a provider; this needs the field to be package-private.
   */
  public static void injectRepository(VocabWordsActivity instance, VocabRepository repository) {
    instance.repository = repository;
  }
}

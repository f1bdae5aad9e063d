/*
 * Puts a WordRepository into WordFragment's field. injectMembers reads it from a provider; the
 * static injectRepository is the form DaggerWordComponent calls directly.
 */
package com.pelravo.android.dailyword;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordFragmentMembersInjector implements MembersInjector<WordFragment> {
  private final Provider<WordRepository> repositoryProvider;

  public WordFragmentMembersInjector(Provider<WordRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(WordFragment instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Writes the field directly, so the repository field must stay non-private and in this package.
   */
  public static void injectRepository(WordFragment instance, WordRepository repository) {
    instance.repository = repository;
  }
}

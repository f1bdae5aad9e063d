/*
 * Dagger-style members injector that fills QuizFragment's repository field. injectMembers takes an
 * instance from the provider, while the component calls the static injectRepository directly.
 */
package com.pelravo.android.quizgame;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizFragment_MembersInjector implements MembersInjector<QuizFragment> {

  @Override
  public void injectMembers(QuizFragment instance) {
    injectRepository(instance, quizRepositoryProvider.get());
  }

  public static void injectRepository(QuizFragment instance, QuizRepository repository) {
    instance.repository = repository;
  }

  private final Provider<QuizRepository> quizRepositoryProvider;

  public QuizFragment_MembersInjector(Provider<QuizRepository> quizRepositoryProvider) {
    this.quizRepositoryProvider = quizRepositoryProvider;
  }
}

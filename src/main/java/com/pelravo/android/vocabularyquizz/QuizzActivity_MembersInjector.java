/*
 * Fills the quizApiClient field of a QuizzActivity with a QuizApiClient taken from the Provider,
 * as Dagger's MembersInjector contract requires.
 */
package com.pelravo.android.vocabularyquizz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizzActivity_MembersInjector implements MembersInjector<QuizzActivity> {
  private final Provider<QuizApiClient> dependencyProvider;

  public QuizzActivity_MembersInjector(Provider<QuizApiClient> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(QuizzActivity instance) {
    // Asks the provider on every call, so the binding's scope decides whether activities share one
    // client.
    injectDependency(instance, dependencyProvider.get());
  }

  public static void injectDependency(QuizzActivity instance, QuizApiClient dependency) {
    instance.quizApiClient = dependency;
  }
}

package com.pelravo.android.vocabularyquizz;

import dagger.MembersInjector;

/**
 * Sets the activity's API client field straight from the given dependency.
 */
public final class QuizzActivity_MembersInjector implements MembersInjector<QuizzActivity> {
  public static void injectDependency(QuizzActivity instance, QuizApiClient dependency) {
    instance.quizApiClient = dependency;
  }
}

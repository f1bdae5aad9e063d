package com.pelravo.android.vocabulary;

import com.pelravo.android.vocabularyquizz.QuizApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the quiz client on the sheet's package-private field; it works only when the injector is in
 * the same package.
 */
public final class VocabDetailsFragmentMembersInjector implements MembersInjector<VocabDetailsFragment> {
  private final Provider<QuizApiClient> summaryPresenterProvider;

  public VocabDetailsFragmentMembersInjector(Provider<QuizApiClient> summaryPresenterProvider) {
    this.summaryPresenterProvider = summaryPresenterProvider;
  }

  @Override
  public void injectMembers(VocabDetailsFragment instance) {
    // Takes a value from the provider on each injection.
    injectSummaryPresenter(instance, summaryPresenterProvider.get());
  }

  public static void injectSummaryPresenter(VocabDetailsFragment instance, QuizApiClient summaryPresenter) {
    // The field is package-private, so this assignment compiles only inside this package.
    instance.summaryPresenter = summaryPresenter;
  }
}

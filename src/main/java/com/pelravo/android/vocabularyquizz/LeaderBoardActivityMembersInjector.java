/*
 * Sets a LeaderBoardActivity's userSession field to a QuizApiClient, either from the held provider
 * in injectMembers or directly through the static injectPresenter that DaggerQuizzComponent calls.
 */
package com.pelravo.android.vocabularyquizz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderBoardActivityMembersInjector
    implements MembersInjector<LeaderBoardActivity> {
  private final Provider<QuizApiClient> presenterProvider;

  public LeaderBoardActivityMembersInjector(Provider<QuizApiClient> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LeaderBoardActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      LeaderBoardActivity instance, QuizApiClient presenter) {
    instance.userSession = presenter;
  }
}

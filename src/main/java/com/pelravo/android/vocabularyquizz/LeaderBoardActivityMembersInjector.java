package com.pelravo.android.vocabularyquizz;

import dagger.MembersInjector;

public final class LeaderBoardActivityMembersInjector
    implements MembersInjector<LeaderBoardActivity> {
  /**
   * Writes the field directly, so it must be non-private in LeaderBoardActivity.
   */
  public static void injectPresenter(
      LeaderBoardActivity instance, QuizApiClient presenter) {
    instance.userSession = presenter;
  }
}

/*
 * Fills the presenter field of a ReviewPronounFragment from the given provider, asking that
 * provider for one value on each injectMembers call.
 */
package com.pelravo.android.audiorecording;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewPronounMembersInjector implements MembersInjector<ReviewPronounFragment> {
  private final Provider<AudioRepository> presenterProvider;

  public ReviewPronounMembersInjector(Provider<AudioRepository> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ReviewPronounFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ReviewPronounFragment instance, Object presenter) {
    // The Object parameter is cast, so a value that is not an AudioRepository fails with a
    // ClassCastException.
    instance.presenter = (AudioRepository) presenter;
  }
}

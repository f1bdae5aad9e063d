/*
 * Fills the presenter field of a RecordPronounFragment from the given provider, asking that
 * provider for one value on each injectMembers call.
 */
package com.pelravo.android.audiorecording;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordPronounMembersInjector implements MembersInjector<RecordPronounFragment> {
  private final Provider<AudioRepository> presenterProvider;

  public RecordPronounMembersInjector(Provider<AudioRepository> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RecordPronounFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RecordPronounFragment instance, Object presenter) {
    // The Object parameter is cast, so a value that is not an AudioRepository fails with a
    // ClassCastException.
    instance.presenter = (AudioRepository) presenter;
  }
}

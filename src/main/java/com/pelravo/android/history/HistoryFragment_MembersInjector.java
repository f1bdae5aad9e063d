/*
 * Sets HistoryFragment's historyManager field, either from a stored provider through injectMembers
 * or directly through the static injectHistoryManager. The field is package-private, so writing it
 * directly needs this class in the same package.
 */
package com.pelravo.android.history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<HistoryManager> historyManagerProvider;

  public HistoryFragment_MembersInjector(Provider<HistoryManager> historyManagerProvider) {
    this.historyManagerProvider = historyManagerProvider;
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    injectHistoryManager(instance, historyManagerProvider.get());
  }

  public static void injectHistoryManager(HistoryFragment instance, HistoryManager historyManager) {
    instance.historyManager = historyManager;
  }
}

/*
 * Fills SearchResultActivity's search manager and preferences fields by direct writes. Each
 * injectMembers call pulls a fresh value from each provider, the manager first.
 */
package com.pelravo.android.search;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultActivityMembersInjector
    implements MembersInjector<SearchResultActivity> {
  private final Provider<SearchManager> searchManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public SearchResultActivityMembersInjector(Provider<SearchManager> searchManagerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.searchManagerProvider = searchManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(SearchResultActivity instance) {
    injectSearchManager(instance, searchManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Plain assignments with no null check, also callable on their own to set a single field.
   */
  public static void injectSearchManager(SearchResultActivity instance, SearchManager searchManager) {
    instance.searchManager = searchManager;
  }

  public static void injectPreferences(SearchResultActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}

/*
 * Fills WordListAdapter's public repository field. injectMembers asks the Provider for a
 * BrowseDataLoader on each call and assigns it through the static injectRepository, which can also
 * be used alone with an instance already in hand.
 */
package com.pelravo.android.adapter;

import com.pelravo.android.browse.BrowseDataLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordListAdapter_MembersInjector implements MembersInjector<WordListAdapter> {
  private final Provider<BrowseDataLoader> repositoryProvider;

  public WordListAdapter_MembersInjector(Provider<BrowseDataLoader> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(WordListAdapter instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(WordListAdapter instance, BrowseDataLoader repository) {
    instance.repository = repository;
  }
}

/*
 * Dagger members injector that assigns a BrowseDataLoader to the fragment's package-visible
 * dataLoader field. injectDataLoader is static, so DaggerBrowseComponent calls it directly with
 * its own scoped loader instead of building an injector.
 */
package com.pelravo.android.browse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseFragment_MembersInjector implements MembersInjector<BrowseFragment> {
  private final Provider<BrowseDataLoader> dataLoaderProvider;

  public BrowseFragment_MembersInjector(Provider<BrowseDataLoader> dataLoaderProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
  }

  @Override
  public void injectMembers(BrowseFragment instance) {
    injectDataLoader(instance, dataLoaderProvider.get());
  }

  public static void injectDataLoader(BrowseFragment instance, BrowseDataLoader dataLoader) {
    instance.dataLoader = dataLoader;
  }
}

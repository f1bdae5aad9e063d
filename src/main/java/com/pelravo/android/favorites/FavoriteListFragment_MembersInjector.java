package com.pelravo.android.favorites;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the favourites store field directly on the fragment.
 */
public final class FavoriteListFragment_MembersInjector implements MembersInjector<FavoriteListFragment> {
  private final Provider<FavoriteManager> favoriteManagerProvider;

  public FavoriteListFragment_MembersInjector(Provider<FavoriteManager> favoriteManagerProvider) {
    this.favoriteManagerProvider = favoriteManagerProvider;
  }

  @Override
  public void injectMembers(FavoriteListFragment instance) {
    // Takes a value from the provider on every injection. Whether that value is shared is up to
    // the provider.
    injectFavoriteManager(instance, favoriteManagerProvider.get());
  }

  /**
   * Needs the field to be package-visible.
   */
  public static void injectFavoriteManager(FavoriteListFragment instance, FavoriteManager favoriteManager) {
    instance.favoriteManager = favoriteManager;
  }
}

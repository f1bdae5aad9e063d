package com.pelravo.android.home;

import com.pelravo.android.favorites.FavoritesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets AddToFavDialog's injected favourites field, either from its provider or from an instance
 * passed in. It writes the package-private field directly, so it must stay in the dialog's package.
 */
public final class AddToFavDialog_MembersInjector implements MembersInjector<AddToFavDialog> {

	private final Provider<FavoritesRepository> favoritesProvider;

	public AddToFavDialog_MembersInjector(Provider<FavoritesRepository> favoritesProvider) {
		this.favoritesProvider = favoritesProvider;
	}

	@Override
	public void injectMembers(AddToFavDialog instance) {
		// The provider is asked once for each dialog injected.
		injectFavorites(instance, favoritesProvider.get());
	}

	/**
	 * Static, so a caller holding a repository can set it without a provider.
	 */
	public static void injectFavorites(AddToFavDialog instance, FavoritesRepository favorites) {
		instance.favorites = favorites;
	}

}

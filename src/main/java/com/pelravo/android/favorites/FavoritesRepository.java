package com.pelravo.android.favorites;

import com.pelravo.android.history.model.WordEntry;

import javax.inject.Inject;

/**
 * The favourites as the home screen's add-to-favourites dialog uses them: a word picked outside a
 * search, kept in the same store as the search screen's favourites.
 */
public class FavoritesRepository {

    /**
     * The same manager the search screen's favourites use, so a word toggled here shows as a
     * favourite there too.
     */
    private final FavoriteManager favoriteManager;

    @Inject
    public FavoritesRepository(FavoriteManager favoriteManager) {
        this.favoriteManager = favoriteManager;
    }

    public boolean isFavorite(String word) {
        return favoriteManager.isFavorite(word);
    }

    /** @return true when the word is a favourite afterwards */
    public boolean toggleFavorite(WordEntry word) {
        return favoriteManager.toggleFavorite(word);
    }
}

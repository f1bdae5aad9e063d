package com.pelravo.android.favorites;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelravo.android.database.sqlite.DictionaryDatabaseHelper;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's favourite words, one list per language of the word ("en" for words in Latin letters,
 * "hi" otherwise, as CommonUtils.detectLanguage tells them apart), each stored as JSON under
 * "favorites_&lt;language&gt;" in the preferences, newest first. Nothing is cached: every call reads
 * the preferences, so the instances of several components (search, vocabulary, home) always agree.
 */
public class FavoriteManager {

    /** The language the favourites screen opens on: VocabRepository.saveToken saves it from the vocabulary screen's cards. */
    public static final String KEY_OPEN_LANGUAGE = "favorite_language";

    private Gson gson = new Gson();

    private SharedPreferences preferences;

    public FavoriteManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The list a word belongs to: "en" for a word in Latin letters, else "hi". */
    public static String languageOf(String word) {
        // A null or empty word goes to "en", so detectLanguage never sees it.
        return TextUtils.isEmpty(word) ? "en" : CommonUtils.detectLanguage(word);
    }

    /** A new list of the favourites of one language, newest first; changing it changes nothing stored. */
    public List<RecentSearch> getFavorites(String language) {
        // A missing key reads as the empty string, which skips parsing.
        String json = preferences.getString("favorites_" + language, "");
        List<RecentSearch> favorites = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                favorites = gson.fromJson(json, new TypeToken<List<RecentSearch>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // Malformed JSON reads as an empty list, and the next save overwrites it.
                favorites = null;
            }
        }
        // Gson returns null for the JSON text "null". The copy gives each caller a mutable list of
        // its own.
        return favorites == null ? new ArrayList<>() : new ArrayList<>(favorites);
    }

    /** Same as getFavorites: the favourites of "en" or "hi". */
    public List<RecentSearch> getFavoritesForLanguage(String language) {
        return getFavorites(language);
    }

    public boolean isFavorite(String word) {
        return getFavorites(languageOf(word)).contains(new RecentSearch(word));
    }

    /**
     * Adds the word at the front of its language's list, or removes it when it is there already.
     *
     * @return true when the word is a favourite afterwards
     */
    public boolean toggleFavorite(RecentSearch word) {
        String language = languageOf(word.getWord());
        List<RecentSearch> favorites = getFavorites(language);
        // List.remove returns true when an equal entry was present. That entry is removed and the
        // word counts as no longer a favourite.
        boolean added = !favorites.remove(word);
        if (added) {
            favorites.add(0, word);
        }
        save(language, favorites);
        return added;
    }

    /** Positions must be in descending order, as in HistoryManager.removePositions. */
    public void removePositions(String language, List<Integer> positions) {
        List<RecentSearch> favorites = getFavorites(language);
        for (int position : positions) {
            // An int loop variable selects remove(int), by index. Descending order keeps the
            // indices still to come valid.
            favorites.remove(position);
        }
        save(language, favorites);
    }

    /** Puts removed items back at their positions; item i goes with the i-th position once sorted. */
    public void restore(String language, List<Integer> positions, List<RecentSearch> items) {
        List<RecentSearch> favorites = getFavorites(language);
        List<Integer> sorted = new ArrayList<>(positions);
        Collections.sort(sorted);
        for (int i = 0; i < sorted.size(); i++) {
            // Ascending insertion puts back earlier rows before later ones. Math.min turns a
            // position past the end into an append, e.g. position 5 on a 2-item list adds at 2.
            favorites.add(Math.min(sorted.get(i), favorites.size()), items.get(i));
        }
        save(language, favorites);
    }

    public void clear(String language) {
        save(language, new ArrayList<>());
    }

    /** The language the favourites screen shows first: the one last saved, else "en". */
    public String getOpenLanguage() {
        return preferences.getString(KEY_OPEN_LANGUAGE, "en");
    }

    public void setOpenLanguage(String language) {
        // apply updates the in-memory preferences at once, so the next read sees the value before
        // the disk write finishes.
        preferences.edit().putString(KEY_OPEN_LANGUAGE, language).apply();
    }

    public boolean hasConnection() {
        // Searching works online or with the offline database installed.
        return NetworkState.isConnected() || DictionaryDatabaseHelper.isDatabaseInstalled(preferences);
    }

    private void save(String language, List<RecentSearch> favorites) {
        // Written with apply, so the next getFavorites already reads this list, even before it
        // reaches disk.
        preferences.edit().putString("favorites_" + language, gson.toJson(favorites)).apply();
    }
}

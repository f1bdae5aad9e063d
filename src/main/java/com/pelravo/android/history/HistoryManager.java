/*
 * Keeps the search history in a static list shared by every instance and saves it as JSON under
 * "search_history" in the injected preferences. Only the first construction loads: it reads that
 * JSON, or falls back to an older comma separated form, then moves any entries stored under
 * "history" in the default preferences into the list and saves. Each public method that changes
 * the list edits it in place and then saves, so a list obtained from getHistory reflects the
 * change.
 */
package com.pelravo.android.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelravo.android.database.sqlite.DictionaryDatabaseHelper;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.util.NetworkState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HistoryManager {

    /**
     * Static, so later instances skip loading and see whatever the first one built.
     */
    private static ArrayList<RecentSearch> historyCache;

    private Gson gson = new Gson();

    private SharedPreferences preferences;

    public HistoryManager(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
        String historyJson = preferences.getString("search_history", "");
        if (historyCache == null) {
            historyCache = new ArrayList<>();
            java.lang.reflect.Type listType = new TypeToken<List<RecentSearch>>() {
            }.getType();
            // With no stored JSON, only legacy history is read.
            if (!TextUtils.isEmpty(historyJson)) {
                try {
                    List<RecentSearch> items = gson.fromJson(historyJson, new TypeToken<List<RecentSearch>>() {
                    }.getType());
                    historyCache.addAll(items);
                    // Legacy entries are appended by loadLegacyHistory itself
                    loadLegacyHistory(context);
                    save();

                } catch (JsonSyntaxException e) {
                    // Stored history is in the old comma separated format
                    List<String> oldItems = Arrays.asList(historyJson.split(","));
                    // Example: a stored "cat,dog" yields entries cat and dog, each with the
                    // current language and time.
                    addEntries(oldItems);
                    loadLegacyHistory(context);
                    save();
                }
            } else if (!loadLegacyHistory(context).isEmpty()) {
                save();
            }
        }

    }

    private List<String> loadLegacyHistory(Context context) {
        List<String> oldItems = new ArrayList<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The legacy value is underscore separated, so "a_b" yields a and b; removing the key
        // afterwards keeps the migration from repeating.
        if (prefs.contains("history")) {
            oldItems = Arrays.asList(prefs.getString("history", "")
                    .split("_"));
            addEntries(oldItems);

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("history");
            editor.apply();

        }

        return oldItems;
    }

    private void addEntries(List<String> oldItems) {
        for (String item : oldItems) {
            historyCache.add(new RecentSearch(item, getLanguage(), System.currentTimeMillis()));
        }
    }

    public List<RecentSearch> getHistory() {
        return historyCache;
    }

    public String getLanguage() {
        // Defaults to "hi" when no language is stored.
        return preferences.getString("whichLanguage", "hi");
    }

    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("search_history", gson.toJson(historyCache));
        editor.apply();
    }

    public void clear() {
        if (historyCache != null) {
            historyCache.clear();
            save();
        }
    }

    /**
     * contains and remove use RecentSearch's equals, so an equal entry moves to the top instead of
     * appearing twice.
     */
    public void addToHistory(RecentSearch word) {
        if (historyCache != null) {
            if (historyCache.contains(word)) {
                historyCache.remove(word);
            }
            historyCache.add(0, word);
        } else {
            historyCache = new ArrayList<>();
            historyCache.add(word);
        }
        save();
    }



    public void removePositions(List<Integer> positions) {
        if (historyCache != null) {
            // The int loop variable makes remove drop by index; positions must run descending,
            // since each removal shifts later rows down.
            for (int position : positions) {
                historyCache.remove(position);
            }
            save();
        }

    }

    public void restore(List<Integer> positions, List<RecentSearch> items) {
        // Sorts the caller's list in place and inserts in ascending order so each index is valid
        // once earlier rows are back; items must follow that same order.
        Collections.sort(positions);
        for (int pos : positions) {
            historyCache.add(pos, items.get(positions.indexOf(pos)));
        }
        save();
    }
    public boolean hasConnection() {
        return NetworkState.isConnected() || DictionaryDatabaseHelper.isDatabaseInstalled(preferences);
    }
}

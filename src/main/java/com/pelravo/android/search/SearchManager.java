/*
 * Holds the search state shared by the search screens: the query, the latest result and the latest
 * failure, plus the saved language preference. search clears the old result, records the query and
 * starts a repository request, and setResult and setException fill in the outcome afterwards. The
 * fragments read the exception first and show the result only when it is null.
 */
package com.pelravo.android.search;

import android.content.SharedPreferences;
import android.os.Build;

import com.pelravo.android.api.SearchRepository;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.database.sqlite.DictionaryDatabaseHelper;
import com.pelravo.android.search.exception.FailedToSearchException;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;

/**
 * Represents the state of search activity
 */
public class SearchManager {
    private SearchResult result;
    private String query;
    private FailedToSearchException exception;
    private SearchRepositoryFactory api;
    private SharedPreferences preferences;

    public SearchManager(SearchRepositoryFactory api, SharedPreferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /**
     * The result is cleared before the request, so readers see null and show progress until
     * setResult is called. The exception is left unchanged here. The device name and SDK level are
     * sent with each search.
     */
    public void search(String query, String language, int flag, String name, int size) {
        result = null;
        setQuery(query);
        SearchRepository searchRepository = api.createRepository();
        searchRepository.searchWord(query, language, flag, name, size, CommonUtils.deviceName(), Build.VERSION.SDK_INT);

    }

    /**
     * Reads the same "whichLanguage" key that saveLanguage writes, with "hi" when it is unset.
     */
    public String getSavedLanguage() {
        return preferences.getString("whichLanguage", "hi");
    }

    public String getQuery() {
        return query;
    }

    public FailedToSearchException getException() {
        return exception;
    }

    public SearchResult getResult() {
        return result;
    }

    public void saveLanguage(String language) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("whichLanguage", language);
        // apply() writes asynchronously, but later reads from this preferences object see the new
        // value at once.
        editor.apply();
    }

    public boolean isOfflineDataAvailable() {
        // True whenever the device is connected, even without the local database; offline, it
        // depends on the database being installed.
        return NetworkState.isConnected() || DictionaryDatabaseHelper.isDatabaseInstalled(preferences);
    }

    public void setResult(SearchResult result) {
        this.result = result;
    }

    public void setException(FailedToSearchException exception) {
        this.exception = exception;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}

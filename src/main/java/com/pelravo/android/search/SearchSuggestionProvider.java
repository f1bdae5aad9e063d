/*
 * Answers search-suggestion queries as a content provider. It returns a cursor with the five
 * columns the platform search UI reads, and each row launches the "select_search_suggestion"
 * action that SearchResultActivity handles. query chooses between the local dictionary database
 * and the remote autocomplete endpoint, based on connectivity, database status and the
 * offline-mode preference. Both paths append rows to the same MatrixCursor. Delete, insert, update
 * and getType are not supported.
 */
package com.pelravo.android.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.pelravo.android.database.sqlite.DictionaryDatabaseHelper;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.util.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class SearchSuggestionProvider extends ContentProvider {
    /**
     * A single client is used for every remote request, and each call runs synchronously on the
     * thread calling query.
     */
    OkHttpClient httpClient = new OkHttpClient();
    /**
     * Loaded at the start of every query call, since onCreate does not set it.
     */
    SharedPreferences preferences;

    /**
     * Builds the URL from the configured API base, or the default when unset, plus the URL-encoded
     * query, then reads the JSON "suggestions" array. Any failure is printed and the cursor is
     * returned with whatever rows were added.
     */
    private MatrixCursor fetchRemoteSuggestions(MatrixCursor cursor, String query, int limit) {
        String url = new ApiUrlPreferences(preferences).getApiUrl("https://www.dictionary.example/") + "utils/autocomplete.php?lc=hi&query=" + Uri.encode(query);
        Request request = new Request.Builder().url(url).build();

        try {
            String body = httpClient.newCall(request).execute().body().string();
            JSONObject jsonObject = new JSONObject(body);
            JSONArray suggList = jsonObject.getJSONArray("suggestions");
            int suggCount =  suggList.length();
            // The limit counts rows already in the cursor; for example, a limit of 5 with 8
            // suggestions adds rows 0 to 4.
            for(int i = 0; i < suggCount && cursor.getCount() < limit; i++) {
                String text = suggList.getString(i);
                // The index serves as both the row id and the intent data id; the same text is
                // shown and used as the query.
                cursor.addRow(new Object[] {i, text, i, text, "select_search_suggestion"});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns SQL text from native code for a numeric key; each statement is run with one
     * argument, the prefix pattern.
     */
    public native String getQuery(int key);


    @Override
    public boolean onCreate() {

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        preferences = getContext().getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);

        // Upper-cased with the default locale before matching. A URI without a path segment would
        // make this call fail.
        String query = uri.getLastPathSegment().toUpperCase();
        // Integer.parseInt throws NumberFormatException when the limit parameter is missing.
        int limit = Integer.parseInt(uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT));

        MatrixCursor cursor = new MatrixCursor(new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                SearchManager.SUGGEST_COLUMN_QUERY,
                SearchManager.SUGGEST_COLUMN_INTENT_ACTION
        });

        // A blank query returns the empty cursor with columns only.
        if (StringUtils.isBlank(query)) return cursor;

        // Without a connection, the local database is used whatever the status or mode.
        if (!NetworkState.isConnected()) {
            return querySuggestionsDb(cursor, query);
        }

        // With the local database ready, the offline mode and network type may route to it
        if (preferences.getInt("DATABASE_STATUS", 0) == 2) {
            // Modes 1 and 2 use the database only on a matching network type, mode 3 always uses
            // it, and any other mode goes remote. For example, mode 1 on network type 1 falls
            // through to remote suggestions.
            int searchOfflineMode = preferences.getInt("search_offline", 0);

            switch (searchOfflineMode) {
                case 1:
                    if (NetworkState.getNetworkType() == 0)
                        return querySuggestionsDb(cursor, query);
                    break;
                case 2:
                    if (NetworkState.getNetworkType() == 1)
                        return querySuggestionsDb(cursor, query);
                    break;
                case 3:
                    return querySuggestionsDb(cursor, query);
            }
        }

        return fetchRemoteSuggestions(cursor, query, limit);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private MatrixCursor querySuggestionsDb(MatrixCursor cursor,
                                            String query) {
        // When the database is not installed, the cursor is returned unchanged. The file is opened
        // read-only at the stored directory plus "/sk1.db", and no limit is applied on this path.
        if (DictionaryDatabaseHelper.isDatabaseInstalled(preferences)) {
            DictionaryDatabaseHelper databaseHelper =
                    new DictionaryDatabaseHelper(getContext(), "sk1.db");
            SQLiteDatabase database =
                    SQLiteDatabase.openDatabase(preferences.getString("DATABASE_FILE_PATH_KEY", "") + "/sk1.db", null,
                            SQLiteDatabase.OPEN_READONLY);
            if (StringUtils.containsDevanagari(query)) {
                String sqlString = getQuery(83);
                // The single argument is the upper-cased query followed by %, so "AB" becomes
                // "AB%".
                Cursor dbCursor = database.rawQuery(sqlString, new String[]{query + "%"});
                int count = dbCursor.getCount();
                dbCursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String text = dbCursor.getString(0);
                    cursor.addRow(new Object[] {i, text, i, text, "select_search_suggestion"});
                    dbCursor.moveToNext();
                }
                dbCursor.close();
            } else {
                String sqlString = getQuery(81);
                Cursor searchCursor = database.rawQuery(sqlString, new String[]{query + "%"});
                int count = searchCursor.getCount();
                searchCursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String text = searchCursor.getString(0);
                    cursor.addRow(new Object[] {i, text, i, text, "select_search_suggestion"});
                    searchCursor.moveToNext();
                }
                searchCursor.close();
                // Fewer than 5 matches: also run the fallback query
                if (count < 5) {
                    sqlString = getQuery(82);
                    searchCursor = database.rawQuery(sqlString, new String[]{query + "%"});
                    count = searchCursor.getCount();
                    searchCursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        // The fallback statement's text is read from column 1, whereas the other
                        // statements use column 0.
                        String text = searchCursor.getString(1);
                        // Row ids restart at 0 for the fallback rows, so the same id can appear
                        // twice in the cursor.
                        cursor.addRow(new Object[] {i, text, i, text, "select_search_suggestion"});
                        searchCursor.moveToNext();
                    }
                    searchCursor.close();

                }
            }
            database.close();
        }

        return cursor;
    }
}

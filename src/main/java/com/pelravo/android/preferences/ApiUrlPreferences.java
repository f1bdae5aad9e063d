package com.pelravo.android.preferences;

import android.content.SharedPreferences;

public class ApiUrlPreferences {
    private final SharedPreferences preferences;

    public ApiUrlPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * If no "api_url" is stored, the built-in default address is used.
     */
    public String getApiUrl() {
        return preferences.getString("api_url", "https://www.dictionary.example/");
    }

    /**
     * For classes that were given a fixed base URL of their own: the stored "api_url" when there
     * is one (so a run pointed at another server moves them too), else their own URL.
     */
    public String getApiUrl(String defaultUrl) {
        return preferences.getString("api_url", defaultUrl);
    }
}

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
}

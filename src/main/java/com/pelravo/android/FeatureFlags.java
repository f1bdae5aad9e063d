package com.pelravo.android;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Switches for the app's optional features ("quote_of_the_day", "word_of_the_day",
 * "popular_words_feature", ...). A feature is on unless the shared preferences hold
 * {@code feature_<key> = false}: writing that key turns the feature off for this installation.
 */
public class FeatureFlags {

    private static final String PREFIX = "feature_";

    private final SharedPreferences preferences;

    public FeatureFlags(Application application, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isFeatureEnabled(String key) {
        return preferences.getBoolean(PREFIX + key, true);
    }
}

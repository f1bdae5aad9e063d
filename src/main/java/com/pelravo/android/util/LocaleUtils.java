package com.pelravo.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Calendar;

/**
 * Display settings: the theme mode chosen in ThemeSettings with its dark hours, the text sizes the
 * view/*TextView* classes read, and the quick-search notification switch. Stored in "pelravo_cfg".
 */
public class LocaleUtils {

    /** Theme modes, as ThemeSettings stores them. */
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    public static final int THEME_CUSTOM = 2;
    public static final int THEME_AUTO = 3;

    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_FROM_HOUR = "theme_from_hour";
    private static final String KEY_TO_HOUR = "theme_to_hour";
    private static final String KEY_STICKY_NOTIFICATION = "sticky_notification";

    private static LocaleUtils instance;

    private final Context applicationContext;
    private final SharedPreferences preferences;

    private LocaleUtils(Context context) {
        applicationContext = context.getApplicationContext();
        // The same file as AppPreferences, so keys here must not clash with its keys.
        preferences = applicationContext.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
    }

    public static synchronized LocaleUtils getInstance(Context context) {
        // A new application (a new process, or a new test) gets a new instance.
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new LocaleUtils(context);
        }
        return instance;
    }

    /** A stored float, e.g. "TEXT_SIZE_14sp" in pixels. */
    public float getFloat(String key, float defaultValue) {
        // The key must hold a float; a value of another type throws ClassCastException.
        return preferences.getFloat(key, defaultValue);
    }

    public int getThemeMode() {
        // Light until the user picks another mode.
        return preferences.getInt(KEY_THEME_MODE, THEME_LIGHT);
    }

    public void setThemeMode(int mode) {
        preferences.edit().putInt(KEY_THEME_MODE, mode).apply();
    }

    /** Hour of the day (0-23) at which the custom dark period starts; 18 by default. */
    public int getFromHour() {
        return preferences.getInt(KEY_FROM_HOUR, 18);
    }

    public void setFromHour(int hour) {
        preferences.edit().putInt(KEY_FROM_HOUR, hour).apply();
    }

    /** Hour of the day (0-23) at which the custom dark period ends; 9 by default. */
    public int getToHour() {
        return preferences.getInt(KEY_TO_HOUR, 9);
    }

    public void setToHour(int hour) {
        preferences.edit().putInt(KEY_TO_HOUR, hour).apply();
    }

    /** Whether the quick-search notification stays in the shade (QuickSearchService). */
    public boolean isStickyNotificationEnabled() {
        return preferences.getBoolean(KEY_STICKY_NOTIFICATION, false);
    }

    /**
     * Whether the chosen theme mode asks for the dark theme now: always for dark, during the
     * from-to hours (which may run past midnight) for custom, and when the system is in night mode
     * for auto.
     */
    public boolean isDarkThemeNow(Context context) {
        switch (getThemeMode()) {
            case THEME_DARK:
                return true;
            case THEME_CUSTOM:
                // Local time of the device, read at each call, so the answer changes as the hours
                // pass.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int from = getFromHour();
                int to = getToHour();
                // From 18 to 9 runs past midnight: hours 22 and 3 are dark, 12 is not. From 9 to
                // 18 is dark for 9 through 17. Equal hours give an empty period, never dark.
                return from <= to ? hour >= from && hour < to : hour >= from || hour < to;
            case THEME_AUTO:
                // Only the night bits of uiMode are compared; the other bits describe the UI type.
                int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                return night == Configuration.UI_MODE_NIGHT_YES;
            default:
                // Light, and any stored value not listed, give the light theme.
                return false;
        }
    }
}

package com.pelravo.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's screens are in English whatever the device's language: applyLocale sets the English
 * locale on a context's resources (a dialog created with a context in another locale would
 * otherwise show its framework texts in that language).
 */
public final class LocaleUtils {

    public static final Locale APP_LOCALE = Locale.ENGLISH;

    private LocaleUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Only the language is compared, so any English region is left as it is.
        if (APP_LOCALE.getLanguage().equals(configuration.locale.getLanguage())) {
            return;
        }
        // The change is made on a copy and applied through updateConfiguration, which changes the
        // context's resources in place.
        Configuration updated = new Configuration(configuration);
        updated.setLocale(APP_LOCALE);
        resources.updateConfiguration(updated, resources.getDisplayMetrics());
    }
}

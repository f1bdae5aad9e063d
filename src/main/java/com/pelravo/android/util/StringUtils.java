package com.pelravo.android.util;

/**
 * Small text checks used by the search and database classes.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty and whitespace-only text. */
    public static boolean isBlank(String text) {
        // Trim drops every character up to U+0020, so tabs and newlines count as blank too.
        return text == null || text.trim().isEmpty();
    }

    /** True when the text has at least one character of the Devanagari block (U+0900-U+097F). */
    public static boolean containsDevanagari(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Devanagari lies in the Basic Multilingual Plane, so checking single chars rather
            // than code points finds it.
            if (Character.UnicodeBlock.of(text.charAt(i)) == Character.UnicodeBlock.DEVANAGARI) {
                return true;
            }
        }
        return false;
    }
}

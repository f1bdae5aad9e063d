package com.pelravo.android;

/**
 * Build constants. Gradle would generate this class; the Maven build has none, so it is written by
 * hand for the debug build that this tree produces.
 */
public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("true");

    private BuildConfig() {
    }
}

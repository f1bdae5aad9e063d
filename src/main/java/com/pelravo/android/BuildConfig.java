package com.pelravo.android;

/**
 * Build constants. Gradle would generate this class; the Maven build has none, so it is written by
 * hand for the release build that this tree produces (no HTTP body logging).
 */
public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("false");

    private BuildConfig() {
    }
}

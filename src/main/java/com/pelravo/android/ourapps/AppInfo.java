package com.pelravo.android.ourapps;

/**
 * One of the publisher's other apps as listed on the "our apps" screen: its shown name, the
 * language code that picks its icon, and its package name on the store.
 */
public class AppInfo {

    private final String name;
    private final String language;
    private final String packageName;

    /**
     * Values are stored as given. Null is not checked, so any getter may return null.
     */
    public AppInfo(String name, String language, String packageName) {
        this.name = name;
        this.language = language;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getPackageName() {
        return packageName;
    }
}

package com.pelravo.android.util;

import android.os.Build;

/**
 * Checks for what the device supports.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** The "auto" theme follows the system dark theme, which Android has from 10 (Q) on. */
    public static boolean isAutoThemeSupported() {
        // Q is API level 29; on older devices this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}

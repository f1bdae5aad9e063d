package com.pelravo.android;

/**
 * A result handed back to whoever asked for it. Dialogs (ThemeSettings, SubscriptionDialog) report
 * through onResult; the camera screens and the ad view report a finished analysis through
 * onAnalysisDone. Both do nothing unless overridden, so an implementer overrides the one it needs.
 *
 * @param <T> the type of the result
 */
public interface Callback<T> {

    default void onResult(T result) {
    }

    default void onAnalysisDone(T result) {
    }
}

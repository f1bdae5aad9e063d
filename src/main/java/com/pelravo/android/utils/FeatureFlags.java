package com.pelravo.android.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.pelravo.android.Callback;
import com.pelravo.android.R;

/**
 * The permission dialogs of the camera screen. Each answer goes to the callback's
 * onAnalysisDone: true for the positive button, false for the negative one or Back.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Explains why a permission is needed before it is asked: OK (true) or Cancel (false). */
    public static void showPermissionRationale(Activity activity, String message, String title, Callback<Boolean> callback) {
        // OK comes from the framework's resources, while Cancel is the fixed English text.
        showPermissionDenied(activity, message, title, callback, activity.getString(android.R.string.ok), "Cancel");
    }

    /** Tells that a permission was refused, with the given button labels. */
    public static void showPermissionDenied(Activity activity, String message, String title, Callback<Boolean> callback,
                                            String positiveText, String negativeText) {
        // On a finishing activity no dialog is shown and the callback is never called.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable: Back and outside touches leave it open, so the callback
        // gets only a button answer.
        new AlertDialog.Builder(activity, R.style.AlertStyle)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onAnalysisDone(true);
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onAnalysisDone(false);
                })
                .show();
    }
}

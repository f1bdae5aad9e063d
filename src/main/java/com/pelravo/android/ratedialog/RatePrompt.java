/*
 * Counts app events per key in the rate_prompt SharedPreferences file and shows a rate-the-app
 * dialog once a key's count reaches the threshold set in the static config. State is shared
 * statically: config holds the thresholds and optional text overrides, dialog remembers an open
 * dialog so that only one shows, and listener receives the button outcomes when it is non-null.
 * setConfig must run with thresholds before incrementCount, because counts are kept only for keys
 * that have one.
 */
package com.pelravo.android.ratedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;

import com.pelravo.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RatePrompt {

    /**
     * The default config has no thresholds, so until it is replaced every key is ignored by
     * incrementCount and shouldShowPrompt returns false.
     */
    private static RatePromptConfig config = new RatePromptConfig();
    private static RatePromptListener listener = null;
    /**
     * Held weakly so a finished dialog is not kept alive by this static field.
     */
    private static WeakReference<AlertDialog> dialog = null;

    private RatePrompt() {
    }

    @MainThread
    static void resetCount(@NonNull Context context, @NonNull String key) {
        clearCount(context, key);
    }

    /***
     * Returns true if the count for the key has reached its threshold and the rate_opt_out flag is still true
     */
    public static boolean shouldShowPrompt(@NonNull Context context, @NonNull String key) {
        SharedPreferences pref = context.getSharedPreferences("rate_prompt",
                Context.MODE_PRIVATE);

        // A missing flag reads as true, so prompts are allowed until the rate button stores false.
        if (!pref.getBoolean("rate_opt_out", true))
            return false;
        try {
            // A key without a threshold makes get return null, and unboxing that null throws the
            // NullPointerException caught below. With a threshold of 5, a count of 5 shows the
            // prompt and a count of 4 does not.
            return pref.getInt(key, 0) >= config.eventThresholds.get(key);
        } catch (NullPointerException ignored) {
            return false;
        }
    }

    /***
     * Displays rate prompt dialog
     *
     * @param context - The context of the calling activity or fragment
     */
    @MainThread
    public static void showPrompt(@NonNull Context context, @NonNull String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertStyle);
        showDialog(context, key, builder);
    }

    /***
     * Shows the rate dialog when shouldShowPrompt allows it and returns whether it was shown
     *
     * @param context - The context of the calling activity or fragment
     */
    @MainThread
    public static boolean showPromptIfNeeded(@NonNull Context context, @NonNull String key) {
        if (shouldShowPrompt(context, key)) {
            showPrompt(context, key);
            return true;
        } else {
            return false;
        }
    }

    @MainThread
    public static void incrementCount(@NonNull Context context, @NonNull String key) {
        // Returning early keeps keys without a threshold out of the preferences file.
        if (!config.eventThresholds.containsKey(key))
            return;

        SharedPreferences pref = context.getSharedPreferences("rate_prompt",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Read-add-write: a stored 2 becomes 3; apply updates the in-memory value at once and
        // writes it to disk in the background.
        editor.putInt(key, pref.getInt(key, 0) + 1);
        editor.apply();
    }

    /***
     * Resets counter for the given key
     */
    private static void clearCount(@NonNull Context context, @NonNull String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).edit();
        editor.putInt(key, 0);
        editor.apply();
    }

    /**
     * Replaces the thresholds and the text overrides together; counts already stored in
     * preferences are kept.
     */
    public static void setConfig(RatePromptConfig config) {
        RatePrompt.config = config;
    }

    /***
     * Shows the rate dialog unless one is already showing. 'OK' opens the store page and stops
     * further prompts; the other buttons and cancelling reset the count for the key.
     */
    @UiThread
    private static void showDialog(@NonNull Context context, @NonNull String key, final @NonNull AlertDialog.Builder builder) {
        // A live referent means a dialog is still open, so nothing new is shown; onDismiss clears
        // the reference so the next dialog can appear.
        if (dialog != null && dialog.get() != null) {
            return;
        }
        // A resource id of 0 means not configured, so the built-in string is used.
        final int title = config.titleRes != 0 ? config.titleRes : R.string.rate_dialog_title;
        final int message = config.messageRes != 0 ? config.messageRes : R.string.rate_dialog_message;
        final int cancel = config.cancelRes != 0 ? config.cancelRes : R.string.rate_dialog_cancel;
        final int no = config.noRes != 0 ? config.noRes : R.string.rate_dialog_no;
        final int ok = config.okRes != 0 ? config.okRes : R.string.rate_dialog_ok;

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onRate();
                }

                String defaultUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                // A non-empty configured store URL replaces the Play Store page built from this
                // app's package name.
                String url = !TextUtils.isEmpty(config.storeUrl) ? config.storeUrl : defaultUrl;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                // The count is not reset here; storing false alone makes shouldShowPrompt return
                // false from now on.
                setOptedOut(context, false);
            }
        });
        builder.setNeutralButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onRemindLater();
                }
                // The key's count goes back to 0, so the prompt returns only after the threshold
                // is reached again.
                resetCount(context, key);
            }
        });
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onDecline();
                }
                resetCount(context, key);
            }
        });
        // A back press or a touch outside the dialog is reported to the listener as remind later.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onRemindLater();
                }
                resetCount(context, key);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RatePrompt.dialog.clear();
            }
        });
        RatePrompt.dialog = new WeakReference<>(builder.show());
    }


    /***
     * Stores the rate_opt_out flag; false stops further prompts
     */
    private static void setOptedOut(@NonNull Context context, boolean optedOut) {
        SharedPreferences.Editor editor = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rate_opt_out", optedOut);
        editor.apply();
    }

    public interface RatePromptListener {
        void onRate();

        void onRemindLater();

        void onDecline();
    }

    public static class RatePromptConfig {
        private int titleRes = 0;
        private int messageRes = 0;
        private int okRes = 0;
        private int noRes = 0;
        private int cancelRes = 0;

        private String storeUrl;
        private HashMap<String, Integer> eventThresholds = new HashMap<>();

        public void putThreshold(String key, int val) {
            eventThresholds.put(key, val);
        }
    }
}

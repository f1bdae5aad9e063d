package com.pelravo.android.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.settings.AppSettingsActivity;

/**
 * The taps on the quick-search notification (NotificationHelper): the "left" action comes from
 * the search box and opens the search screen, the "right" action comes from the settings button
 * (and from a tap on the rest of the notification) and opens the settings.
 * <p>
 * The notification opens those screens itself, through {@link #getScreen}: from Android 12 an app
 * that targets it may not start an activity from a service that a notification tap started (a
 * "notification trampoline"), so a tap handed to this service would open nothing there. An intent
 * sent to the service itself is still served by onHandleIntent.
 */
public class NotificationIntentService extends IntentService {

    public static final String TAG = NotificationIntentService.class.getSimpleName();

    /** The search box of the notification. */
    public static final String ACTION_SEARCH = "left";

    /** The settings button of the notification. */
    public static final String ACTION_SETTINGS = "right";

    public NotificationIntentService() {
        // The name labels the IntentService's worker thread.
        super(TAG);
    }

    /**
     * The PendingIntent for a notification tap carrying one of this service's actions: it opens
     * the action's screen directly (as PendingIntent.getActivity, with the same request code and
     * flags).
     */
    public static PendingIntent getScreen(Context context, int requestCode, Intent intent, int flags) {
        // Only the action of the given intent is read; its extras, data and component are not
        // carried into the opened screen.
        return PendingIntent.getActivity(context, requestCode, screenFor(context, intent.getAction()), flags);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An IntentService may be handed a null intent when it is restarted; an intent without an
        // action opens nothing.
        if (intent == null || intent.getAction() == null) return;
        Intent screen = screenFor(this, intent.getAction());
        // An action other than left or right is ignored rather than opening some default screen.
        if (screen != null) {
            startActivity(screen);
        }
    }

    /** The screen an action opens, in a task of its own (it starts outside any activity); null for another action. */
    private static Intent screenFor(Context context, String action) {
        Intent screen;
        if (ACTION_SEARCH.equals(action)) {
            screen = new Intent(context, SearchActivity.class);
        } else if (ACTION_SETTINGS.equals(action)) {
            screen = new Intent(context, AppSettingsActivity.class);
        } else {
            return null;
        }
        // Starting an activity from a service or a PendingIntent needs NEW_TASK; setFlags replaces
        // any flags set before.
        return screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

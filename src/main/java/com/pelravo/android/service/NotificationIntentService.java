package com.pelravo.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.settings.AppSettingsActivity;

/**
 * Receives the taps on the quick-search notification (NotificationHelper): the "left" action comes
 * from the search box and opens the search screen, the "right" action comes from the settings
 * button (and from a tap on the rest of the notification) and opens the settings.
 */
public class NotificationIntentService extends IntentService {

    public static final String TAG = NotificationIntentService.class.getSimpleName();

    /** The search box of the notification. */
    public static final String ACTION_SEARCH = "left";

    /** The settings button of the notification. */
    public static final String ACTION_SETTINGS = "right";

    public NotificationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        Intent screen;
        switch (intent.getAction()) {
            case ACTION_SEARCH:
                screen = new Intent(this, SearchActivity.class);
                break;
            case ACTION_SETTINGS:
                screen = new Intent(this, AppSettingsActivity.class);
                break;
            default:
                return;
        }
        // Started from a service, so the screen needs a task of its own.
        screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(screen);
    }
}

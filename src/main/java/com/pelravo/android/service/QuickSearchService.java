/*
 * Runs a started, unbound background service whose only work on each start command is to
 * optionally promote itself to the foreground with a notification. Callers use startQuickSearch
 * and stopQuickSearch rather than building intents themselves, and the sticky notification setting
 * decides whether a notification appears.
 */
package com.pelravo.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelravo.android.R;
import com.pelravo.android.NotificationHelper;
import com.pelravo.android.util.LocaleUtils;

/**
 * This Service is used to start Quick Search on background
 */
public class QuickSearchService extends Service {

    public static final String TAG = QuickSearchService.class.getSimpleName();

    /**
     * The setting is read on every start command, so a change takes effect at the next start; when
     * it is off, the service keeps running without a foreground notification. Reusing id 195 makes
     * a repeat call update the same notification.
     */
    private void showStickyNotification() {
        LocaleUtils prefs = LocaleUtils.getInstance(this);
        if (prefs.isStickyNotificationEnabled()) {
            startForeground(195, NotificationHelper.getNotificationBuilder(this, getApplicationContext().
                    getString(R.string.channel_id_sticky_notification_qs)).build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        showStickyNotification();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    public static void startQuickSearch(Context context) {
        // Failures from startService or stopService are printed and swallowed, so callers get no
        // signal that the call failed.
        try {
            Intent intent = new Intent(context, QuickSearchService.class);
            context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void stopQuickSearch(Context context) {
        try {
            Intent intent = new Intent(context, QuickSearchService.class);
            context.stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

package com.pelravo.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.dailyquote.QuoteListFragment;
import com.pelravo.android.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: PushNotificationService shows them through NotificationHelper.showRemoteNotification. */
public class PushNotificationTest extends AppTestBase {

    /**
     * The service posts every message under id 950, so each later message replaces the earlier
     * one.
     */
    @Test
    public void messageIsShownAndItsTapOpensTheGoToScreen() {
        // "go_to" names the screen to open: the tap's intent starts MainActivity, which must show
        // the quote list.
        receive(message("New quote", "Today's quote is here").putExtra("go_to", "Quote of the Day"));
        Notification shown = notifications().getNotification(950);
        assertEquals("New quote", shadowOf(shown).getContentTitle().toString());
        assertEquals("Today's quote is here", shadowOf(shown).getContentText().toString());
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The saved intent is started as a real MainActivity, so the check covers the page the app
        // actually opens.
        assertTrue(page(start(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent())) instanceof QuoteListFragment);
    }

    @Test
    public void updateMessageOpensTheStorePageOtherTypesHomeAndDataOnlyMessagesNothing() {
        // The "update" type sends the tap to the app's own store page, built from the package
        // name.
        receive(message("Update", "A new version is out").putExtra("type", "update"));
        Intent store = shadowOf(notifications().getNotification(950).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

        receive(message("News", "Something else").putExtra("type", "news"));
        Intent other = shadowOf(notifications().getNotification(950).contentIntent).getSavedIntent();
        assertTrue(page(start(MainActivity.class, other)) instanceof HomeFragment);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Has no gcm.notification title or body extras, so it is a data-only message.
        receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("go_to", "Word of the Day"));
        assertNull(notifications().getNotification(950));
    }

    private static Intent message(String title, String body) {
        return new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body);
    }

    /** Delivers a message to the app's messaging service, as Firebase does. */
    private static void receive(Intent message) {
        // startCommand(0, 1) runs the service with flags 0 and start id 1, as the system would.
        Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}

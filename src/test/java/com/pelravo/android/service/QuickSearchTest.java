package com.pelravo.android.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.search.SearchActivity;
import com.pelravo.android.settings.AppSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sticky quick-search notification: its search box and settings button. */
public class QuickSearchTest extends AppTestBase {

    @Test
    public void settingsSwitchPostsTheSearchBoxWhoseButtonsOpenSearchAndSettings() {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // Turning the switch on posts the sticky notification under id 195; the second click at
        // the end removes it.
        settings.findViewById(R.id.search_box_switch_button).performClick();
        Notification sticky = notifications().getNotification(195);
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
        assertTrue((sticky.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // contentView is a RemoteViews. Inflating it into a FrameLayout gives real views whose
        // clicks fire their pending intents.
        View box = sticky.contentView.apply(context, new FrameLayout(context));
        box.findViewById(R.id.search_box).performClick();
        // nextScreen takes the started activity off the queue, so each check sees only the click
        // just before it.
        assertEquals(SearchActivity.class.getName(), nextScreen());
        box.findViewById(R.id.setting).performClick();
        assertEquals(AppSettingsActivity.class.getName(), nextScreen());
        // A tap on the rest of the notification opens the settings too.
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(sticky.contentIntent).getSavedIntent().getComponent().getClassName());
        // The pending intent starts an activity.
        assertTrue(shadowOf(sticky.contentIntent).isActivity());

        settings.findViewById(R.id.search_box_switch_button).performClick();
        assertNull(notifications().getNotification(195));
    }

    private String nextScreen() {
        return shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}

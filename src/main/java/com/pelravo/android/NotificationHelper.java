/*
 * Builds and posts the app's notifications: the ongoing quick-search notification with its
 * settings and search-box buttons, a plain ongoing fallback, and notifications for push messages.
 * Each builder targets the channel "notification_channel_id", and configureChannel creates that
 * channel on Android O and higher before the builder is returned or posted. Button and tap targets
 * come from NotificationIntentService.getScreen, where the intent's action ("right" or "left")
 * picks the screen. Posted notifications use fixed ids, so a new post replaces the earlier one of
 * the same kind.
 */
package com.pelravo.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.pelravo.android.service.NotificationIntentService;
import com.pelravo.android.util.CommonUtils;

import java.util.Map;

/**
 * Holds only static methods and no state.
 */
public class NotificationHelper {


    /**
     * Returns an ongoing notification whose tap opens the screen of NotificationIntentService's
     * "right" action.
     */
    public static NotificationCompat.Builder buildDefaultNotification(Context context) {

        // No RemoteViews are built here, so the action is set directly rather than by
        // buildRemoteViews.
        Intent copyToTranslateIntent = new Intent(context, NotificationIntentService.class);
        copyToTranslateIntent.setAction("right");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(context.getString(R.string.pref_title_copy_to_translate));
        builder.setContentText((CharSequence) context.getString(R.string.tap_to_configure));
        // The flags go on to getScreen; FLAG_UPDATE_CURRENT refreshes an existing matching
        // PendingIntent with this intent's extras, and FLAG_IMMUTABLE stops the receiver from
        // changing it.
        builder.setContentIntent(NotificationIntentService.getScreen(
                context,
                0,
                copyToTranslateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Ongoing, so the user cannot swipe it away.
        builder.setOngoing(true);
        configureChannel(context, builder);
        return builder;
    }

    public static void showSearchNotification(Context context) {

        // Two separate intents are needed because buildRemoteViews gives each one its own action;
        // a single shared intent would end up with only the last action set.
        Intent copyToTranslateIntent = new Intent(context, NotificationIntentService.class);
        Intent searchAppIntent = new Intent(context, NotificationIntentService.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        // The dedicated notification icon is used only from Android O on; older versions show the
        // launcher icon.
        builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.drawable.ic_notification : R.mipmap.ic_launcher);
        // The collapsed and expanded views each get their own RemoteViews. Building them sets the
        // intents' actions, and the content intent below relies on that.
        builder.setCustomContentView(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        builder.setCustomBigContentView(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        // A tap on the rest of the notification opens the settings, like the settings button.
        builder.setContentIntent(NotificationIntentService.getScreen(context, 0, copyToTranslateIntent, PendingIntent.FLAG_IMMUTABLE));
        builder.setOngoing(true);
        // The channel must exist before the notification is posted, because on Android O and later
        // a notification on a missing channel is not shown. Id 195 then replaces any earlier copy
        // of this notification.
        configureChannel(context, builder);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(195, builder.build());
    }

    /**
     * Same content as showSearchNotification, but the builder is returned instead of posted; it
     * uses the launcher icon on every version and a heads-up view in place of the big view.
     */
    public static NotificationCompat.Builder buildSearchNotification(Context context) {

        Intent copyToTranslateIntent = new Intent(context, NotificationIntentService.class);
        Intent searchAppIntent = new Intent(context, NotificationIntentService.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setCustomContentView(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        // copyToTranslateIntent already has the "right" action here because buildRemoteViews ran
        // on the line before.
        builder.setContentIntent(NotificationIntentService.getScreen(context, 0, copyToTranslateIntent, PendingIntent.FLAG_IMMUTABLE));
        builder.setCustomHeadsUpContentView(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        builder.setOngoing(true);
        configureChannel(context, builder);
        return builder;
    }

    /**
     * The quick-search notification of buildSearchNotification, posted on the given channel
     * (created here if needed), for QuickSearchService's foreground notification.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String channelId) {
        // The builder already carries the default channel, which configureChannel has created;
        // replacing the channel id makes the notification post to channelId instead.
        NotificationCompat.Builder builder = buildSearchNotification(context);
        builder.setChannelId(channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            // Registering an existing channel id again does not reset its importance; Android only
            // updates its name and description.
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return builder;
    }

    /**
     * Creates the shared channel with low importance, which shows notifications without sound, and
     * gives custom-view notifications the decorated style. Below Android O it does nothing, so the
     * builder gets no style.
     */
    public static void configureChannel(Context context, NotificationCompat.Builder builder) {
        // Notification channels exist only on Android O and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = "notification_channel_name";
            String channelDescription = "notification_channel_desc";
            int channelImportance = NotificationManager.IMPORTANCE_LOW;
            // Initializes NotificationChannel.
            NotificationChannel notificationChannel =
                    new NotificationChannel("notification_channel_id", channelName, channelImportance);
            notificationChannel.setDescription(channelDescription);
            // Adds NotificationChannel to system.
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
    }

    /**
     * Sets the action on both intents, so the intents passed in are changed ("right" for settings,
     * "left" for the search box); each button opens its action's screen.
     */
    private static RemoteViews buildRemoteViews(Context context, Intent i, Intent j) {

        // The layout must contain the setting and search_box views, because their taps are wired
        // below.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_search_box_notification);
        i.setAction("right");
        j.setAction("left");

        remoteViews.setOnClickPendingIntent(R.id.setting, NotificationIntentService.getScreen(
                context,
                0,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.search_box, NotificationIntentService.getScreen(
                context,
                0,
                j,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        return remoteViews;
    }

    /**
     * Posts a push message as a notification. The data keys come from string resources: the type
     * value can replace the MainActivity target with the intent from
     * CommonUtils.buildUpdateIntent, and the go_to value travels in the "whichFragment" extra. A
     * data-only message, with no notification part, posts nothing.
     */
    public static void showRemoteNotification(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(context, MainActivity.class);
        // Empty data, or data without the type key, keeps the MainActivity intent.
        if (data.size() > 0 && data.containsKey(context.getString(R.string.type))) {
            String destination_name = data.get(context.getString(R.string.type));
            // Only the "update" type gives an intent (the Play Store page); any other type keeps
            // the MainActivity one.
            Intent updateIntent = CommonUtils.buildUpdateIntent(context.getPackageName(), destination_name);
            if (updateIntent != null) intent = updateIntent;
        }
        if (data.size() > 0 && data.containsKey(context.getString(R.string.go_to))) {
            // The Play Store intent carries the extra too, and ignores it.
            if (intent != null)
                intent.putExtra("whichFragment", data.get(context.getString(R.string.go_to)));
        }
        if (remoteMessage.getNotification() != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for each matching
            // target, so the extras of a newer message replace those of the one before.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, /* Request code */
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "notification_channel_id");
            notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
            notificationBuilder.setContentText((CharSequence) remoteMessage.getNotification().getBody());
            notificationBuilder.setContentIntent(pendingIntent);
            // Auto-cancel removes the notification once it is tapped.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

            configureChannel(context, notificationBuilder);

            NotificationManager notificationManager =
                    ( NotificationManager ) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Because the id 950 is fixed, each new push notification replaces the previous one
            // instead of stacking.
            notificationManager.notify(950, notificationBuilder.build());
        }
    }

}

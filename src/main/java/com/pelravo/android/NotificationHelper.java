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
 * Builds and posts notifications on the shared "notification_channel_id" channel.
 */
public class NotificationHelper {


    /**
     * Returns an auto-cancel notification whose tap sends the "right" action to
     * NotificationIntentService.
     */
    public static NotificationCompat.Builder buildDefaultNotification(Context context) {

        Intent copyToTranslateIntent = new Intent(context, NotificationIntentService.class);
        copyToTranslateIntent.setAction("right");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        builder.e(R.mipmap.ic_launcher);
        builder.b(context.getString(R.string.pref_title_copy_to_translate));
        builder.a((CharSequence) context.getString(R.string.tap_to_configure));
        // FLAG_UPDATE_CURRENT lets another PendingIntent with request code 0 and a matching intent
        // replace these extras.
        builder.a(PendingIntent.getService(
                context,
                0,
                copyToTranslateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        builder.c(true);
        configureChannel(context, builder);
        return builder;
    }

    /**
     * Posts the search-box notification under id 195, so a second call replaces the first.
     */
    public static void showSearchNotification(Context context) {

        Intent copyToTranslateIntent = new Intent(context, NotificationIntentService.class);
        Intent searchAppIntent = new Intent(context, NotificationIntentService.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        // On O and higher the small icon is the drawable; older versions use the launcher icon.
        builder.e(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.drawable.ic_notification : R.mipmap.ic_launcher);
        builder.b(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        builder.a(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        // This is a broadcast PendingIntent for an intent whose target component is a service.
        builder.a(PendingIntent.getBroadcast(context, 0, copyToTranslateIntent, 0));
        builder.c(true);
        configureChannel(context, builder);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(195, builder.a());
    }

    /**
     * Same layout as showSearchNotification, but it returns the builder and does not post it.
     */
    public static NotificationCompat.Builder buildSearchNotification(Context context) {

        Intent copyToTranslateIntent = new Intent(context, NotificationIntentService.class);
        Intent searchAppIntent = new Intent(context, NotificationIntentService.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_id");
        builder.e(R.mipmap.ic_launcher);
        builder.b(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        builder.a(PendingIntent.getBroadcast(context, 0, copyToTranslateIntent, 0));
        builder.c(buildRemoteViews(context, copyToTranslateIntent, searchAppIntent));
        builder.c(true);
        configureChannel(context, builder);
        return builder;
    }

    /**
     * Re-creating a channel with an existing id is allowed by the platform, so calling this on
     * every build is harmless.
     */
    public static void configureChannel(Context context, NotificationCompat.Builder builder) {
        // Notification channels exist only on Android O and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = "notification_channel_name";
            String channelDescription = "notification_channel_desc";
            // IMPORTANCE_LOW means the notification makes no sound.
            int channelImportance = NotificationManager.IMPORTANCE_LOW;
            // Initializes NotificationChannel.
            NotificationChannel notificationChannel =
                    new NotificationChannel("notification_channel_id", channelName, channelImportance);
            notificationChannel.setDescription(channelDescription);
            // Adds NotificationChannel to system.
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(notificationChannel);
            // Sets a style on the builder for O and higher only.
            builder.a(new NotificationCompat.f_2());
        }
    }

    /**
     * Sets the action on both intents, so the intents passed in are changed ("right" for settings,
     * "left" for the search box).
     */
    private static RemoteViews buildRemoteViews(Context context, Intent i, Intent j) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_search_box_notification);
        i.setAction("right");
        j.setAction("left");

        // The two intents share request code 0 but have different actions, so they yield two
        // separate PendingIntents.
        remoteViews.setOnClickPendingIntent(R.id.setting, PendingIntent.getService(
                context,
                0,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.search_box, PendingIntent.getService(
                context,
                0,
                j,
                PendingIntent.FLAG_UPDATE_CURRENT));

        return remoteViews;
    }

    /**
     * Shows a notification only when the message has a notification part. The data entries "type"
     * and "go_to" can redirect where a tap leads.
     */
    public static void showRemoteNotification(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.B();
        Intent intent = new Intent(context, MainActivity.class);
        if (data.size() > 0 && data.containsKey(context.getString(R.string.type))) {
            String destination_name = data.get(context.getString(R.string.type));
            // May return a different intent than the MainActivity one, for example null, which the
            // check below guards against.
            intent = CommonUtils.buildUpdateIntent(context.getPackageName(), destination_name);
        }
        if (data.size() > 0 && data.containsKey(context.getString(R.string.go_to))) {
            // If buildUpdateIntent returned null, the "go_to" extra is skipped.
            if (intent != null)
                intent.putExtra("whichFragment", data.get(context.getString(R.string.go_to)));
        }
        if (remoteMessage.C() != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, /* Request code */
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "notification_channel_id");
            notificationBuilder.b(remoteMessage.C().b());
            notificationBuilder.a((CharSequence) remoteMessage.C().a());
            notificationBuilder.a(pendingIntent);
            notificationBuilder.a(true);
            notificationBuilder.e(R.mipmap.ic_launcher);

            configureChannel(context, notificationBuilder);

            NotificationManager notificationManager =
                    ( NotificationManager ) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 950 means each new remote notification replaces the previous one.
            notificationManager.notify(950, notificationBuilder.a());
        }
    }

}

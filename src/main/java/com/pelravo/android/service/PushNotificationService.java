/*
 * Handles Firebase Cloud Messaging callbacks: each incoming message is handed to
 * NotificationHelper for display, and each registration token Firebase issues or refreshes through
 * onNewToken is saved in AppPreferences.
 */
package com.pelravo.android.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelravo.android.NotificationHelper;
import com.pelravo.android.util.AppPreferences;

public class PushNotificationService extends FirebaseMessagingService {

    private final String tag = PushNotificationService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NotificationHelper.showRemoteNotification(this, remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppPreferences.getInstance(this).setFirebaseToken(token);
        String message = "refreshed token is " + token;
    }
}

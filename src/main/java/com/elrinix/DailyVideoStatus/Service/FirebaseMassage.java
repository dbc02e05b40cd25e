/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * notification; tapping it opens HomePage. onMessageReceived drops messages without that payload
 * and passes the payload to ShowNotifiction, which builds the notification from its title and body
 * and posts it under a fixed id.
 */
package com.elrinix.DailyVideoStatus.Service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elrinix.DailyVideoStatus.HomePage;
import com.elrinix.DailyVideoStatus.R;

public class FirebaseMassage extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null) {
            return;
        }
        ShowNotifiction(remoteMessage.getNotification());
    }

    @SuppressLint("LongLogTag")
    private void ShowNotifiction(RemoteMessage.Notification notification) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setTicker("Notification")
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody());
        final Intent notificationIntent = new Intent(this, HomePage.class);
        // With CLEAR_TOP, if HomePage is already in the task, the activities above it are closed.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setStyle(new NotificationCompat.InboxStyle());
        // Pattern in milliseconds: wait 1000, then vibrate and pause for 1000 each in turn.
        notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // Tapping the notification also removes it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(contentIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the one still showing.
        mNotifyMgr.notify(1, notificationBuilder.build());
    }
}

/*
 * Stand-in for Firebase Cloud Messaging (push delivery): the service hands the extras of the intent
 * it is started with to onMessageReceived as a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Receives FCM messages and, only when a message has an empty data map, posts a system
 * notification showing the message's notification title and body. Tapping the notification opens
 * MainActivity and dismisses the notification. Messages that carry data entries produce nothing
 * here. On Android 8 and newer, the channel is created just before each notify call.
 */
package com.nornelin.books.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nornelin.books.MainActivity;
import com.nornelin.books.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    private static final String CHANNEL_ID = "notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() <= 0) {
            System.out.println(remoteMessage.getNotification());
            System.out.println("sasasjhajhsah: " + remoteMessage);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody());
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 together with FLAG_UPDATE_CURRENT means every notification reuses one
            // PendingIntent, which is updated in place rather than duplicated.
            PendingIntent intent =PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(intent);
            builder.setAutoCancel(true);
            Notification mNotification = builder.build();
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8 and newer show a notification only through a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an id that already exists leaves that one channel
                // registered, so this call can run on every message.
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Thông báo", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Because the notification id is fixed at 0, each new message replaces the
            // notification currently shown instead of adding another.
            mNotificationManager.notify(0, builder.build());
        }
    }

}

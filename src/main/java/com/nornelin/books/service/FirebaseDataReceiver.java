/*
 * Converts the extras of an incoming message broadcast into a NotificationEntity and hands it to
 * SharedNotification for storage. It reads the message id, the notification title and body, and a
 * "url" extra, and uses "" for any of them that is absent. The entity is stamped with the time of
 * receipt and a false flag. A broadcast whose intent has no extras stores nothing.
 */
package com.nornelin.books.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nornelin.books.entity.NotificationEntity;
import com.nornelin.books.save.SharedNotification;

import java.util.Date;

public class FirebaseDataReceiver extends BroadcastReceiver {
    private static final String TAG = "FirebaseService";
    SharedNotification sharedNotification;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "I'm in!!!");
        // A new store is built on each broadcast from the context that was passed in, because the
        // receiver keeps nothing between calls.
        sharedNotification = new SharedNotification(context);
        if (intent.getExtras() != null) {
            // The timestamp records when this device received the broadcast, not when the message
            // was sent.
            Date newdate = new Date();
            String message_id = intent.getExtras().get("google.message_id") != null && intent.getExtras().get("google.message_id") != "" ? intent.getExtras().get("google.message_id").toString(): "";
            String notification_title = intent.getExtras().get("gcm.notification.title") != null  && intent.getExtras().get("gcm.notification.title") != "" ? intent.getExtras().get("gcm.notification.title").toString(): "";
            String notification_body = intent.getExtras().get("gcm.notification.body") != null && intent.getExtras().get("gcm.notification.body") != ""? intent.getExtras().get("gcm.notification.body").toString(): "";
            String notification_image = intent.getExtras().get("url") != null  && intent.getExtras().get("url") != "" ? intent.getExtras().get("url").toString(): "";

            NotificationEntity notificationEntity =  new NotificationEntity(message_id, notification_title, notification_body, notification_image, newdate, false);
            sharedNotification.addItem(notificationEntity);
        }
    }
}

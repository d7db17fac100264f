/*
 * Turns each incoming push data message into a system notification. onMessageReceived reads the
 * "message" and "post_id" data keys and hands them to sendNotification. That method picks the
 * screen a tap should open, builds a high-priority notification on a fixed channel, makes sure
 * that channel exists on Android 8.0 and newer, and posts the notification.
 */
package com.telnevik.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telnevik.R;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.SingleItems;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
        String post_id = remoteMessage.getData().get("post_id");
        sendNotification(this.getBaseContext(), message, post_id);
    }

    private void sendNotification(Context context, String msg, String post_id) {
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the int cast cannot
        // overflow; two messages in the same second share an id, so the later one replaces the
        // earlier.
        int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        Intent intent;

        // With a post id the tap opens that item's screen and carries the id as an extra; without
        // one it opens the main screen.
        if(post_id!=null) {
            intent = new Intent(context, SingleItems.class);
            intent.putExtra("post_id",post_id);
        }else{
            intent = new Intent(context, MainActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as the request code keeps pending intents from different
        // seconds apart, so each one carries its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        String NOTIFICATION_CHANNEL_ID = "mundliche_prufung";
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String app_name = getResources().getString(R.string.app_name);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_trans)
                .setContentTitle(app_name)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(contentIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 on; creating a channel whose id already exists
        // keeps its user settings.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "MundlichePrufung", NotificationManager.IMPORTANCE_HIGH));

        mNotificationManager.notify(notificationId, mBuilder.build());
    }

}

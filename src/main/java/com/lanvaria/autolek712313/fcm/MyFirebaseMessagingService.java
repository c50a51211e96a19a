/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a status-bar notification that
 * opens MainActivity. onMessageReceived copies the notification payload's title, body and image
 * URI into the instance fields, logs the data payload, sends a broadcast carrying the title and
 * then calls createNotification, which reads url from the same field. onNewToken stores each
 * refreshed registration token through FCMPrefManager under "fcmToken".
 */
package com.lanvaria.autolek712313.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.FCMPrefManager;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These three fields are assigned only when a message has a notification payload, so a
     * data-only message reuses the previous message's values, or the empty strings and null on the
     * first one.
     */
    String title = "";
    String body = "";
    Uri url = null;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            url = remoteMessage.getNotification().getImageUrl();
        }
        Log.e("Fire", new JSONObject(remoteMessage.getData()).toString());
        if (remoteMessage.getData() != null) {
            for (String key : remoteMessage.getData().keySet()) {
                String value = remoteMessage.getData().get(key);
                Log.d("notify2", "Key: " + key + " Value: " + value);
            }
        }
        // The broadcast goes out for every message, before the notification is built, with the
        // title under "some_msg".
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", title);
        sendBroadcast(intent);
        if (remoteMessage.getData().size() > 0) {
        }
        if (remoteMessage.getNotification() != null) {
        }
        createNotification(title, body);
    }

    public void createNotification(String title, String msg) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // A fixed action together with request code 0 maps every message to the same
        // PendingIntent, which is why the flags below matter.
        intent.setAction(Long.toString(5L));
        intent.putExtra("message", msg);
        // url is a Uri extra and is null when the message had no image.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // UPDATE_CURRENT puts this message's extras into a pending intent still unopened.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "AutoLek")
                        .setSmallIcon(R.mipmap.iconmain)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, and there the channel must be
        // registered before notify. Creating a channel whose id already exists leaves it
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("AutoLek", "AutoLek", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

        }
        // The notification id is always 0, so each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FCM Token", "Refreshed token");
        FCMPrefManager.write("fcmToken", token);

    }

}

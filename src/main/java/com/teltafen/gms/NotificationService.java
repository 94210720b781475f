/*
 * Turns push messages into system notifications: onMessageReceived takes the title and body from a
 * message's notification part and passes them to showNotification, which other code can also call
 * directly with its own ID. Tapping the notification opens GameActivity while its static instance
 * is set, and GroupActivity otherwise. Any failure while building or posting the notification is
 * swallowed, so callers never see an exception.
 */
package com.teltafen.gms;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.internal.util.a_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.R;

public class NotificationService extends FirebaseMessagingService {

    public static boolean muted;
    public static boolean allowed;

    // Show a notification
    public static void showNotification(Context context, String title, String message, int ID) {

        // A null title or message throws on isEmpty and lands in the catch below, so null text
        // posts nothing, just as empty text does.
        try {
            // Check data
            if (title.isEmpty() || message.isEmpty()) {
                return;
            }

            // Open activity
            Intent broadcastIntent = null;
            if (GameActivity.instance != null) {
                broadcastIntent = new Intent(context, GameActivity.class);
            } else {
                broadcastIntent = new Intent(context, GroupActivity.class);
            }
            // The context may be this service rather than an activity, and starting an activity
            // from outside one requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK makes the tap replace
            // whatever task was already open.
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Every call uses request code 456, so these pending intents differ only by their
            // target activity class.
            PendingIntent broadcastPending = PendingIntent.getActivity(context, 456, broadcastIntent, PendingIntent.FLAG_IMMUTABLE);

            // Create notification
            Uri notifySound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.icon)
                    .setSound(notifySound)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(broadcastPending);

            NotificationManagerCompat notifyManager = NotificationManagerCompat.from(context);
            // From Android O on, a notification is shown only on a registered channel, so the
            // channel is created before notify is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                a_2.t();
                notifyManager.createNotificationChannel(NotificationChannels.defaultChannel());
            }

            // Posting again with the same ID replaces the earlier notification instead of adding
            // another one.
            notifyManager.notify(ID, notifyBuilder.build());
        }
        catch (Exception e) {
            // Do nothing
        }
    }

    // Receive a message
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Show notification
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            notification = remoteMessage.getNotification();
            if (notification != null) {
                // Every push uses ID 456, so a newer message replaces the older one in the shade;
                // a message with no title or body text posts nothing.
                showNotification(this, notification.getTitle(), notification.getBody(), 456);
            }
        }
    }

    // Refresh token
    @Override
    public final void onNewToken(String token) {
        // The refreshed token is only logged; nothing here stores or sends it.
        Log.i("MessagingService", "Refreshed token: " + token);
    }
}

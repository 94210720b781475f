package com.teltafen.gms;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The channel that notifications are posted on. */
public final class NotificationChannels {
    public static NotificationChannel defaultChannel() {
        return new NotificationChannel("fcm_default_channel", "Notifications", NotificationManager.IMPORTANCE_HIGH);
    }
}

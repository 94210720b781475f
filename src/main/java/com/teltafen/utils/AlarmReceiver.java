package com.teltafen.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltafen.gms.NotificationService;

import java.util.Timer;

/**
 * The reminder alarm: posts the notification it carries unless notifications are not allowed
 * (NotificationService.allowed, set once the permission is granted, is off) or the app is in front.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static Timer timer = null;
    public static AlarmManager alarmManager = null;
    public static PendingIntent pendingIntent = null;
    public static boolean disabled = false;
    /** True while no activity of the app is resumed. */
    public static boolean appPaused = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        pendingIntent = null;
        if (disabled || !NotificationService.allowed || !appPaused) return;
        NotificationService.showNotification(context, intent.getStringExtra("notificationTitle"),
                intent.getStringExtra("notificationBody"), 345);
    }
}

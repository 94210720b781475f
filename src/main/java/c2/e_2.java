package c2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Outlined: the channel that notifications are posted on. */
public final class e_2 {
    public static NotificationChannel c() {
        return new NotificationChannel("fcm_default_channel", "Notifications", NotificationManager.IMPORTANCE_HIGH);
    }
}

package app.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.dispatch.SwitchRunnable;

import com.teltafen.gms.NotificationService;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.LanguageUtils;
import com.teltafen.utils.AlarmReceiver;

import java.util.TimerTask;

/**
 * Timer task that either posts game work to the activity's UI thread or
 * schedules a notification alarm.
 */
public final class ScheduleNotificationTask extends TimerTask {
    public final Activity activity;
    public final Object intent;
    public final Object context;
    /**
     * 0 posts work for the game options to the UI thread; 1 schedules the alarm. The constructor
     * fixes the mode and the types held in activity, intent and context.
     */
    public final int mode;

    /**
     * Posts work for the game options to the activity's UI thread
     *
     * @param manager Owning ad manager
     * @param activ Activity whose UI thread runs the work
     */
    public ScheduleNotificationTask(AdManager manager, GameActivity activ, GameOptions opts) {
        mode = 0;
        // In mode 0 this field holds the AdManager, not an Android Context.
        context = manager;
        activity = activ;
        intent = opts;
    }

    /**
     * Schedules a notification
     *
     * @param activ The activity that caused the query
     * @param opts Intent broadcast by the alarm
     * @param con Context for the pending intent
     */
    public ScheduleNotificationTask(GroupActivity activ, Intent opts, Context con) {
        mode = 1;
        activity = activ;
        intent = opts;
        context = con;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                try {
                    final Activity act = (Activity)activity;
                    final GameOptions opts = (GameOptions)intent;
                    act.runOnUiThread(new SwitchRunnable(this, opts, act, 3));
                } catch (final Exception ignored) {}
            }
            default -> {
                final GroupActivity activ = (GroupActivity)activity;
                final Intent opts = (Intent)intent;

                // Clear any existing alarm for this intent
                if (!AlarmReceiver.disabled) {
                    AlarmManager am = AlarmReceiver.alarmManager;
                    if (am != null) {
                        PendingIntent alarmIntent = AlarmReceiver.pendingIntent;
                        if (alarmIntent != null) {
                            // The old alarm is cancelled before any check below, so every early
                            // return leaves no alarm scheduled.
                            am.cancel(alarmIntent);
                            AlarmReceiver.pendingIntent = null;
                        }
                    }

                    // Scheduling continues only while NotificationService.allowed is set and the
                    // remote switch, which defaults to off, is on.
                    if (!NotificationService.allowed) return;
                    if (!LanguageUtils.getRemoteBoolean("SCHEDULED_NOTIFICATION_ON", false)) return;

                    // Get the language and notification title
                    String title;
                    String message;
                    try {
                        // Get the language
                        String language = LanguageUtils.loadLanguage(activ);

                        // Fetch the alarm text
                        title = LanguageUtils.getRemoteString("SCHEDULED_NOTIFICATION_TITLE_" + language.toUpperCase());
                        message = LanguageUtils.getRemoteString("SCHEDULED_NOTIFICATION_BODY_" + language.toUpperCase());
                    } catch (final Exception ignored) {
                        // A failure reading the language or either remote text abandons
                        // scheduling.
                        return;
                    }
                    if (title.isEmpty() || message.isEmpty()) return; // Check title and body not empty

                    // Add the title and body to the intent
                    opts.putExtra("notificationTitle", title);
                    opts.putExtra("notificationBody", message);

                    // Retrieve the last notification time
                    SharedPreferences prefs = activ.getSharedPreferences("Alarm", Context.MODE_PRIVATE);
                    long now = System.currentTimeMillis();
                    long nextTime = prefs.getLong("nextScheduleTime", 0);
                    long bounceTime = prefs.getLong("nextBounceTime", 0);

                    // Check if it is time to set another alarm
                    boolean alarmNeeded = now <= nextTime || now >= bounceTime;
                    if (!alarmNeeded) return;

                    // Get the delay before showing the notification and the bounce period
                    long delay = LanguageUtils.getRemoteLong(47, 1, 744, "SCHEDULED_NOTIFICATION_DELAY_HOURS") * 3600000L;
                    long bounceTimeout = LanguageUtils.getRemoteLong(6, 0, 31, "SCHEDULED_NOTIFICATION_BOUNCE_DAYS") * 86400000L;

                    // Schedule the next notification
                    nextTime = now + delay;
                    PendingIntent alarmIntent;
                    Context context = (Context)this.context;
                    if ((am = AlarmReceiver.alarmManager) != null) {
                        // Request code 345 with FLAG_IMMUTABLE and FLAG_UPDATE_CURRENT; the intent is
                        // kept so the next run can cancel it. Without an AlarmManager no alarm is set,
                        // but the times below are still saved.
                        AlarmReceiver.pendingIntent = alarmIntent = PendingIntent.getBroadcast(context,
                                345, opts,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, alarmIntent);
                    }

                    // Save time for future use
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("nextScheduleTime", nextTime);
                    // A 48 hour delay and a 6 day bounce period put the bounce time 8 days after
                    // now.
                    editor.putLong("nextBounceTime", nextTime + bounceTimeout);
                    editor.apply();
                }
            }
        }
    }
}

/*
 * Tests how the app posts notifications: a reminder alarm set by the home screen, broadcasts sent
 * to AlarmReceiver while the app is in front or switched off, a push message handled by
 * NotificationService, and the permission prompt shown after a win. These tests share static
 * fields of AlarmReceiver, NotificationService, LanguageUtils, GameActivity and StatsManager, and
 * the map f2.b_2.published, so every one of these is reset before each test and the timer is
 * cancelled again afterwards. Texts and switches for a test are put into f2.b_2.published before
 * the home screen starts.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;
import com.teltafen.gms.NotificationService;
import com.teltafen.utils.AlarmReceiver;

import app.ads.ScheduleNotificationTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Notifications: the reminder alarm, push messages and the permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    /**
     * A running timer is cancelled before its field is cleared, so a schedule left over from an
     * earlier test cannot fire during this one.
     */
    @Before
    public void freshState() {
        if (AlarmReceiver.timer != null) AlarmReceiver.timer.cancel();
        AlarmReceiver.timer = null;
        AlarmReceiver.pendingIntent = null;
        NotificationService.muted = false;
        NotificationService.allowed = false;
        GameActivity.instance = null;
        StatsManager.database = null;
        LanguageUtils.remoteConfig = null;
        LanguageUtils.savedText = null;
        LanguageUtils.reviewManager = null;
        LanguageUtils.reviewInfo = null;
        f2.b_2.published.clear();
    }

    @After
    public void reset() {
        if (AlarmReceiver.timer != null) AlarmReceiver.timer.cancel();
        AlarmReceiver.timer = null;
        f2.b_2.published.clear();
        LanguageUtils.remoteConfig = null;
    }

    /**
     * Returns the controller, not the activity, so tests can pause and stop the home screen to put
     * the app in the background.
     */
    ActivityController<GroupActivity> home() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<GroupActivity> home = Robolectric.buildActivity(GroupActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void reminderAlarmPostsItsNotificationOnceTheAppIsLeft() throws Exception {
        f2.b_2.published.put("SCHEDULED_NOTIFICATION_ON", "true");
        f2.b_2.published.put("SCHEDULED_NOTIFICATION_TITLE_EN", "Solitaire");
        f2.b_2.published.put("SCHEDULED_NOTIFICATION_BODY_EN", "A new deal is waiting");
        // Without this permission the app would have nothing to post, so it is granted before the
        // home screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ActivityController<GroupActivity> home = home();
        // the home screen's timer schedules the alarm on its own thread
        ShadowAlarmManager alarms = shadowOf(AlarmReceiver.alarmManager);
        // Polls up to 200 times, 25 ms apart, so it waits at most about 5 seconds for the timer
        // thread to set the alarm.
        for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(25);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must be more than 46 hours ahead: 46 × 3,600,000 ms is 165,600,000 ms added to
        // the current time.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 46 * 3600000L);
        // The app is sent to the background first, because the next test shows nothing is posted
        // while it is in front.
        home.pause().stop();
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        // The notification is looked up by id 345, and it must carry the English title and body
        // put in above.
        Notification posted = shadowOf(notifications).getNotification(345);
        assertNotNull(posted);
        assertEquals("Solitaire", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new deal is waiting", posted.extras.getString(Notification.EXTRA_TEXT));

        // a later run, after the remote text changed, schedules the alarm with the new text
        f2.b_2.published.put("SCHEDULED_NOTIFICATION_BODY_EN", "Your daily deal is ready");
        // Cleared again, as freshState does, before the task runs a second time with the changed
        // body text.
        LanguageUtils.remoteConfig = null;
        // The task is run at once on this thread instead of waiting for the timer again.
        new ScheduleNotificationTask(home.get(), new Intent(context, AlarmReceiver.class), context).run();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        posted = shadowOf(notifications).getNotification(345);
        assertEquals("Your daily deal is ready", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void alarmPostsNothingWhileMutedOrWhileTheAppIsInFront() {
        Intent alarm = new Intent(context, AlarmReceiver.class)
                .putExtra("notificationTitle", "Solitaire").putExtra("notificationBody", "A new deal is waiting");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ActivityController<GroupActivity> home = home();
        // With the permission granted, starting the home screen must set allowed.
        assertTrue(NotificationService.allowed);
        context.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        // The home screen is still in front, so the broadcast posts nothing.
        assertEquals(0, shadowOf(notifications).size());
        home.pause().stop();
        // notifications switched off
        NotificationService.allowed = false;
        context.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        // Even with the app in the background, nothing is posted once allowed is false.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pushMessagePostsItsNotificationOpeningTheHomeScreen() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The title and body given to the message must show up on the notification with id 456.
        service.onMessageReceived(new RemoteMessage("Daily challenge", "Try today's deal"));
        Notification posted = shadowOf(notifications).getNotification(456);
        assertNotNull(posted);
        assertEquals("Daily challenge", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try today's deal", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("fcm_default_channel", posted.getChannelId());
        // Tapping the notification must open GroupActivity, the home screen.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(GroupActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** Wins a game for a new star; from 3 stars on this asks for the permission. Then closes the finish popup. */
    static GameActivity winAndCloseFinishPopup(String name) {
        GameActivity game = AppJobsTest.startGame(name);
        CloudJobsTest.win(game.board);
        ShadowLooper.idleMainLooper();
        // A win must show a RemoveConfirmPopup, and it is closed before the caller looks for the
        // permission prompt.
        assertTrue(game.popup instanceof RemoveConfirmPopup);
        game.popup.dismiss();
        ShadowLooper.idleMainLooper();
        return game;
    }

    @Test
    public void permissionPromptRefusedLaterIsNotAskedAgainBeforeItsTime() {
        // The prompt's English text is put in before the home screen starts.
        f2.b_2.published.put("REQUEST_NOTIFICATION_PERMISSION_MESSAGE_EN", "Get a reminder of new deals?");
        new StatsManager(context);
        CloudJobsTest.saveStats("Spider", 1);
        CloudJobsTest.saveStats("FreeCell", 3);
        // at exactly 3 stars the review flow goes first: win from 3 to 4
        GroupActivity home = home().get();
        winAndCloseFinishPopup("Klondike");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        // The neutral button is the "later" choice, and the asserts below check it saves a time
        // without refusing for good.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        SharedPreferences asked = home.getSharedPreferences("Notification", 0);
        // Both flags are read with defaults opposite to the values expected, so a flag that was
        // never written fails the test.
        assertFalse(asked.getBoolean("firstTimeAskAgain", true));
        assertFalse(asked.getBoolean("dontAskAgain", false));
        assertTrue(asked.getLong("lastAskTime", 0) > 0);

        winAndCloseFinishPopup("Yukon");
        // The latest dialog is still the first prompt, so the second win, coming before the wait
        // has passed, asked nothing.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // Choosing "later" must not mute notifications.
        assertFalse(NotificationService.muted);
    }
}

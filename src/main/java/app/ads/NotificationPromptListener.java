/*
 * Dialog click handler whose mode, fixed at construction, picks the action. Mode 0 records the
 * answer to the notification prompt, mode 1 hides a popup's timing views and turns off the time
 * display, and mode 2 stores the answer to a rating prompt. Any other mode resets every game's
 * statistics. The target is cast to a different type in each mode, so the mode and target given to
 * the constructor must match. showNotificationPrompt builds the permission dialog around a
 * listener and records when it was shown.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.ResetStatsDialog;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameStats;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.LanguageUtils;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.RemoveConfirmPopup;
import com.teltafen.solsuite.StatisticsDatabase;
import com.teltafen.solsuite.StatsManager;

import java.util.Collection;

public final class NotificationPromptListener implements DialogInterface.OnClickListener {
    /**
     * 0 notification prompt, 1 timing popup, 2 rating prompt, any other value statistics reset.
     */
    public final int mode;
    /**
     * Not final because showNotificationPrompt replaces it with the group activity.
     */
    public Object target;
    public NotificationPromptListener() {
        mode = 0;
    }
    public NotificationPromptListener(Object o, int m) {
        mode = m;
        target = o;
    }
    /**
     * The listener should be a mode-0 instance, since onClick casts its new group target to
     * ComponentActivity; activity only supplies resources and the dialog context.
     */
    public static void showNotificationPrompt(NotificationPromptListener listener,
            GameActivity activity, GroupActivity group, String str) {
        final String FONT_OPEN = "<font color='#330099'>";
        final String CLOSE = "</font>";
        Resources resources = activity.getResources();
        // Must precede the preference write below, which reads the preferences from this target.
        listener.target = group;
        final String TITLE = FONT_OPEN + resources.getString(R.string.notification_prompt) + CLOSE;
        final String Yes = resources.getString(R.string.notification_allow);
        final String Later = resources.getString(R.string.notification_later);
        final String Never = resources.getString(R.string.notification_dont_ask_again);
        AlertDialog alert = new AlertDialog.Builder(activity, R.style.DialogTheme).setIcon(
                R.drawable.notifications).setTitle(Html.fromHtml(TITLE)).setMessage(str)
                .setPositiveButton(Yes, listener).setNeutralButton(Later, listener)
                .setNegativeButton(Never, listener).create();
        alert.show();
        // Saved right after show, before any button is pressed, so it marks the last time the user
        // was asked even when they never answer.
        long now = System.currentTimeMillis();
        SharedPreferences pref = ((ComponentActivity) listener.target).getSharedPreferences(
                "Notification", 0);
        SharedPreferences.Editor key = pref.edit();
        key.putLong("lastAskTime", now);
        key.apply();
    }
    @Override
    public void onClick(DialogInterface d, int choice) {
        switch (mode) {
            case 0:
                try {
                    SharedPreferences pref = ((ComponentActivity) target).getSharedPreferences(
                            "Notification", 0);
                    SharedPreferences.Editor key = pref.edit();
                    // Every answer, Later included, clears the first-time flag; only Never sets
                    // dontAskAgain.
                    key.putBoolean("firstTimeAskAgain", false);
                    switch (choice) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            key.putBoolean("dontAskAgain", true);
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            ComponentActivity componentActivity = (ComponentActivity) target;
                            // the runtime notification permission exists from API 33 on
                            if (Build.VERSION.SDK_INT >= 33) {
                                componentActivity.registerForActivityResult(
                                        new ActivityResultContracts.RequestPermission(),
                                        new callbacks.PermissionResultCallback(20))
                                        .launch("android.permission.POST_NOTIFICATIONS");
                            }
                            break;
                        default:
                            break;
                    }
                    key.apply();
                } catch (Exception ignored) {
                }
                // Outside the try, so the dialog closes even when the cast or the preference write
                // fails.
                d.dismiss();
                break;
            case 1:
                RemoveConfirmPopup popup = (RemoveConfirmPopup) target;
                popup.anchorView.findViewById(R.id.result).setVisibility(View.GONE);
                popup.anchorView.findViewById(R.id.game_time).setVisibility(View.GONE);
                popup.anchorView.findViewById(R.id.fastest).setVisibility(View.GONE);
                // The setting is a static GameActivity field, so every screen reading it sees time
                // display off, and it is saved at once.
                GameOptions settings = GameActivity.settings;
                settings.showTime = false;
                settings.savePreferences(false);
                break;
            case 2:
                GameActivity gameActivity = (GameActivity) target;
                SharedPreferences pref = gameActivity.getSharedPreferences("RateMe", 0);
                SharedPreferences.Editor key = pref.edit();
                // Never stores state -1 and Rate stores 1; any other button leaves state unchanged
                // but still clears the saved link below.
                switch (choice) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        key.putInt("state", -1);
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            // The store link is read from the static LanguageUtils.savedText and
                            // cleared after every click, so an old link is not reused.
                            final String uri_like = LanguageUtils.savedText;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri_like));
                            // Starts the viewer in its own task; a failed launch is ignored but
                            // state 1 is still saved.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            gameActivity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        key.putInt("state", 1);
                        break;
                    default:
                        break;
                }
                key.apply();
                LanguageUtils.savedText = null;
                d.dismiss();
                break;
            default:
                // clears the statistics of all games
                ResetStatsDialog checkBox = (ResetStatsDialog) target;
                GameActivity activity = checkBox.activity;
                // The instance is not kept; only the static StatsManager.database and recordGame
                // are used after it.
                new StatsManager(activity);
                for (GameStats game : (Collection<GameStats>) StatisticsDatabase.loadAllGames(StatsManager.database).values()) {
                    // Each stored game is rewritten under its own name with every count and time
                    // set to zero.
                    StatsManager.recordGame(game.gameName, 0, 0L, 0, 0L, 0, 0L, 0);
                }
                // Refresh and publish run once after the loop, not per game.
                activity.showStatsPopup();
                StatsManager.publishSnapshot(activity.getApplicationContext());
                break;
        }
    }
}

/*
 * Connects the app to Play Games Services: it checks sign-in once, opens leaderboards, and saves
 * and loads two cloud snapshots. "GameHints" serves the game screen and "GameProgress" the group
 * screen. Each sync method returns at once unless enabled is true. Otherwise it posts a "sync
 * started" message to the matching listener, opens the snapshot, and chains a numbered failure
 * listener and a continuation that reads or writes it. The activity stored by onActivityReady is
 * the context for every client and message, including those in the continuations, so it must run
 * before any sync call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class GoogleCloudManager implements ScreenshotHost {
    /**
     * Shared with the continuations, which read it when their tasks finish rather than when they
     * were created.
     */
    public Activity activity;
    public CloudCallback gameListener;
    public CloudCallback groupListener;
    /**
     * Set before the first sign-in check and never cleared here, so later onActivityReady calls
     * only replace the activity.
     */
    public boolean signInStarted;
    /**
     * Gate for every sync and leaderboard call; nothing in this class assigns it.
     */
    public boolean enabled;
    @Override
    public void onActivityReady(Activity activity) {
        try {
            this.activity = activity;
            // The activity is stored before this return, so sync calls use the newest one even
            // when sign-in already started or Play services are unusable.
            if (signInStarted || !canShow(activity)) return;
            signInStarted = true;
            PlayGamesSdk.initialize(activity);
            GamesSignInClient signInClient = PlayGames.getGamesSignInClient(activity);
            // Returns before authentication is known; the result is handled later by the listener.
            signInClient.isAuthenticated().addOnCompleteListener(new auth.SignInCompleteListener(this, 13));
        } catch (Exception ex) {
            AppHelpers.logError("onStart exception: ", "GoogleCloudUtils", ex);
        }
    }
    @Override
    public void onDismiss() {
        if (!enabled) return;
        CloudCallback callback = gameListener;
        if (callback != null) {
            Context context = activity;
            if (context != null) {
                final String msg = context.getResources().getString(R.string.sync_started_sync);
                callback.onMessage(msg, true);
            }
        }
        try {
            SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
            final String HINTS = "GameHints";
            // Opens "GameHints", creating it if absent, with conflict policy 3, the API's
            // most-recently-modified rule; the continuation receives the opened snapshot.
            client.open(HINTS, true, 3).addOnFailureListener(new SnapshotFailureListener(this, 1)).continueWith(new SnapshotResultContinuation(this));
        } catch (Exception ex) {
            AppHelpers.logError("requestHintDataLoad exception: ", "CloudUtils", ex);
        }
    }
    @Override
    public boolean isActive() {
        return enabled;
    }
    @Override
    public void onListsReady(ArrayList offlineList, ArrayList onlineList) {
        if (!enabled) return;
        // Each call starts its own thread for the list work, keeping it off the caller's thread.
        new Thread(new sync.CloudListsTask(this, offlineList, onlineList, 2)).start();
    }
    @Override
    public void onStatsReady(HashMap data) {
        if (!enabled) return;
        new Thread(new backup.CloudMapTask(this, false, data, 2)).start();
    }
    @Override
    public void onImageSaved(Bitmap file, byte[] data) {
        if (!enabled) return;
        CloudCallback callback = gameListener;
        if (callback != null) {
            Context context = activity;
            if (context != null) {
                final String msg = context.getResources().getString(R.string.sync_started_sync);
                callback.onMessage(msg, true);
            }
        }
        try {
            SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
            final String HINTS = "GameHints";
            // Same snapshot and policy as onDismiss, but failure code 0 and an uploader that
            // writes data with the bitmap as cover.
            client.open(HINTS, true, 3).addOnFailureListener(new SnapshotFailureListener(this, 0)).continueWith(new HintDataUploader(this, data, file, client));
        } catch (Exception ex) {
            AppHelpers.logError("updateHintDataState exception: ", "CloudUtils", ex);
        }
    }
    @Override
    public void onImageCompressed(Bitmap file, int totalScore, byte[] data) {
        if (!enabled) return;
        CloudCallback callback = groupListener;
        if (callback != null) {
            Context context = activity;
            if (context != null) {
                final String msg = context.getResources().getString(R.string.sync_started_sync);
                callback.onMessage(msg, true);
            }
        }
        try {
            SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
            final String PROGRESS = "GameProgress";
            // Policy 4 is the API's highest-progress rule, so the total score stored as progress
            // decides which conflicting save is kept.
            client.open(PROGRESS, true, 4).addOnFailureListener(new SnapshotFailureListener(this, 2)).continueWith(new AppDataUploader(this, data, file, totalScore, client));
        } catch (Exception ex) {
            AppHelpers.logError("updateAppDataState exception: ", "CloudUtils", ex);
        }
    }
    @Override
    public void onRefresh() {
        if (!enabled) return;
        CloudCallback callback = groupListener;
        if (callback != null) {
            Context context = activity;
            if (context != null) {
                final String msg = context.getResources().getString(R.string.sync_started_sync);
                callback.onMessage(msg, true);
            }
        }
        try {
            SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
            final String PROGRESS = "GameProgress";
            // The loader passes the bytes to groupListener, the same screen that got the start
            // message above.
            client.open(PROGRESS, true, 4).addOnFailureListener(new SnapshotFailureListener(this, 3)).continueWith(new AppDataLoader(this));
        } catch (Exception ex) {
            AppHelpers.logError("requestAppDataLoad exception: ", "CloudUtils", ex);
        }
    }
    @Override
    public boolean canShow(Activity activity) {
        try {
            int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // An outdated Play services install still counts as usable; any other status, or an
            // exception, gives false.
            return (available == ConnectionResult.SUCCESS || available == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
        } catch (Exception ignored) {
        }
        return false;
    }
    @Override
    public void showDialog(FragmentActivity activity, String leaderboard) {
        if (!enabled) return;
        try {
            // The leaderboard screen opens only if the intent task succeeds; failures are neither
            // logged nor shown.
            PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboard).addOnSuccessListener(new leaderboards.LeaderboardIntentListener(activity, 22));
        } catch (Exception ex) {
            AppHelpers.logError("showLeaderboards exception: ", "CloudUtils", ex);
        }
    }
    @Override
    public void attachGame(GameActivity game) {
        // Receives the "GameHints" messages from onDismiss, onImageSaved and HintDataUploader.
        gameListener = game;
    }
    @Override
    public void attachGroup(GroupActivity group) {
        // Receives the "GameProgress" messages and loaded data from onImageCompressed, onRefresh
        // and the two continuations.
        groupListener = group;
    }
}

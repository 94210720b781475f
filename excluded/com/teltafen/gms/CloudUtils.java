/*
 * Declares what the game expects from an optional online games service: lifecycle hooks that take
 * the current Activity, sign-in state, leaderboard screens and score upload, achievement reveal
 * and unlock, and saving or loading a named block of app data. Results arrive asynchronously
 * through the CloudListener given to setListener.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/** Interface for interactions with some cloud service (achievements, leaderboards, etc.). */
public interface CloudUtils {

    public void setListener(CloudListener listener);

    public boolean haveCloud(Activity context);

    public void onStart(Activity context, boolean interactive);

    public boolean isSignedIn();

    public void showLeaderboards(Activity context);

    public void showLeaderboard(Activity context, String id);

    public void updateLeaderboards(Map<String, Long> scoresByID);

    public void updateAchievements(List<String> dlsToShow, List<String> completedIDs);

    public void updateAppDataState(String snapID, Bitmap snapshot, int totalWins, byte[] data);

    public void requestAppDataLoad(String snapID);

    public void onStop(Activity context);

    public void onMainDestroy(Activity context);

    /**
     * Callbacks report a completed sign-in, sync progress text (true while a sync is running), and
     * the bytes loaded for a snapshot id.
     */
    public interface CloudListener {
        public void onSignIn();
        public void onSyncReport(boolean syncInProgress, String report);
        public void onAppDataLoaded(String snapID, byte[] data);
    }
}

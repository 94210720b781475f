// Stand-in for Play Games v2 (com.google.android.gms.games.LeaderboardsClient): scores are recorded in PlayGames.calls; the leaderboard Intent opens nothing.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LeaderboardsClient {
    LeaderboardsClient() {}

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        PlayGames.calls.add("getLeaderboardIntent " + leaderboardId);
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboard_id", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        PlayGames.calls.add("submitScore " + leaderboardId + " " + score);
    }
}

// Stand-in for Play Games v2 (com.google.android.gms.games.PlayGames): hands out the stand-in clients; leaderboard and achievement calls go to the calls list for tests.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayGames {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) { return new GamesSignInClient(); }
    public static SnapshotsClient getSnapshotsClient(Activity activity) { return new SnapshotsClient(); }
    public static LeaderboardsClient getLeaderboardsClient(Activity activity) { return new LeaderboardsClient(); }
    public static AchievementsClient getAchievementsClient(Activity activity) { return new AchievementsClient(); }
}

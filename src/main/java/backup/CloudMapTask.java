/*
 * Submits every score in the map to Play Games leaderboards, one call per entry, through the
 * leaderboards client of the owner's activity.
 */
package backup;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

import app.ads.GoogleCloudManager;

import java.util.HashMap;
import java.util.Map;

/** Submits each leaderboard's score. */
public final class CloudMapTask implements Runnable {
    public final GoogleCloudManager owner;
    public final boolean flag;
    public final HashMap scores;
    public final int kind;

    public CloudMapTask(GoogleCloudManager owner, boolean flag, HashMap scores, int kind) {
        this.owner = owner;
        this.flag = flag;
        this.scores = scores;
        this.kind = kind;
    }

    @Override
    public void run() {
        LeaderboardsClient client = PlayGames.getLeaderboardsClient(owner.activity);
        // The map is raw, so each key must be a String leaderboard id and each value a Number, or
        // the casts throw ClassCastException; an empty map submits nothing.
        for (Object o : scores.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            client.submitScore((String) e.getKey(), ((Number) e.getValue()).longValue());
        }
    }
}

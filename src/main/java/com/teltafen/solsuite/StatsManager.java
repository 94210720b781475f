/*
 * Gives the app static access to game statistics. The first constructor call creates the shared
 * StatisticsDatabase, and the static methods read its cached map of all games to build totals,
 * star counts and a text snapshot. recordGame writes a finished game's numbers through loadGame
 * and saveGame, which also invalidates the cache. publishSnapshot and submitLeaderboards pass
 * derived figures to the cloud manager obtained from SoundManager.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ads.SoundManager;

import java.util.HashMap;

public final class StatsManager {

    // Database for storing stats
    public static StatisticsDatabase database;

    // Star threshholds
    public static final int[] starThresholds = new int[] { 1, 3, 10 };

    // Initialize
    public StatsManager(Context context) {
        // The database is static and created once, for the first context passed in; later
        // instances reuse it.
        if (database == null) {
            // Create DB and blank cache to require reload
            StatisticsDatabase db = new StatisticsDatabase(context, "GameStatistics", null, 1);
            db.statsCache = null;

            // Open DB
            database = db;
        }
    }

    // Format time
    public static String formatTime(long numMillis, boolean suppressZero) {

        // Negative times, and zero unless suppressZero is set, show a placeholder. Example:
        // 3725000 ms is 3725 s, that is 62 min 5 s, and 62 min is 1 h 2 min, giving "1:02:05";
        // 65000 ms gives "1:05".
        if (numMillis < 0 || (numMillis == 0 && !suppressZero)) {
            return "- : - -";
        }
        long numSeconds = (numMillis / 1000);
        long numMinutes = (numSeconds / 60);
        numSeconds = (numSeconds % 60);
        long numHours = (numMinutes / 60);
        numMinutes = (numMinutes % 60);
        if (numHours > 0) {
            return String.format("%d:%02d:%02d", numHours, numMinutes, numSeconds);
        }
        return String.format("%d:%02d", numMinutes, numSeconds);
    }

    // Load game stats
    public static GameStats getGame(String gameName) {
        GameStats gameStats;
        HashMap savedGames = StatisticsDatabase.loadAllGames(database);
        // The cached object itself is returned, so changes to it alter the shared map; an unknown
        // game gets a fresh empty instance that is not stored.
        gameStats = (GameStats) savedGames.get(gameName);
        if (gameStats != null) {
            return gameStats;
        }
        return new GameStats(gameName);
    }

    // Total best score
    public static int totalBestScore() {
        HashMap savedGames = StatisticsDatabase.loadAllGames(database);
        int total = 0;
        for (Object gameStats : savedGames.values()) {
            int currScore = ((GameStats) gameStats).getInt("bestscore");
            // Games without a best score count as 0, and negative scores are skipped.
            if (currScore > 0) {
                total += currScore;
            }
        }
        return total;
    }

    // Total star count
    public static int totalStars() {
        HashMap savedGames = StatisticsDatabase.loadAllGames(database);
        int total = 0;
        for (Object gameStats : savedGames.values()) {
            total += ((GameStats) gameStats).getStars();
        }
        return total;
    }

    // Total wins
    public static int totalWins(HashMap savedGames) {
        int total = 0;
        for (Object gameStats : savedGames.values()) {
            int currScore = ((GameStats) gameStats).getInt("wins");
            total += currScore;
        }
        return total;
    }

    // Serialize all data
    public static byte[] serializeAll(HashMap savedGames) {

        try {
            StringBuilder builder = new StringBuilder();

            // Each game becomes one line "name:stats", so a newline inside a name or value would
            // split an entry.
            for (Object gameStats : savedGames.values()) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(((GameStats) gameStats).gameName);
                builder.append(":");
                builder.append(((GameStats) gameStats).serialize());
            }

            return builder.toString().getBytes("utf-8");

        } catch (Exception e) {
            // On failure this returns null, so callers must handle a missing payload.
            return null;
        }
    }

    // Deserialize all data
    public static HashMap deserializeAll(byte[] serializedData) {

        HashMap map = new HashMap();
        try {
            String data = new String(serializedData, "utf-8");
            String[] arr = data.split("\n");
            for (String s : arr) {
                // The limit of 2 splits at the first ":", so a game name must not contain ":"
                // while the stats text may. Lines without ":" are skipped, and a failure keeps the
                // games read so far.
                String[] data2 = s.split(":", 2);
                if (data2.length == 2) {
                    GameStats gameStats = new GameStats(data2[0]);
                    gameStats.parseValues(data2[1]);
                    map.put(data2[0], gameStats);
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    // Publish a snapshot of all stats
    public static void publishSnapshot(Context context) {
        HashMap savedGames = StatisticsDatabase.loadAllGames(database);
        byte[] data = serializeAll(savedGames);
        int totalWins = totalWins(savedGames);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // Sends the app icon, the summed wins and the serialized bytes together to the cloud
        // manager.
        SoundManager.getCloudManager(context).onImageCompressed(bitmap, totalWins, data);
    }

    // Submit leaderboards
    public static void submitLeaderboards(Context context) {
        HashMap savedGames = StatisticsDatabase.loadAllGames(database);
        long totalWins = 0;
        long totalGames = 0;
        long[] starCount = new long[] { 0, 0, 0, 0 };
        for (Object gameStats : savedGames.values()) {
            int currWins = ((GameStats) gameStats).getInt("wins");
            totalWins += currWins;
            int currStars = ((GameStats) gameStats).getStars();
            // getStars returns 0 to 3 because there are three thresholds, which fits this
            // four-slot array.
            starCount[currStars] += 1;
        }
        // These two lines make each slot count the games with at least that many stars. Example:
        // 2, 1 and 1 games with one, two and three stars give slot 3 = 1, slot 2 = 2 and slot 1 =
        // 4, so totalGames = 4 + 2 + 1 = 7.
        starCount[2] += starCount[3];
        starCount[1] += starCount[2];
        totalGames = starCount[1] + starCount[2] + starCount[3];

        HashMap achievements = new HashMap();
        // Each figure is keyed by a fixed identifier string, and the whole map is handed to the
        // cloud manager.
        achievements.put("CgkI_LbR-ewfEAIQAQ", totalWins);
        achievements.put("CgkI_LbR-ewfEAIQAg", totalGames);
        achievements.put("CgkI_LbR-ewfEAIQAw", starCount[1]);
        achievements.put("CgkI_LbR-ewfEAIQBA", starCount[2]);
        achievements.put("CgkI_LbR-ewfEAIQBQ", starCount[3]);
        SoundManager.getCloudManager(context).onStatsReady(achievements);
    }

    // Record an end game
    public static GameStats recordGame(String gameName, int isWin, long timeElapsed, int startedCount, long startedTime, int wonCount, long minTime, int maxScore) {

        // Load stats
        GameStats stats = StatisticsDatabase.loadGame(database, gameName);

        // Update stats
        stats.putNumber(isWin, "wins");
        // Each putNumber overwrites the stored value rather than adding to it, so these arguments
        // become the new values exactly as given; wins is written from isWin.
        stats.putNumber(timeElapsed, "time");
        stats.setStartCounts(startedCount, startedTime);
        stats.putNumber(wonCount, "finishes");
        stats.putNumber(minTime, "fastest");
        stats.putNumber(maxScore, "bestscore");

        // Save stats
        StatisticsDatabase.saveGame(database, stats);

        // If loadGame hit a read error, saveGame skips writing, but the updated stats are still
        // returned.
        return stats;
    }
}

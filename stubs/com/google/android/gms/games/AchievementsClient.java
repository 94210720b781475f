// Stand-in for Play Games v2 (com.google.android.gms.games.AchievementsClient): reveal and unlock are recorded in PlayGames.calls.
package com.google.android.gms.games;

public final class AchievementsClient {
    AchievementsClient() {}

    public void reveal(String id) { PlayGames.calls.add("reveal " + id); }
    public void unlock(String id) { PlayGames.calls.add("unlock " + id); }
}

/*
 * Runs the cloud features on a Play Store install with a signed-in Play Games session. It covers
 * the home screen's leaderboard and sync tabs, score and award calls after a win, and merging a
 * saved progress snapshot into local statistics. Setup clears the cached installer, the cloud
 * manager, the statistics database, the recorded PlayGames calls and the saved snapshots, so each
 * test sees only its own. Results are read from PlayGames.calls, strings of call name and
 * argument, and from SnapshotsClient.saved, keyed by snapshot name.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.ads.SoundManager;
import platform.AppStoreDetector;

/** Cloud jobs on a Play Store install with the Play Games stand-in signed in (as it starts): tabs, leaderboards, progress snapshot. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void playStoreInstall() {
        // Installer cleared and then set to the Play Store package, the order AppStoreDetectorTest
        // uses, so the store is detected afresh.
        AppStoreDetector.installer = null;
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        // Cleared so nothing built for an earlier test is reused.
        SoundManager.cloudManager = null;
        StatsManager.database = null;
        GamesSignInClient.signedIn = true;
        PlayGames.calls.clear();
        SnapshotsClient.saved.clear();
    }

    @After
    public void reset() {
        AppStoreDetector.installer = null;
        SoundManager.cloudManager = null;
    }

    GroupActivity home() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        GroupActivity home = Robolectric.buildActivity(GroupActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Reads the game's stored statistics, overwrites only its wins and writes the record back.
     * StatsManager.database must be open first, as the merge test ensures by constructing
     * StatsManager.
     */
    static void saveStats(String game, int wins) {
        GameStats stats = StatisticsDatabase.loadGame(StatsManager.database, game);
        stats.putNumber(wins, "wins");
        StatisticsDatabase.saveGame(StatsManager.database, stats);
    }

    /**
     * Decodes the bytes saved under "GameProgress" as UTF-8; null when no snapshot was saved.
     */
    static String cloudProgress() {
        byte[] bytes = SnapshotsClient.saved.get("GameProgress");
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Moves every card onto the foundations, then runs the check that follows each move (as when the last card lands). */
    static void win(SolitaireBoard board) {
        // Piles with a positive size limit are taken as foundations; every pile with limit 0 is
        // emptied into them in order.
        ArrayList<CardPile> foundations = new ArrayList<>();
        for (CardPile pile : board.piles) if (pile.getRules().sizeLimit > 0) foundations.add(pile);
        int f = 0;
        for (CardPile pile : board.piles) {
            while (pile.getRules().sizeLimit == 0 && pile.getSize() > 0) {
                CardPile to = foundations.get(f);
                // Room is the limit minus the cards already there. With a limit of 13 and 10
                // cards, room is 3: a pile of 5 moves 3, and the next pass finds room 0 and moves
                // on to the next foundation. This loop does not check suit or order.
                int room = to.getRules().sizeLimit - to.getSize();
                if (room == 0) f++;
                else pile.moveCards(to, Math.min(pile.getSize(), room), 1, false);
            }
        }
        board.checkWin();
    }

    @Test
    public void signedInHomeShowsTheCloudAndSyncTabs() {
        GroupActivity home = home();
        // With the session signed in, positions 4 and 5 of the tab list hold the cloud and sync
        // fragments; the "sync" tag selects pager page 5.
        assertTrue(home.tabFragments.get(4) instanceof CloudFragment);
        assertTrue(home.tabFragments.get(5) instanceof SyncFragment);
        home.tabHost.setCurrentTabByTag("sync");
        assertEquals(5, home.pager.getCurrentItem());
        assertEquals(View.GONE, home.leadersTab.signInIntro.getVisibility());
        assertEquals(View.VISIBLE, home.syncTab.syncAutoIntro.getVisibility());
        assertEquals(View.GONE, home.syncTab.signinIntro.getVisibility());
        assertTrue(home.syncTab.syncReport.getText().toString().contains(context.getString(R.string.sync_worked_sync)));
    }

    @Test
    public void leaderboardButtonOpensThatLeaderboard() {
        GroupActivity home = home();
        home.leadersTab.totalWinsButton.performClick();
        ShadowLooper.idleMainLooper();
        // The leaderboard intent is requested with the leaderboard's id, and the activity is
        // started for result with request code 9900 and the same id as an extra.
        assertTrue(PlayGames.calls.toString(), PlayGames.calls.contains("getLeaderboardIntent CgkI_LbR-ewfEAIQAQ"));
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(opened);
        assertEquals(9900, opened.requestCode);
        assertEquals("CgkI_LbR-ewfEAIQAQ", opened.intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void winningAGameSubmitsTheScoreAndSavesTheProgressSnapshot() throws Exception {
        home();
        // The home screen is launched first, as in normal use, before the game screen is started.
        GameActivity game = AppJobsTest.startGame("Klondike");
        win(game.board);
        ShadowLooper.idleMainLooper();
        // After the win and one idle, the snapshot text starts with the game name and a colon and
        // counts one win.
        String progress = cloudProgress();
        assertNotNull(progress);
        assertTrue(progress, progress.startsWith("Klondike:") && progress.contains("wins=1"));
        assertTrue(PlayGames.calls.toString(), PlayGames.calls.contains("submitScore CgkI_LbR-ewfEAIQAQ 1"));
        // the earned one-star award is unlocked, and the next step of its chain only revealed
        for (int i = 0; i < 200 && !PlayGames.calls.contains("unlock CgkI_LbR-ewfEAIQBg"); i++) Thread.sleep(25);
        assertTrue(PlayGames.calls.toString(), PlayGames.calls.contains("reveal CgkI_LbR-ewfEAIQCA"));
        assertFalse(PlayGames.calls.toString(), PlayGames.calls.contains("unlock CgkI_LbR-ewfEAIQCA"));
    }

    @Test
    public void cloudSnapshotWithMoreWinsRaisesLocalWinsAndOneWithFewerLeavesThem() {
        // Constructing StatsManager opens the statistics database that saveStats writes into
        // before any screen exists.
        new StatsManager(context);
        saveStats("Klondike", 2);
        saveStats("Spider", 4);
        // One line per game: name, a colon, then fields separated by semicolons. It is read when
        // the home screen starts.
        SnapshotsClient.saved.put("GameProgress",
                "Klondike:wins=5;time=1\nSpider:wins=1;time=1\nYukon:wins=2;time=1".getBytes(StandardCharsets.UTF_8));
        GroupActivity home = home();
        // Merged by the larger count: Klondike 2 locally against 5 in the cloud gives 5, and
        // Spider's 4 against 1 stays 4. Yukon, absent locally, takes 2, so the title total is 5 +
        // 4 + 2 = 11.
        assertEquals(5, StatsManager.getGame("Klondike").getInt("wins"));
        assertEquals(4, StatsManager.getGame("Spider").getInt("wins"));
        // a game with no local record is copied, and the home titles show the merged total
        assertEquals(2, StatsManager.getGame("Yukon").getInt("wins"));
        assertEquals("11", ((TextView) home.findViewById(R.id.title_left)).getText().toString());
    }

    @Test
    public void signedOutLeaderboardAsksToSignInAndCallsNothing() {
        // Signed out before the home screen starts, so the sign-in intros show and the leaderboard
        // button must not reach PlayGames.
        GamesSignInClient.signedIn = false;
        GroupActivity home = home();
        assertEquals(View.VISIBLE, home.syncTab.signinIntro.getVisibility());
        home.leadersTab.totalStarsButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PlayGames.calls.toString(), PlayGames.calls.stream().anyMatch(c -> c.startsWith("getLeaderboardIntent")));
        assertEquals(context.getString(R.string.sign_in_first), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.leadersTab.signInIntro.getVisibility());
    }
}

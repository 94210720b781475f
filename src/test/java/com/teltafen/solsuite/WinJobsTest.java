/*
 * Plays the end of a Klondike game as a user meets it. A helper rearranges the dealt cards so one
 * tap on the last king wins. Tests then check the stats, finish popup, award toast, win sound,
 * effect, awards tab, statistics reset codes, the menu after a win and the review request.
 * storeStats seeds StatsManager.database before the win, so a chosen star or unlock count is
 * reached by exactly one more win. Static state is cleared before and after every test so wins and
 * shown awards cannot leak between tests.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltafen.gms.NotificationService;

import app.ads.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import platform.AppStoreDetector;

/** The end of a game as a user meets it: the last move, what the win records, the popups and menus after it. */
@RunWith(RobolectricTestRunner.class)
public class WinJobsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshStatics() {
        StatsManager.database = null;
        GameOptions.instance = null;
        LanguageUtils.reviewManager = null;
        LanguageUtils.reviewInfo = null;
        LanguageUtils.savedText = null;
        NotificationService.muted = false;
        AppStoreDetector.installer = null;
        for (int i = 0; i < Achievement.achievements.size(); i++)
            ((Achievement) Achievement.achievements.valueAt(i)).shown = false;
    }

    /** Klondike with every card on its foundation but one king, left on the first working stack. */
    static GameActivity klondikeOneMoveFromTheEnd() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        SolitaireBoard board = game.board;
        ArrayList<Card> all = new ArrayList<>();
        for (CardPile pile : board.piles) {
            for (int i = 0; i < pile.getSize(); i++) all.add(pile.getCard(i));
            // Every card is collected from every pile and each pile emptied, so the deal's layout
            // is discarded.
            pile.removeCards(pile.getSize());
        }
        // Sorts by suit, then by value; subtraction is safe here because suits and values are
        // small ints.
        all.sort((a, b) -> a.suit != b.suit ? a.suit - b.suit : a.value - b.value);
        for (int i = 0; i < all.size(); i++) {
            Card card = all.get(i);
            card.faceDown = false;
            // Card i goes to pile i / 13, so cards 0-12 fill pile 0 and cards 39-50 fill pile 3;
            // the last card, index 51, goes to pile 6 instead. Pile 3 therefore holds 12 cards
            // until the tap moves that card onto it, giving the 13 checked later.
            board.piles.get(i == all.size() - 1 ? 6 : i / 13).addCard(card);
        }
        return game;
    }

    /** A user's tap on the top card of a pile, on the drawn window. */
    static void tapTopCard(GameActivity game, CardPile pile) {
        ShadowLooper.idleMainLooper();
        View root = game.getWindow().getDecorView();
        // Drawing the whole window fills each pile's cardLocations, which the touch coordinates
        // below are taken from.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Point at = (Point) pile.cardLocations.get(pile.getSize() - 1);
        // The touch aims at the centre of the top card.
        float x = at.x + pile.cardWidth / 2f, y = at.y + pile.cardHeight / 2f;
        long now = SystemClock.uptimeMillis();
        pile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a tap, not a drag.
        pile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static GameActivity winKlondike() {
        GameActivity game = klondikeOneMoveFromTheEnd();
        tapTopCard(game, game.board.piles.get(6));
        return game;
    }

    /** Wins Klondike and closes the finish popup with its button: the game menu follows. */
    static GameMenuPopup winAndCloseFinishPopup() {
        GameActivity game = winKlondike();
        // The finish popup's new_game button closes it, and the game menu shown next is returned.
        game.popup.getContentView().findViewById(R.id.new_game).performClick();
        ShadowLooper.idleMainLooper();
        return (GameMenuPopup) game.popup;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void storeStats(String gameName, int wins, int starts, int finishes) {
        // Creating a StatsManager sets the static StatsManager.database that saveGame writes to.
        new StatsManager(context);
        GameStats stats = new GameStats(gameName);
        stats.putNumber(wins, "wins");
        // A start time is stored only when there were starts, and a fastest time only when there
        // were finishes; otherwise both are zero.
        stats.setStartCounts(starts, starts > 0 ? 1000L : 0L);
        stats.putNumber(finishes, "finishes");
        stats.putNumber(finishes > 0 ? 90000L : 0L, "fastest");
        StatisticsDatabase.saveGame(StatsManager.database, stats);
    }

    @Test
    public void theLastMoveWinsWithFinishPopupAwardToastSoundAndEffect() throws Exception {
        // Every media source reports a 500 ms length, so the win sound can start and report that
        // it is playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        GameActivity game = winKlondike();

        assertEquals(13, game.board.piles.get(3).getSize());
        assertTrue(GameActivity.gameState.finished);
        GameStats stats = StatsManager.getGame("Klondike");
        assertEquals(1, stats.getInt("wins"));
        assertEquals(1, stats.getInt("finishes"));
        assertEquals(1, stats.getStars());
        assertTrue(game.popup instanceof RemoveConfirmPopup && game.popup.isShowing());
        View finish = game.popup.getContentView();
        assertEquals(game.getString(R.string.earned_new_star), text(finish, R.id.win_text));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.stars).getVisibility());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.game_time).getVisibility());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("One-Star Starter", text(toast.getView(), R.id.achmt_text));
        assertTrue(SoundManager.winSound.isPlaying());
        // the win effect: its timer brings particles onto the board
        GameHost effect = game.seasonalView;
        assertTrue(effect.getChildCount() > 0);
        assertNotNull(effect.timer);
        int active = 0;
        // Polls for at most 60 ticks of 50 ms, about three seconds of wall-clock time, and stops
        // at the first tick that finds an active particle.
        for (int tick = 0; tick < 60 && active == 0; tick++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Object particle : effect.particles) if (((Particle) particle).active) active++;
        }
        assertTrue(active > 0);
    }

    @Test
    public void awardsTabShowsTheWinItsStarAndTheFirstAward() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<GroupActivity> home = Robolectric.buildActivity(GroupActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        home.get().tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        ShadowLooper.idleMainLooper();
        AchievementsFragment awards = home.get().awardsTab;
        assertEquals(AchievementState.TODO, awards.statuses.get(R.string.achmt_1_x_1_star));

        // The home is stopped while the game is played and restarted afterwards, so it refreshes
        // its totals and award statuses.
        home.pause().stop();
        winAndCloseFinishPopup();
        home.restart().start().resume();
        ShadowLooper.idleMainLooper();

        // the titles: total wins and stars
        assertEquals("1", text(home.get().findViewById(android.R.id.content), R.id.title_left));
        assertEquals("1", text(home.get().findViewById(android.R.id.content), R.id.title_right));
        View header = awards.adapter.getView(0, null, awards.gridView);
        assertEquals("1", text(header, R.id.total_wins));
        assertEquals("1", text(header, R.id.total_stars));
        assertEquals(AchievementState.DONE, awards.statuses.get(R.string.achmt_1_x_1_star));
        // done awards come first, in full colour
        View first = awards.adapter.getView(awards.adapter.headerCount, null, awards.gridView);
        assertEquals("One-Star Starter", text(first, R.id.achmt_name));
        assertNull(((ImageView) first.findViewById(R.id.achmt_icon)).getColorFilter());
    }

    @Test
    public void statisticsShowTheWinAndOnlyTheRightCodeResetsThem() {
        GameMenuPopup menu = winAndCloseFinishPopup();
        GameActivity game = menu.activity;
        assertEquals("1", text(menu.getContentView(), R.id.game_wins));
        // One win gives one of the game's three stars, shown as "1/3".
        assertEquals("1/3", text(menu.getContentView(), R.id.game_stars));
        menu.getContentView().findViewById(R.id.game_stats).performClick();
        ShadowLooper.idleMainLooper();
        ResetStatsDialog stats = (ResetStatsDialog) game.popup;
        assertEquals(game.getString(R.string.stats_game_wins, 1), text(stats.getContentView(), R.id.stats_wins));
        assertEquals(game.getString(R.string.stats_games_played, 1), text(stats.getContentView(), R.id.stats_played));

        stats.getContentView().findViewById(R.id.reset_stats).performClick();
        EditText code = stats.confirmDialog.findViewById(R.id.confirm_text);
        Button ok = stats.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // This text does not match the reset code, so the positive button stays disabled.
        code.setText("RESET!");
        // the button stays off, and the code is checked again when pressed
        assertFalse(ok.isEnabled());
        // Pressing the button anyway changes nothing: finishes and starts both stay at 1.
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, StatsManager.getGame("Klondike").getInt("finishes"));
        assertEquals(1, StatsManager.getGame("Klondike").getInt("starts"));

        stats.getContentView().findViewById(R.id.reset_stats).performClick();
        code = stats.confirmDialog.findViewById(R.id.confirm_text);
        ok = stats.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // This code matches and enables the button.
        code.setText("reset");
        assertTrue(ok.isEnabled());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        GameStats after = StatsManager.getGame("Klondike");
        assertEquals(0, after.getInt("finishes"));
        assertEquals(0, after.getInt("starts"));
        assertEquals(0L, after.getLong("fastest"));
        // The reset zeroes finishes, starts and the fastest time but keeps the stored wins.
        assertEquals(1, after.getInt("wins"));
        // The statistics dialog is shown again with redrawn numbers.
        ResetStatsDialog redrawn = (ResetStatsDialog) game.popup;
        assertTrue(redrawn.isShowing());
        assertEquals(game.getString(R.string.stats_game_wins, 0), text(redrawn.getContentView(), R.id.stats_wins));
    }

    @Test
    public void theMenuAfterAWinDealsANewGameOrGoesBackForAnother() {
        GameMenuPopup menu = winAndCloseFinishPopup();
        GameActivity game = menu.activity;
        // a finished game offers no resume or restart
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.restart_game).getVisibility());
        menu.getContentView().findViewById(R.id.new_game).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(GameActivity.gameState.finished);
        assertEquals(52, AppJobsTest.cardsOnBoard(game.board));
        assertTrue(game.board.piles.get(3).getSize() < 13);
        // New game deals all 52 cards again, leaves pile 3 short of a full suit and clears the win
        // effect.
        assertNull(game.seasonalView);

        game.showNewGamePopup();
        game.popup.getContentView().findViewById(R.id.another_game).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing another game from the new-game popup finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void theWinThatBringsTheThirdStarAsksForAReview() {
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        // Seeded Spider wins make this Klondike win the one that brings the third star, as the
        // test name says.
        storeStats("Spider", 3, 3, 3);
        winAndCloseFinishPopup();
        // On the Play installer no review info is kept and the RateMe state is set to 1.
        assertNull(LanguageUtils.reviewInfo);
        assertEquals(1, context.getSharedPreferences("RateMe", 0).getInt("state", 0));

        // from Amazon the app asks in its own dialog once the finish popup closes; "no" is kept
        freshStatics();
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.amazon.venezia");
        // The RateMe state is set back to 0 so the app asks again.
        context.getSharedPreferences("RateMe", 0).edit().putInt("state", 0).commit();
        storeStats("Klondike", 0, 0, 0);
        winAndCloseFinishPopup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Answering no stores -1 as the RateMe state.
        assertEquals(-1, context.getSharedPreferences("RateMe", 0).getInt("state", 0));
    }

    @Test
    public void starsUnlocksAndTheTimeSettingDecideWhatFollowsAWin() {
        // the third win gives the second star; the third star stays grey
        storeStats("Klondike", 2, 2, 2);
        RemoveConfirmPopup finish = (RemoveConfirmPopup) winKlondike().popup;
        assertEquals(context.getString(R.string.earned_new_star), text(finish.anchorView, R.id.win_text));
        assertNull(((ImageView) finish.anchorView.findViewById(R.id.star2)).getColorFilter());
        // The earned second star has no colour filter; the third keeps one, drawing it grey.
        assertNotNull(((ImageView) finish.anchorView.findViewById(R.id.star3)).getColorFilter());
        // "remove" the result: the time rows go and the time stays off
        finish.anchorView.findViewById(R.id.remove).performClick();
        // Removing the result needs the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, finish.anchorView.findViewById(R.id.result).getVisibility());
        // After the removal, the result rows are GONE and showTime is saved as false.
        assertFalse(context.getSharedPreferences("GameOptions", 0).getBoolean("showTime", true));

        // a win with no new star and no time shows the game menu at once
        GameActivity game = winKlondike();
        // Three wins from earlier in this test plus this one make four.
        assertEquals(4, StatsManager.getGame("Klondike").getInt("wins"));
        assertTrue(game.popup instanceof GameMenuPopup);
        // With no new star and no time shown, the win opens the game menu directly, which shows
        // "6" as the next star.
        assertEquals("6", text(game.popup.getContentView(), R.id.next_star));

        // the win that brings the fifth star unlocks the games of rank 5
        storeStats("Spider", 10, 10, 10);
        // Spider's ten wins plus Klondike reset to two make the next Klondike win bring the fifth
        // star.
        storeStats("Klondike", 2, 2, 2);
        finish = (RemoveConfirmPopup) winKlondike().popup;
        assertEquals(context.getString(R.string.unlocked_more_games, 5, 5), text(finish.anchorView, R.id.win_text));
        // The unlock message names rank 5 and five games, and the recent set then holds five
        // games.
        assertEquals(5, GameActivity.settings.getRecentSet().size());
    }

    @Test
    public void resetAllKeepsEveryWinAndWipeCleanErasesThem() {
        storeStats("Spider", 2, 5, 2);
        GameActivity game = winAndCloseFinishPopup().activity;
        game.showStatsPopup();
        ResetStatsDialog stats = (ResetStatsDialog) game.popup;
        stats.getContentView().findViewById(R.id.reset_stats).performClick();
        ((EditText) stats.confirmDialog.findViewById(R.id.confirm_text)).setText("ResetAll");
        stats.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        for (String name : new String[] {"Spider", "Klondike"}) {
            GameStats after = StatsManager.getGame(name);
            // Adding starts, finishes and the fastest time checks all three are zero in one
            // assertion.
            assertEquals(name, 0, after.getInt("starts") + after.getInt("finishes") + after.getLong("fastest"));
        }
        assertEquals(2, StatsManager.getGame("Spider").getInt("wins"));
        assertEquals(1, StatsManager.getGame("Klondike").getInt("wins"));

        stats = (ResetStatsDialog) game.popup;
        stats.getContentView().findViewById(R.id.reset_stats).performClick();
        ((EditText) stats.confirmDialog.findViewById(R.id.confirm_text)).setText("W1PECLE4N");
        stats.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the confirmation no wins and no stars remain across all games.
        assertEquals(0, StatsManager.totalWins(StatisticsDatabase.loadAllGames(StatsManager.database)));
        assertEquals(0, StatsManager.totalStars());
    }
}

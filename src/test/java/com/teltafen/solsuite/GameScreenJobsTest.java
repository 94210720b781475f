/*
 * Plays the game screen through its real views and touch path. touch and drag dispatch
 * MotionEvents to the board layout at the points top computes from freshly drawn piles. position
 * serialises every pile so whole boards can be compared across moves, undo, redo and resume. Games
 * start from AppJobsTest.startGame's seeded deal or from prepared saved state: saveEndgame's
 * preferences or legacyRow's SQLite rows. Work on java.util.Timer threads is waited for with
 * await, which idles the main looper between checks, and freshStatics clears cached singletons so
 * each test builds options, hints and billing from its own preferences.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.android.billingclient.api.BillingClient;
import com.teltafen.solsuite.game.Klondike;

import platform.AppStoreDetector;

/** The game screen as a user plays it (deal, drag, tap, undo/redo, leave and resume, time and score, hints, auto-complete), then the rules those jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenJobsTest {

    /**
     * The application context; preferences set on it before a screen is built are what that screen
     * reads.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshStatics() {
        GameOptions.instance = null;
        HintManager.instance = null;
        GroupActivity.billingManager = null;
        GroupActivity.lastCloudSyncTime = 0;
        AppStoreDetector.installer = null;
        // The crash bridge's game database reference is cleared too, so no handle from an earlier
        // test is reused.
        app.crashlytics.CrashlyticsBridge.gameDatabase = null;
    }

    /** Waits (real time: the app's timers are java.util.Timer) until the condition holds. */
    static boolean await(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Real-time deadline; each pass sleeps 50 ms, then idles the main looper so posted results
        // show. It returns the final check, so a timeout gives false to the caller's assert
        // instead of throwing.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    /** The frame the device draws: piles keep their card positions from drawing. */
    static void drawScreen(Activity activity) {
        // Draws the whole window into an off-screen bitmap of its own size; piles record their
        // card locations while drawing, and top() relies on them.
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Centre of the top card of pile i (or its base), in board (GameLayout) coordinates, as drawn now. */
    static Point top(GameActivity game, int i) {
        drawScreen(game);
        CardPile pile = pile(game, i);
        // Index size − 1 is the top card; for an empty pile, max(−1, 0) = 0 picks the slot where
        // the base is drawn. Locations are relative to the pile, so the pile's left and top are
        // added.
        Point loc = (Point) pile.cardLocations.get(Math.max(pile.getSize() - 1, 0));
        return new Point(pile.getLeft() + loc.x + pile.cardWidth / 2, pile.getTop() + loc.y + pile.cardHeight / 2);
    }

    static void touch(GameActivity game, int action, Point at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same uptime, and each call builds its own event, so a
        // drag's down and up carry different times.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        game.gameLayout.dispatchTouchEvent(event);
        // Recycled after dispatch because MotionEvent.obtain takes events from a shared pool; the
        // idle then runs anything the touch posted.
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    static void drag(GameActivity game, Point from, Point to) {
        // Down at the source, one move straight to the target and up there; no intermediate moves
        // are sent.
        touch(game, MotionEvent.ACTION_DOWN, from);
        touch(game, MotionEvent.ACTION_MOVE, to);
        touch(game, MotionEvent.ACTION_UP, to);
    }

    static String position(SolitaireBoard board) {
        // One token per card, "suit/value" followed by 'd' (face down) or 'u' (face up), and a '|'
        // after each pile. A face-down 1/13 under a face-up 4/5 gives "1/13d 4/5u |", and an empty
        // pile gives just "|". Equal strings mean equal boards.
        StringBuilder sb = new StringBuilder();
        for (CardPile pile : board.piles) {
            for (Object o : pile.cards) {
                Card c = (Card) o;
                sb.append(c.suit).append('/').append(c.value).append(c.faceDown ? 'd' : 'u').append(' ');
            }
            sb.append('|');
        }
        return sb.toString();
    }

    static CardPile pile(GameActivity game, int i) {
        return game.board.piles.get(i);
    }

    static void tap(GameActivity game, Point at) {
        // A tap is a down and an up at the same point, with no move between.
        touch(game, MotionEvent.ACTION_DOWN, at);
        touch(game, MotionEvent.ACTION_UP, at);
    }

    @Test
    public void dealsKlondikeFromTheGameList() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        GroupActivity home = Robolectric.buildActivity(GroupActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        // Tab 0 is the game list; the row whose text is "Klondike" is clicked, and the game screen
        // is built from the exact intent that click started.
        GameListFragment list = (GameListFragment) home.tabFragments.get(0);
        int row = -1;
        for (int i = 0; i < list.items.size(); i++)
            if ("Klondike".equals(((ListItem) list.items.get(i)).text)) row = i;
        list.getListView().performItemClick(null, row, row);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(game.board instanceof Klondike);
        // 52 cards minus 1 + 2 + … + 7 = 28 on the stacks leaves 24 in the stock, pile 5; the
        // stacks are piles 6 to 12.
        assertEquals(24, pile(game, 5).getSize());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, pile(game, 6 + i).getSize());
            assertTrue(!pile(game, 6 + i).getTopCard().faceDown);
        }
    }

    // Seed 1234 deals the stacks' top cards: 5H, 4S, 3D, KH, AS, 10D, 8H.
    @Test
    public void dragMovesToALegalPlaceAndAnIllegalDropIsRefused() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        String dealt = position(game.board);
        // 8H onto 10D: refused, the card goes back
        drag(game, top(game, 12), top(game, 11));
        // The refused drop must leave every pile as dealt, face states included.
        assertEquals(dealt, position(game.board));
        // 4S onto 5H
        drag(game, top(game, 7), top(game, 6));
        // Pile 7's top card now lies on pile 6, giving 2 cards there and 1 left behind.
        assertEquals(2, pile(game, 6).getSize());
        assertEquals(5, pile(game, 6).getTopCard().suit);
        assertEquals(4, pile(game, 6).getTopCard().value);
        assertEquals(1, pile(game, 7).getSize());
    }

    @Test
    public void tappingTheStockTurnsThreeCardsToTheWaste() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        tap(game, top(game, 5));
        // One tap moves three cards: 24 − 3 = 21 stay in the stock, and the waste, pile 4, holds 3
        // with the top one face up.
        assertEquals(21, pile(game, 5).getSize());
        assertEquals(3, pile(game, 4).getSize());
        assertTrue(!pile(game, 4).getTopCard().faceDown);
    }

    @Test
    public void undoAndRedoStepThroughTheMoves() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        String dealt = position(game.board);
        drag(game, top(game, 7), top(game, 6));
        String moved = position(game.board);
        assertNotEquals(dealt, moved);
        game.findViewById(R.id.undo_button).performClick();
        // An idle follows each button click before the board is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(dealt, position(game.board));
        game.findViewById(R.id.redo_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(moved, position(game.board));
    }

    @Test
    public void leavingAndComingBackResumesThePosition() {
        // This startGame only saves a seeded Klondike state; the screen that is played and then
        // paused, stopped and destroyed is built next from that save.
        AppJobsTest.startGame("Klondike");
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = first.get();
        drag(game, top(game, 7), top(game, 6));
        tap(game, top(game, 5));
        String position = position(game.board);
        // Closing the activity through its whole lifecycle is what the position must survive to be
        // resumed from the home screen.
        first.pause().stop().destroy();

        // back through the game list's last-played entry
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        GroupActivity home = Robolectric.buildActivity(GroupActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        GameListFragment list = (GameListFragment) home.tabFragments.get(0);
        // Row 1 of the list is expected to be the last-played entry and must name Klondike before
        // it is clicked.
        ListItem last = (ListItem) list.items.get(1);
        assertEquals("Klondike", last.text);
        list.getListView().performItemClick(null, 1, 1);
        Intent started = shadowOf(home).getNextStartedActivity();
        GameActivity back = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(position, position(back.board));
    }

    @Test
    public void timeAndScoreBarCount() throws Exception {
        // liveTime on makes the score bar, with its time and score views, visible, as asserted
        // next.
        context.getSharedPreferences("GameOptions", 0).edit().putBoolean("liveTime", true).commit();
        GameActivity game = AppJobsTest.startGame("Klondike");
        assertEquals(View.VISIBLE, game.findViewById(R.id.score_bar).getVisibility());
        TextView time = game.findViewById(R.id.time_view);
        TextView score = game.findViewById(R.id.score_view);
        assertEquals("Score: 0", score.getText().toString());
        String startTime = time.getText().toString();
        // the ace of spades goes up by a tap
        tap(game, top(game, 10));
        assertEquals(1, pile(game, 0).getSize() + pile(game, 1).getSize() + pile(game, 2).getSize() + pile(game, 3).getSize());
        // Sleeps 1.3 s of real time so the time text can change, then idles so posted view updates
        // run before both views are read.
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
        // One card to a foundation scores 5 here.
        assertEquals("Score: 5", score.getText().toString());
        assertNotEquals(startTime, time.getText().toString());
    }

    /** True when the card at index of pile can be dropped somewhere by the rules. */
    static boolean legalMove(SolitaireBoard board, CardPile from, int index) {
        // count is every card from index to the top: index 3 of a 5-card pile moves 2. The
        // sequence must be movable, and any other pile that accepts it makes the move legal.
        int count = from.getSize() - index;
        if (!from.getRules().canMoveSequence(from, index, count)) return false;
        for (CardPile to : board.piles)
            if (to != from && to.getRules().canDropOnto(from, to, index, count, 2)) return true;
        return false;
    }

    @Test
    public void hintHighlightsALegalMoveAndWithNoneLeftOffersToBuy() throws Exception {
        // Installed by the Play Store so purchases are possible, as a sideloaded install cannot
        // purchase. Hints are switched on, and one added hint is stored, giving the count of 1 the
        // dialog shows.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        context.getSharedPreferences("GameOptions", 0).edit().putBoolean("hints", true).commit();
        context.getSharedPreferences("HINTS", 0).edit().putInt("ADDED_HINTS", 1).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The home screen is set up once before the game, as after a launch from the icon.
        Robolectric.buildActivity(GroupActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        GameActivity game = AppJobsTest.startGame("Klondike");
        View hint = game.findViewById(R.id.hint_button);
        // Up to 8 s is allowed for the hint button to appear.
        assertTrue("hint button shows", await(8000, () -> hint.getVisibility() == View.VISIBLE));

        hint.performClick();
        // The click opens the purchase dialog even with hints left; it shows the count, and its
        // yes button spends one.
        HintPurchaseDialog dialog = (HintPurchaseDialog) game.popup;
        assertTrue(dialog.isShowing());
        assertEquals("Hints left: 1", ((TextView) dialog.contentView.findViewById(R.id.hint_count)).getText().toString());
        dialog.contentView.findViewById(R.id.yes_button).performClick();
        // Every highlighted index must be a legal move by legalMove, and at least one must be
        // highlighted.
        int highlighted = 0;
        for (CardPile p : game.board.piles)
            if (p.highlightedIndices != null)
                for (Object i : p.highlightedIndices) {
                    assertTrue(legalMove(game.board, p, (Integer) i));
                    highlighted++;
                }
        assertTrue(highlighted > 0);
        assertEquals(0, game.hintManager.getAvailableHints());
        assertEquals(View.GONE, hint.getVisibility());

        // the next move brings the button back, now offering hint packs
        drag(game, top(game, 7), top(game, 6));
        // After the move the button returns; with 0 hints the dialog shows the buy row and hides
        // the use row.
        assertTrue("hint button shows", await(8000, () -> hint.getVisibility() == View.VISIBLE));
        hint.performClick();
        dialog = (HintPurchaseDialog) game.popup;
        assertEquals(View.VISIBLE, dialog.contentView.findViewById(R.id.buy_row_1).getVisibility());
        assertEquals(View.GONE, dialog.contentView.findViewById(R.id.use_row_2).getVisibility());
        View buy = dialog.contentView.findViewById(R.id.buy_40);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The default account is unpaid, so buying 40 adds nothing.
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, game.hintManager.getAvailableHints());
        // paid (set from the test only), the pack adds its hints and the dialog shows them
        BillingClient.account = new PaidAccount();
        // try/finally puts BillingClient.account back to UNPAID even if the click throws, since
        // the static would otherwise carry into later tests.
        try {
            dialog.contentView.findViewById(R.id.buy_100).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            BillingClient.account = BillingClient.UNPAID;
        }
        // 0 + 100 = 100 after the paid 100-pack; the count text is read from whichever popup the
        // game now shows.
        assertEquals(100, game.hintManager.getAvailableHints());
        TextView count = ((HintPurchaseDialog) game.popup).contentView.findViewById(R.id.hint_count);
        assertEquals("Hints left: 100", count.getText().toString());
    }

    /** A saved Klondike position: foundations up to 10, the jacks to kings face up on four stacks. */
    static void saveEndgame() {
        // A header line, then one "c=" line per pile in board order. Each card is three
        // characters: 'A' plus suit, 'A' plus value, then 'A', so suit 1 value 1 gives "BBA".
        StringBuilder state = new StringBuilder("s=0;t=0;r=1");
        for (int suit = 1; suit <= 4; suit++) {
            state.append("\nc=");
            // Foundations 0 to 3 each get their suit's values 1 to 10, ten cards per line.
            for (int v = 1; v <= 10; v++) state.append((char) ('A' + suit)).append((char) ('A' + v)).append('A');
        }
        // Two empty lines leave piles 4 and 5, waste and stock, empty.
        state.append("\nc=\nc=");
        // stacks alternate colour: spade/heart and club/diamond
        int[][] runs = {{4, 3}, {3, 4}, {1, 2}, {2, 1}};
        // For each run, v = 13, 12, 11 picks run[0], run[1], run[0] through (13 − v) % 2 = 0, 1,
        // 0; run {4, 3} writes "ENA", "DMA", "ELA".
        for (int[] run : runs) {
            state.append("\nc=");
            for (int v = 13; v >= 11; v--) state.append((char) ('A' + run[(13 - v) % 2])).append((char) ('A' + v)).append('A');
        }
        // Three empty lines for piles 10 to 12 complete the 13 pile lines.
        state.append("\nc=\nc=\nc=");
        // Stored as state S0 with current and max sequence 0 and started set, so the next
        // GameActivity resumes this position rather than dealing.
        RuntimeEnvironment.getApplication().getSharedPreferences("GameStateX", 0).edit()
                .putString("gamename", "Klondike").putInt("currseq", 0).putInt("maxseq", 0)
                .putBoolean("started", true).putString("S0", state.toString()).commit();
    }

    @Test
    public void autoCompleteIsOfferedAndAcceptedWinsTheGame() throws Exception {
        saveEndgame();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Four stacks of jack, queen and king: 4 × 3 = 12 cards.
        assertEquals(12, pile(game, 6).getSize() + pile(game, 7).getSize() + pile(game, 8).getSize() + pile(game, 9).getSize());
        assertTrue("offer shows", await(3000, () -> game.popup instanceof AutocompletePopup));
        AutocompletePopup offer = (AutocompletePopup) game.popup;
        offer.contentView.findViewById(R.id.autocomp_accept).performClick();
        // Accepting plays those 12 cards up; the win is awaited up to 8 s, and each foundation
        // then holds 10 + 3 = 13.
        assertTrue("game won", await(8000, () -> GameActivity.gameState.finished));
        for (int i = 0; i < 4; i++) assertEquals(13, pile(game, i).getSize());
    }

    @Test
    public void gameButtonOpensTheGameMenuAndOtherButtonsTheirScreens() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        drag(game, top(game, 7), top(game, 6));
        String played = position(game.board);
        game.findViewById(R.id.game_button).performClick();
        GameMenuPopup menu = (GameMenuPopup) game.popup;
        // Resume closes the menu and leaves the played position untouched.
        assertEquals(View.VISIBLE, menu.anchorView.findViewById(R.id.resume_game).getVisibility());
        menu.anchorView.findViewById(R.id.resume_game).performClick();
        assertEquals(played, position(game.board));

        game.findViewById(R.id.game_button).performClick();
        ((GameMenuPopup) game.popup).anchorView.findViewById(R.id.new_game).performClick();
        // New game restarts the sequence at 0 and redeals, so the stock is back to 24 and the
        // board differs from the played one.
        assertEquals(0, GameActivity.gameState.currentSeq);
        assertEquals(24, pile(game, 5).getSize());
        assertNotEquals(played, position(game.board));

        game.findViewById(R.id.settings_button).performClick();
        // Settings and help each start their own activity; help is started with extras.
        assertEquals(SettingsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(R.id.help_button).performClick();
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertNotNull(help.getExtras());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void emptyStockTapTurnsTheWasteBackInOrderAndCostsADeal() {
        context.getSharedPreferences("GameOptions", 0).edit().putBoolean("liveTime", true).commit();
        GameActivity game = AppJobsTest.startGame("Klondike");
        // The limit of −1 keeps empty fields, so field 5 is always pile 5, the stock; this
        // captures it as dealt.
        String stock = position(game.board).split("\\|", -1)[5];
        // 8 taps × 3 cards = 24: the stock empties and the waste holds all of it.
        for (int i = 0; i < 8; i++) {
            tap(game, top(game, 5));
        }
        assertEquals(0, pile(game, 5).getSize());
        assertEquals(24, pile(game, 4).getSize());
        // The ninth tap, on the empty stock, turns the waste back. The stock matching its dealt
        // string shows the order is restored, and the score drops to −50.
        tap(game, top(game, 5));
        assertEquals(stock, position(game.board).split("\\|", -1)[5]);
        assertEquals(0, pile(game, 4).getSize());
        assertEquals("Score: -50", ((TextView) game.findViewById(R.id.score_view)).getText().toString());
    }

    @Test
    public void anUncoveredCardTurnsByTapOrByAutoFlip() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        drag(game, top(game, 7), top(game, 6));
        // Dragging pile 7's top card away leaves the card below face down until it is tapped.
        assertTrue(pile(game, 7).getTopCard().faceDown);
        tap(game, top(game, 7));
        assertTrue(!pile(game, 7).getTopCard().faceDown);

        // Options cache cleared, so the new game reads the autoFlip preference set next.
        GameOptions.instance = null;
        context.getSharedPreferences("GameOptions", 0).edit().putBoolean("autoFlip", true).commit();
        game = AppJobsTest.startGame("Klondike");
        drag(game, top(game, 7), top(game, 6));
        assertTrue(!pile(game, 7).getTopCard().faceDown);
    }

    @Test
    public void undoAndRedoCrossTheHundredStateChunk() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        java.util.ArrayList<String> seen = new java.util.ArrayList<>();
        seen.add(position(game.board));
        // 105 stock taps make 105 moves, so currentSeq reaches 105 and seen holds 106 positions
        // indexed by sequence. Ten undos go from 104 down to 95, across the step from 100 to 99,
        // and ten redos return from 96 to 105.
        for (int i = 0; i < 105; i++) {
            tap(game, top(game, 5));
            seen.add(position(game.board));
        }
        assertEquals(105, GameActivity.gameState.currentSeq);
        for (int seq = 104; seq >= 95; seq--) {
            game.findViewById(R.id.undo_button).performClick();
            assertEquals("undo to " + seq, seen.get(seq), position(game.board));
        }
        for (int seq = 96; seq <= 105; seq++) {
            game.findViewById(R.id.redo_button).performClick();
            assertEquals("redo to " + seq, seen.get(seq), position(game.board));
        }
    }

    @Test
    public void declinedAutoCompleteLeavesTheBoard() throws Exception {
        saveEndgame();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue("offer shows", await(3000, () -> game.popup instanceof AutocompletePopup));
        // Captured after the offer appears, so any change made after closing it would show.
        String before = position(game.board);
        ((AutocompletePopup) game.popup).contentView.findViewById(R.id.close_button).performClick();
        // Waits 0.8 s of real time, room for any delayed move to run, before checking that nothing
        // moved, nothing was won and no popup remains.
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        assertEquals(before, position(game.board));
        assertTrue(!GameActivity.gameState.finished);
        assertTrue(game.popup == null);
    }

    /**
     * Inserts one row into the legacy Items table with its group, sequence, item and settings
     * columns.
     */
    static void legacyRow(android.database.sqlite.SQLiteDatabase db, int group, int seq, int item, String settings) {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("GroupNum", group);
        row.put("SeqNum", seq);
        row.put("ItemID", item);
        row.put("Settings", settings);
        db.insert("Items", null, row);
    }

    @Test
    public void aGameSavedInTheLegacyStoreResumes() throws Exception {
        // an existing user (options saved before) whose game is in the old SQLite store
        context.getSharedPreferences("GameOptions", 0).edit().putInt("packNum", 5).commit();
        // Opens the legacy "GameState" database through GameStateDb at version 2; rows are written
        // and the database is closed before the game screen starts.
        android.database.sqlite.SQLiteDatabase db = new GameStateDb(context, "GameState", null, 2).getWritableDatabase();
        legacyRow(db, 0, -2, -2, "1");
        // Group 1's row at sequence and item −1 carries the game name and the sequence counters;
        // the later rows carry card lists per item and sequence, up to currseq=1.
        legacyRow(db, 1, -1, -1, "gamename=Klondike;startseed=7;currseq=1;maxseq=1;started=1;finished=0");
        legacyRow(db, 1, 0, 0, "randseed=7");
        legacyRow(db, 1, 0, 7, "n=2;s1=4;v1=13;d1=1;s2=3;v2=12;d2=0");
        legacyRow(db, 1, 1, 8, "n=1;s1=1;v1=1;d1=0");
        db.close();

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Loading from the old store is awaited until pile 7 holds its one card; the asserts show
        // item 7's cards on pile 6 and item 8's on pile 7.
        assertTrue("state loaded", await(3000, () -> pile(game, 7).getSize() == 1));
        assertEquals("Klondike", GameActivity.gameState.gameName);
        assertEquals(2, pile(game, 6).getSize());
        assertTrue(pile(game, 6).getCard(0).faceDown);
        assertEquals(4, pile(game, 6).getTopCard().suit);
        assertEquals(12, pile(game, 6).getTopCard().value);
        assertEquals(2, pile(game, 7).getTopCard().suit);
        // No row was written for the stock's item, and the stock, pile 5, loads empty.
        assertEquals(0, pile(game, 5).getSize());
    }
}

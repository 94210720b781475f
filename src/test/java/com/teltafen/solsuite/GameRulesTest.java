package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game rules as a player meets them on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /** A quick tap on the pile's top card (or its empty base), as the board's touch handler gets it. */
    static void tap(SolitaireBoard board, CardPile pile) {
        pile.measure(0, 0);
        pile.layout(pile.getLeft(), pile.getTop(), pile.getLeft() + pile.getMeasuredWidth(), pile.getTop() + pile.getMeasuredHeight());
        pile.draw(new Canvas(Bitmap.createBitmap(pile.getMeasuredWidth(), pile.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        Point at = (Point) pile.cardLocations.get(Math.max(pile.getSize() - 1, 0));
        float x = at.x + pile.cardWidth / 2f, y = at.y + pile.cardHeight / 2f;
        board.onTouch(pile, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        board.onTouch(pile, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The top card of one pile dragged onto another, as the touch handler ends a drag. */
    static boolean drop(SolitaireBoard board, CardPile from, CardPile to) {
        board.dragPile = from;
        board.grabIndex = from.getSize() - 1;
        board.grabCount = 1;
        return board.tryMove(to, 3);
    }

    /** King's Corners: while the waste holds a card the grid is still being filled, so a tapped card stays. */
    @Test
    public void kingsCornersRemovesNoCardWhileTheWasteHoldsOne() {
        SolitaireBoard board = AppJobsTest.startGame("King's Corners").board;
        CardPile waste = board.piles.get(16);
        tap(board, board.piles.get(17));
        tap(board, waste);
        CardPile placed = null;
        for (int i = 0; i < 16; i++) if (board.piles.get(i).getSize() > 0) placed = board.piles.get(i);
        assertEquals("the next card is turned once a space is filled", 1, waste.getSize());
        assertEquals("a card other than a ten", true, placed.getTopCard().value != 10);
        tap(board, placed);
        assertEquals("the tapped card is still in the grid", 1, placed.getSize());
    }

    /** Zodiac: the foundations open only once the stock and the waste are both empty. */
    @Test
    public void zodiacFoundationsTakeNoCardWhileStockOrWasteHoldOne() {
        SolitaireBoard board = AppJobsTest.startGame("Zodiac").board;
        CardPile upFromAce = board.piles.get(0), waste = board.piles.get(8), stock = board.piles.get(9), place = board.piles.get(10);
        place.removeCards(1);
        place.addCard(new Card(1, 1, false));
        assertFalse("the stock holds cards", drop(board, place, upFromAce));
        while (stock.getSize() > 0) tap(board, stock);
        assertFalse("the waste holds cards", drop(board, place, upFromAce));
        waste.removeCards(waste.getSize());
        assertTrue("both are empty", drop(board, place, upFromAce));
        assertEquals("the Ace is on its foundation", 1, upFromAce.getSize());
    }

    /** Labyrinth: the stock deals to the row after the last occupied one, past an emptied middle row. */
    @Test
    public void labyrinthDealsBelowTheLastOccupiedRow() {
        SolitaireBoard board = AppJobsTest.startGame("Labyrinth").board;
        CardPile stock = board.piles.get(52);
        for (int i = 12; i < 52; i++) board.piles.get(i).removeCards(board.piles.get(i).getSize());
        stock.moveCards(board.piles.get(20), 1, 1, false);
        tap(board, stock);
        assertEquals("the third row keeps its one card", 0, board.piles.get(21).getSize());
        for (int i = 28; i < 36; i++) assertEquals("the fourth row is dealt", 1, board.piles.get(i).getSize());
    }

    /** Plait: only the lowest card of the plait may be picked up. */
    @Test
    public void plaitLetsOnlyItsLowestCardMove() {
        SolitaireBoard board = AppJobsTest.startGame("Plait").board;
        CardPile lowest = board.piles.get(41), next = board.piles.get(40);
        assertTrue(lowest.getRules().canMoveSequence(lowest, 0, 1));
        assertFalse(next.getRules().canMoveSequence(next, 0, 1));
    }
}

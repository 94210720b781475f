/*
 * Starts every game registered in GameCatalog on the game screen and checks that it deals.
 * startGame saves a seeded game state through GameState and then builds GameActivity, which opens
 * that game. cardsOnBoard and wholeDeck inspect the piles, and failures from all games are
 * gathered for one assert.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Each catalog game started on the game screen deals its whole deck. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    static int cardsOnBoard(SolitaireBoard board) {
        int total = 0;
        for (CardPile pile : board.piles) total += pile.getSize();
        return total;
    }

    /** Each suit dealt (jokers and marks aside) holds the same values, so a card left undealt or mis-suited shows as a gap. */
    static boolean wholeDeck(SolitaireBoard board) {
        // Groups card values by suit, sorts each list and compares suits 2 to 5 only, because
        // subMap's upper key is exclusive. Four suits each holding 1 to 13 give one distinct list
        // and pass; a card missing from one suit gives two lists and fails. No cards in those
        // suits gives zero lists, which fails too.
        java.util.TreeMap<Integer, ArrayList<Integer>> suits = new java.util.TreeMap<>();
        for (CardPile pile : board.piles)
            for (int i = 0; i < pile.getSize(); i++)
                suits.computeIfAbsent(pile.getCard(i).suit, k -> new ArrayList<>()).add(pile.getCard(i).value);
        for (ArrayList<Integer> values : suits.values()) java.util.Collections.sort(values);
        return new java.util.HashSet<>(suits.subMap(2, 6).values()).size() == 1;
    }

    static GameActivity startGame(String name) {
        // A throwaway activity, used only as the context GameState is built with.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        GameState state = new GameState(any);
        // Seed 1234 fixes the deal, so every test that starts a game this way sees the same cards.
        state.setGame(1234L, name);
        // Saved before GameActivity is built, so the new screen opens this game.
        state.savePrefs(null, null);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return game.get();
    }

    @Test
    public void everyRegisteredGameStartsAndDeals() {
        ArrayList<String> failed = new ArrayList<>();
        for (String name : GameCatalog.games.keySet()) {
            // Throwable is caught so a game that crashes is recorded with its exception and the
            // loop goes on to the rest.
            try {
                GameActivity game = startGame(name);
                if (game.board == null || game.board.getClass() != GameCatalog.games.get(name).type
                        || cardsOnBoard(game.board) == 0 || !wholeDeck(game.board)) failed.add(name);
            } catch (Throwable e) {
                failed.add(name + " (" + e + ")");
            }
        }
        assertTrue("games that did not deal: " + failed, failed.isEmpty());
    }
}

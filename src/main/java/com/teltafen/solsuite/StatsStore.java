/*
 * Keeps a game's card counters, recomputes the placed and dealt totals from the piles, and writes
 * five counters to the GameScore preferences.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class StatsStore {
    public Context context;
    public int rotation;

    public int[] timeLimits;
    public int[] timeScores;
    public int[] scoreAwards;
    public float[] multipliers;
    public int startCards;
    public int startPlaced;
    public int placedCards;
    public int dealCount;
    public int undoCount;

    public final void saveStats() {
        // Without a context nothing is saved; apply commits the edit in memory and writes to disk
        // asynchronously.
        if (context == null)
            return;
        final SharedPreferences settings = context.getSharedPreferences("GameScore", 0);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt("StartCards", startCards);
        editor.putInt("StartPlaced", startPlaced);
        editor.putInt("PlacedCards", placedCards);
        editor.putInt("DealCount", dealCount);
        editor.putInt("UndoCount", undoCount);
        editor.apply();
    }

    /**
     * Counts the cards in piles whose rules have checkedOnce as placed, then adds any cards
     * missing from all piles. With startCards 52, piles holding 40 cards and 10 of them in such
     * piles, placedCards is 10 + 12 = 22. A surplus of cards never subtracts.
     */
    public final void computeTotals(ArrayList<CardPile> piles) {
        int cardCount = 0;
        placedCards = 0;
        dealCount = 0;
        for (int i = 0; i < piles.size(); i++) {
            final CardPile pile = piles.get(i);
            cardCount += pile.getSize();
            dealCount += pile.getDealCount();
            if (pile.getRules().checkedOnce) {
                placedCards += pile.getSize();
            }
        }

        int missing = startCards - cardCount;
        if (missing > 0)
            placedCards += missing;
        saveStats();
    }
}

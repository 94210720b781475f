package com.teltafen.solsuite;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Clears cards whose values add up to goal, either one card alone or a pair made with the
 * marked pile. For example, with a goal of 13, a 6 and a 7 clear together.
 */
public class PileMatcher {
    protected WeakReference<ArrayList<CardPile>> listRef = null;
    protected int goal = 0;

    public PileMatcher(ArrayList<CardPile> piles, int goal) {
        // Held weakly so the matcher does not keep the piles alive; handleClick returns 1 once
        // they are gone.
        listRef = new WeakReference<ArrayList<CardPile>>(piles);
        this.goal = goal;
    }

    public boolean matchPair(CardPile pile1, CardPile pile2) {
        int total = pile1.getTopCard().value;
        if (pile2 != null)
            total += pile2.getTopCard().value;
        return total == goal;
    }

    /**
     * Number of piles needed to clear this pile's top card: 1 when it meets the goal alone, else 2.
     */
    public int requiredCount(CardPile pile) {
        return matchPair(pile, null) ? 1 : 2;
    }

    /**
     * Most piles one match may take: 2 lets the card pair with the marked pile, 1 lets it clear
     * only alone (and it does not become the mark).
     */
    public int limitFor(CardPile pile) {
        return 2;
    }

    /**
     * Only piles later in the list can cover thisPile. A cover must overlap it strictly, so
     * piles that only touch edges do not count. Hidden piles never cover it, and marked piles
     * count only when checkMarked is true.
     */
    protected boolean isCovered(CardPile thisPile, ArrayList<CardPile> piles, boolean checkMarked) {
        int thisIndex = piles.indexOf(thisPile);
        if (thisIndex < 0)
            return false;
        for (int pileI = thisIndex + 1; pileI < piles.size(); ++pileI) {
            CardPile pile = piles.get(pileI);
            if (pile.getVisibility() == View.GONE)
                continue;
            if (!checkMarked && pile.getMarkNum() != 0)
                continue;
            if (pile.getLeft() < thisPile.getRight()
                    && thisPile.getLeft() < pile.getRight()
                    && pile.getTop() < thisPile.getBottom()
                    && thisPile.getTop() < pile.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 1 nothing done, 2 the pile became the marked pile, 3 cards were cleared
     */
    public int handleClick(CardPile thisPile) {
        ArrayList<CardPile> piles = listRef.get();
        if (piles == null)
            return 1;
        // Marked piles are ignored here, so a card covered only by the marked card can still pair
        // with it below.
        if (isCovered(thisPile, piles, false))
            return 1;
        CardPile markedPile = null;
        // If several piles carry mark 2, the last one in the list is used.
        for (int pileI = 0; pileI < piles.size(); ++pileI) {
            CardPile pile = piles.get(pileI);
            if (pile.getMarkNum() == 2) {
                markedPile = pile;
            }
        }
        // A card that clears alone must be fully uncovered, even by the marked card. Any
        // other mark is cleared as well.
        if (requiredCount(thisPile) == 1 && !isCovered(thisPile, piles, true)) {
            thisPile.setMarkNum(0);
            thisPile.removeCards(1);
            if (markedPile != null)
                markedPile.setMarkNum(0);
            return 3;
        } else if (markedPile != null && limitFor(thisPile) > 1 && matchPair(thisPile, markedPile)) {
            thisPile.setMarkNum(0);
            thisPile.removeCards(1);
            markedPile.setMarkNum(0);
            markedPile.removeCards(1);
            return 3;
        }
        // A card covered by a marked pile may pair with it, but may not become the mark itself.
        if (isCovered(thisPile, piles, true) || limitFor(thisPile) < 2)
            return 1;
        if (markedPile != null)
            markedPile.setMarkNum(0);
        thisPile.setMarkNum(2);
        return 2;
    }
}

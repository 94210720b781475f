/*
 * Lays out a pairing game with one pile of two cards and ten piles of five, which covers all 52
 * cards. Every pile shares one rule object whose helper is WorkingMatcher, and WorkingMatcher
 * decides from rank alone whether two piles' top cards form a pair.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class GayGordons extends SolitaireBoard
{
    public final static int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_remove_all,

            R.string.help_rules,
            R.string.help_mch_gay_gordons,
    };

    @Override
    public void setupLayout()
    {
        GameActivity.settings.boardWidth = 776;
        GameActivity.settings.boardHeight = 338;
        state.textIds = helpStringIds;

        WorkingMatcher matcher = new WorkingMatcher(piles, 0);
        LinkedPiles wsRules = new LinkedPiles();
        wsRules.setHelper(matcher);
        addPile(533 - 186, 6, 1, 5, 1, wsRules);

        for (int i = 0; i < 10; i++)
            addPile(6 + 77 * i, 108, 1, 3, 4, wsRules);

        c_2.o(R.string.help_lbl_working_stacks, 1, 10, state);
    }

    @Override
    public void dealInitialCards()
    {
        CardPile stock = createFullDeck();

        // 2 + 10 × 5 = 52, so this deal uses the whole deck.
        stock.moveCards(piles.get(0), 2, 1, false);
        for (int i = 0; i < 10; i++)
            stock.moveCards(piles.get(i + 1), 5, 1, false);
    }

    public class WorkingMatcher extends PileMatcher
    {
        public WorkingMatcher(ArrayList piles, int flags)
        {
            super(piles, flags);
        }

        @Override
        public boolean matchPair(CardPile fromPile, CardPile toPile)
        {
            // With no target pile there is no pair.
            if (toPile == null)
                return false;

            int fromValue = fromPile.getTopCard().value;
            int toValue = toPile.getTopCard().value;

            // Values 12 and 13 pair only with each other, never with a card of their own value.
            if (fromValue >= 12)
                return toValue >= 12 && toValue != fromValue;

            // A value of 11 pairs only with another 11.
            if (fromValue == 11)
                return toValue == 11;

            // Lower values pair when they sum to 11, for example 4 with 7 or 1 with 10.
            return fromValue + toValue == 11;
        }
    }
}

/*
 * Deals and runs a Black Hole board in which seventeen working piles surround a single foundation.
 * The foundation accepts a card one value above or below its top card, with ace and king counting
 * as adjacent. Working piles are added first as indices 0–16, and the foundation becomes pile 17.
 * The deal puts three cards on each working pile and the last card on the foundation.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class BlackHole extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_blackhole,
            R.string.help_rules,
            R.string.help_fnd_blackhole,
            R.string.help_gen_wrap_value
    };

    /**
     * A card can be dropped when its value differs from the foundation's top card by exactly one,
     * or by twelve, which is the king–ace wrap.
     */
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile caller, CardPile pile, int tail, int head, int dropCount) {
            Card move = caller.getCard(tail);
            Card pile_top_card = pile.getTopCard();
            // one up or one down, with king and ace adjacent
            int diff = Math.abs(move.value - pile_top_card.value);
            // For example, a king (13) on an ace (1) gives a difference of 12 and is accepted,
            // while a three on a five gives 2 and is refused.
            if ((1 == diff) || (12 == diff)) {
                return super.canDropOnto(caller, pile, tail, head, dropCount);
            }

            return false;
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions opts = GameActivity.settings;
        HelpLayout gs = state;
        opts.boardWidth = 568;
        opts.boardHeight = 523;

        gs.textIds = helpIds;

        // Working stacks
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.moveRule = 3;
            // col runs from 1 to 20, and skipping 4, 11 and 18 leaves exactly the seventeen piles
            // that the deal loop fills.
            for (int col = 1; col < 21; col++) {
                // skip empties
                if (col % 7 == 4) {
                    continue;
                }
                // Doubling col steps each pile two slots along a nine-slot row. For example, col 1
                // gives offs 2 and an x term of 2 × 56 = 112.
                int offs = col * 2;
                int x = AppHelpers.scaledOffset(offs % 9 * 56, (col < 18) ? 3 : 4, 3, 6);
                int y = AppHelpers.rowPosition(offs, 9, 102, 6);
                addPile(x, y, 1, 5, 2, cpr);
            }
        }

        // Foundation
        {
            LinkedPiles cpr = new FoundationRules();
            cpr.configure(2, 1, false);
            cpr.checkedOnce = true;
            // A limit of 52 lets the foundation hold the whole deck.
            cpr.sizeLimit = 52;
            // Added after the seventeen working piles, so this is pile 17.
            addPile(248, 210, 4, 1, 0, cpr);
        }

        c_2.o(R.string.help_lbl_black_hole, 17, 17, gs);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deal = createFullDeck();
        // Dealing three cards to each working space
        for (int i = 0; i < 17; i++) {
            // 17 × 3 = 51 cards, which leaves exactly one card for the foundation.
            deal.moveCards(piles.get(i), 3, 1, false);
        }
        // Last card on foundation
        deal.moveCards(piles.get(17), 1, 1, false);
    }

}

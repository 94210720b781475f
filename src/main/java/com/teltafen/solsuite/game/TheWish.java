/*
 * Builds a matching game of eight piles dealt four cards each, in which two piles whose top cards
 * share a value form a pair. setupLayout wraps one WorkingMatcher in a LinkedPiles helper shared
 * by all eight piles, and dealInitialCards fills them in index order.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class TheWish extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_obj_boomerang,
            R.string.help_rules,
            R.string.help_mch_pair_same,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        options.boardWidth = 359;
        options.boardHeight = 237;
        LinkedPiles helper2;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Working stacks
        WorkingMatcher helper = new WorkingMatcher(piles, 0);
        helper2 = new LinkedPiles();
        // Every working pile shares this helper, so all pairing goes through
        // WorkingMatcher.matchPair.
        helper2.setHelper(helper);

        for (int y = 0; y < 8; y++) {
            int pileX = c_2.f(y, 4, 86, 12);
            int pileY = AppHelpers.rowPosition(y, 4, 111, 9);
            addPile(pileX, pileY, 1, 2, 3, helper2);
        }
        c_2.o(R.string.help_lbl_working_stacks, 0, 7, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile, pile2;

        // The eight piles below take four cards each, 32 in all, from this pile.
        pile = buildDeck(7, 14);

        for (int i = 0; i < 8; i++) {
            pile2 = piles.get(i);
            pile.moveCards(pile2, 4, 1, false);
        }
    }

    public class WorkingMatcher extends PileMatcher {
        @Override
        public final boolean matchPair(CardPile pile, CardPile pile2) {
            Card card, card2;

            // A pairing with no second pile never matches; otherwise only the top values are
            // compared and suit is ignored, so two 7s match.
            if (pile2 == null)
                return false;
            card = pile.getTopCard();
            card2 = pile2.getTopCard();
            return card.value == card2.value;
        }

        /**
         * type is passed straight to PileMatcher; setupLayout uses 0.
         */
        public WorkingMatcher(ArrayList<CardPile> pileList, int type) {
            super(pileList, type);
        }
    }
}

/*
 * Sets up a one-deck game with four foundations, a waste, a stock that turns onto it and seven
 * working stacks that build down by value in any suit but the card's own. Piles are foundations
 * 0–3, waste 4, stock 5 and working stacks 6–12, the order that dealInitialCards relies on.
 * WorkingRules checks both single drops and multi-card sequences before deferring to LinkedPiles.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class ThumbPouch extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_chg_suit_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_many,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean isRightStock = options.stockRight == 1;
        int boardWidth = isTablet ? 599 : 545;
        int boardHeight = isTablet ? 411 : 613;
        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;
        LinkedPiles helper, helper2;
        int pileX;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Foundations
        helper = new LinkedPiles();
        helper.moveRule = 3;
        helper.configure(3, 3, false);
        helper.checkedOnce = true;
        helper.sizeLimit = 13;
        for (int i = 0; i < 4; i++) {
            // With the stock on the left the foundations are right-aligned: on a tablet (width
            // 599) pile 0 lands at 599 − 4·83 − 6 = 261 and pile 3 at 510.
            pileX = isRightStock ? i * 83 + 6 : boardWidth - (4 - i) * 83 - 6;
            addPile(pileX, 6, 7, 2, 3, helper);
        }

        helper2 = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        helper2.moveRule = 3;
        // Pile 4 sits 172 from the right edge with the stock on the right, and at 92 otherwise.
        pileX = isRightStock ? boardWidth - 172 : 92;
        addPile(pileX, 6, 5, 2, 3, helper2);

        // Stock, dealing onto the waste
        helper = new LinkedPiles();
        helper.minSize = 5;
        // Pile 4 exists by now, so the stock, which becomes pile 5, can link to it.
        helper.addLinkedPile(piles.get(4));
        pileX = isRightStock ? boardWidth - 86 : 6;
        addPile(pileX, 6, 3, 2, 3, helper);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        // Working stacks
        helper2 = new WorkingRules();
        helper2.minSize = 2;
        helper2.moveRule = 2;
        helper2.configure(2, 2, true);
        for (int i = 0; i < 7; i++) {
            pileX = LayoutMath.sumTimesPlus(isTablet ? 15 : 6, 71, i, 6);
            addPile(pileX, isTablet ? 117 : 127, 5, 3, isTablet ? 6 : 12, helper2);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 12));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile, pile2;

        pile = createFullDeck();
        for (int i = 0; i < 7; i++) {
            pile2 = piles.get(6 + i);
            // Stack i gets i cards with the last argument true and then one with false, so it
            // holds i + 1 cards: 1 to 7, 28 in all.
            if (i > 0)
                pile.moveCards(pile2, i, 1, true);
            pile.moveCards(pile2, 1, 1, false);
        }
        // Everything left goes to pile 5, the stock.
        pile.moveCards(piles.get(5), pile.getSize(), 1, true);
    }

    // Build down in any suit but the card's own
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile pile, int i, int n, int flags) {
            Card card, pileCard;

            // An empty stack skips the value and suit checks and leaves the decision to
            // LinkedPiles.
            if (pile.getSize() == 0)
                return super.canDropOnto(from, pile, i, n, flags);

            card = from.getCard(i);
            pileCard = pile.getTopCard();

            // The moved card must be exactly one lower, with no wrap, so a 9 goes on a 10 but a
            // King (13) never goes on an Ace (1).
            if (card.value + 1 != pileCard.value)
                return false;
            if (card.suit == pileCard.suit)
                return false;

            return super.canDropOnto(from, pile, i, n, flags);
        }

        @Override
        public final boolean canMoveSequence(CardPile from, int i, int n) {
            Card card, card2;

            // Each adjacent pair in the run starting at index i must step down by one and change
            // suit; a single card (n = 1) skips the loop and goes straight to LinkedPiles.
            for (int i2 = 0; i2 < n - 1; i2++) {
                card = from.getCard(i + i2);
                card2 = from.getCard(i + i2 + 1);
                if (card2.value + 1 != card.value)
                    return false;
                if (card2.suit == card.suit)
                    return false;
            }

            return super.canMoveSequence(from, i, n);
        }
    }
}

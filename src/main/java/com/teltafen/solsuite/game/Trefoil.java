/*
 * Sets up a game of four foundations, a redeal pile and sixteen working stacks of three cards.
 * Pile order is foundations 0–3, redeal pile 4, working stacks 5–20. dealInitialCards seeds each
 * foundation with a newly created value-1 card instead of drawing it from the deck.
 * StockRules.applyLinkedMoves gathers and redeals the stacks, and clearMarks reads the redeal
 * pile's deal count to allow three redeals.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Trefoil extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_none,
            R.string.help_stk_st_helena,
            R.string.help_stk_collect_shuffle,
            R.string.help_stk_trefoil,
    };

    /**
     * One entry per foundation, in pile order. dealInitialCards creates a value-1 card with each of these
     * suits.
     */
    public static final int[] FOUNDATION_SUITS = { 4, 5, 3, 2 };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isRightStock = options.stockRight == 1;
        options.boardWidth = 604;
        options.boardHeight = 558;
        LinkedPiles helper, helper2;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Foundations
        int pileX, pileY;
        helper = c_2.k(3, 3, false);
        helper.checkedOnce = true;
        helper.sizeLimit = 13;
        for (int i = 0; i < 4; i++) {
            pileX = c_2.w(isRightStock ? 3 : 1, i, 83, 308);
            addPile(pileX, 6, 7, 2, 3, helper);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

        // Redeal pile
        pileX = isRightStock ? 483 : 41;
        // Pile 4 gets its own StockRules, so its linked moves run the redeal in applyLinkedMoves.
        addPile(pileX, 6, 3, 2, 3, new StockRules());

        // Working stacks
        helper2 = c_2.j(R.string.help_lbl_redeal, 4, 4, state);
        helper2.moveRule = 3;
        helper2.configure(4, 1, false);
        for (int i = 0; i < 16; i++) {
            pileX = c_2.f(i, 4, 148, 12);
            pileY = AppHelpers.rowPosition(i, 4, 108, 126);
            addPile(pileX, pileY, 1, 5, 4, helper2);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 5, 20));
        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock, pile;

        stock = buildDeck(2, 13);

        // Start the foundations with one card each
        for (int i = 0; i < 4; i++) {
            pile = piles.get(i);
            // These cards are created here rather than taken from the deck, one per entry of
            // FOUNDATION_SUITS in foundation order.
            pile.addCard(new Card(FOUNDATION_SUITS[i], 1, false, null));
        }

        for (int i = 0; i < 16; i++) {
            pile = piles.get(i + 5);
            // Three cards go to each of the 16 stacks, 48 in all.
            stock.moveCards(pile, 3, 1, false);
        }
    }

    @Override
    public final void clearMarks(int animCount) {
        super.clearMarks(animCount);
        CardPile pile;

        // Set base number for redeals
        pile = piles.get(4);
        // Base number 3 until the redeal pile's deal count reaches 3, then 2, which makes
        // StockRules refuse any further redeal; counts 0, 1 and 2 each allow one, so three redeals
        // in total if clearMarks runs between them.
        pile.setBaseNum(pile.getDealCount() >= 3 ? 2 : 3);
    }

    // Collects the working stacks, shuffles and redeals them in threes
    public class StockRules extends LinkedPiles {
        @Override
        public final int applyLinkedMoves(CardPile pile, int animCount, int moveRule) {
            CardPile stock, pile2;

            // Any base number other than 3 means no redeal: nothing moves and 1 is returned.
            if (pile.getBaseNum() != 3)
                return 1;

            stock = new CardPile(layout.getContext());
            // The stacks are emptied into a new pile from the last, pile 20, down to the first,
            // pile 5; empty stacks are skipped.
            for (int i = 15; i >= 0; i--) {
                pile2 = piles.get(i + 5);
                if (pile2.getSize() > 0)
                    pile2.moveCards(stock, pile2.getSize(), 2, false);
            }
            // The gathered pile is moved onto itself with move rule 3, the step between collecting
            // the cards and redealing them.
            stock.moveCards(stock, stock.getSize(), 3, false);
            for (int i = 0; i < 16; i++) {
                pile2 = piles.get(i + 5);
                // Stacks fill in order from pile 5 with up to three cards each, and once the cards
                // run out the later stacks stay empty: 40 cards, for example, give thirteen stacks
                // three each, give the fourteenth one and leave the last two empty.
                if (stock.getSize() > 0)
                    stock.moveCards(pile2, Math.min(stock.getSize(), 3), 2, false);
            }
            // The deal count this increments is what clearMarks reads to stop further
            // redeals.
            pile.setDealCount(pile.getDealCount() + 1);
            return 3;
        }
    }
}

/*
 * Runs a matching game on nine face cards in working spaces (piles 0–8) fed from a stock (pile 9).
 * Cards are removed as pairs that sum to 11 or as a jack, queen and king. WorkingMatcher keeps the
 * selection between clicks in each pile's mark number: 2 means selected. Each click checks the
 * clicked card against the piles already marked, clears marks that can no longer complete a match,
 * and removes the whole group once it is complete. The stock rule is linked to all nine spaces,
 * which ties the stock to the working spaces.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Elevens extends SolitaireBoard {

    public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_mch_elevens,
            R.string.help_stk_deal_empty_wsp
    };

    @Override
    public final void setupLayout() {

        final GameOptions options = GameActivity.settings;
        // Only a stockRight of exactly 1 counts here, so other non-zero values keep the stock on
        // the left.
        final boolean stkR = options.stockRight == 1;
        options.boardWidth = 335;
        options.boardHeight = 312;
        this.state.textIds = HELP_IDS;
        LinkedPiles wsRule = new LinkedPiles();
        wsRule.setHelper(new WorkingMatcher(this.piles));
        for (int i = 0; i < 9; i++) {
            // Positions come from the index, with 3 passed as a per-row figure to both helpers,
            // giving a grid of nine spaces.
            addPile(c_2.f(i, 3, 77, stkR ? 6 : 104), AppHelpers.rowPosition(i, 3, 102, 6), 4, 2, 0, wsRule);
        }

        LinkedPiles stockRule = c_2.j(R.string.help_lbl_working_spaces_v, 0, 8, this.state);
        // The stock is linked to every working space, so the whole stock rule refers to piles 0–8.
        stockRule.minSize = 3;
        for (int i = 0; i < 9; i++) {
            stockRule.addLinkedPile(this.piles.get(i));
        }
        addPile(stkR ? 249 : 6, 99, 2, 2, 3, stockRule);
        c_2.o(R.string.help_lbl_stock, 9, 9, this.state);
    }

    @Override
    public final void dealInitialCards() {

        final CardPile stock = createFullDeck();
        // Deals one card to each of the nine spaces, then moves whatever remains into the stock at
        // pile 9.
        for (int index = 0; index < 9; index++)
            stock.moveCards(this.piles.get(index), 1, 1, false);
        stock.moveCards(this.piles.get(9), stock.getSize(), 1, true);
    }

    // removes two cards adding up to 11, or a jack, queen and king together
    public class WorkingMatcher extends PileMatcher {
        public WorkingMatcher(final ArrayList allPiles) {
            super(allPiles, 0);
        }

        @Override
        public final int handleClick(final CardPile pile) {
            // The clicked card's value is compared with the card at index 0 of every other marked
            // space.
            final int card1Value = pile.getCard(0).value;
            boolean canRemovePair = false;
            int undeterminedCount = 0;

            for (int i1 = 0; i1 < 9; i1++) {
                final CardPile wsPile = (CardPile) Elevens.this.piles.get(i1);
                if (wsPile.getMarkNum() != 2)
                    continue;
                final int card2Value = wsPile.getCard(0).value;

                // A value of 10 or less can only pair, so a marked card that doesn't sum to 11 is
                // deselected. For example, a clicked 4 with a marked 7 makes a pair.
                if (card1Value <= 10) {
                    if (card1Value + card2Value == 11)
                        canRemovePair = true;
                    else
                        wsPile.setMarkNum(0);
                } else {
                    // A clicked face card keeps only marked face cards of a different value, so
                    // two of the same rank never combine. For example, a clicked queen with a
                    // marked jack and king counts 2.
                    if (card2Value > 10 && card2Value != card1Value)
                        undeterminedCount += 1;
                    else
                        wsPile.setMarkNum(0);
                }
            }

            // A sum-to-11 pair or two distinct other face cards completes a match. The clicked
            // pile is marked first, so the removal loop takes its card too.
            if (canRemovePair || (undeterminedCount >= 2)) {
                pile.setMarkNum(2);
                for (int i2 = 0; i2 < 9; i2++) {
                    final CardPile wsPile = (CardPile) Elevens.this.piles.get(i2);
                    if (wsPile.getMarkNum() == 2) {
                        wsPile.setMarkNum(0);
                        wsPile.removeCards(1);
                    }
                }
                // Returns 3 after cards have been removed, and 2 below when the click only added
                // to the selection.
                return 3;
            }

            pile.setMarkNum(2 /* mark the source card */);
            return 2;
        }
    }
}

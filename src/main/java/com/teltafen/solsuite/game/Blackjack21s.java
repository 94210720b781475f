/*
 * Deals and runs a Blackjack 21s board with nine working spaces (piles 0–8), each dealt one card,
 * and a stock (pile 9) that is linked to all nine. Every working space shares a WorkingMatcher.
 * Each click marks the clicked space and totals the marked spaces. A total of 21 removes one card
 * from each marked space, and a total over 21 starts the hand again from the clicked space.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Blackjack21s extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_remove_all_from_stk,
            R.string.help_rules,
            R.string.help_mch_blackjack_21s,
            R.string.help_gen_jqk_are_10,
            R.string.help_mch_blackjack_21s_2,
            R.string.help_stk_deal_empty_wsp
    };

    /**
     * Treats mark number 2 as membership in the current hand. Only the first nine piles, the
     * working spaces, are scanned.
     */
    public class WorkingMatcher extends PileMatcher {
        public WorkingMatcher(ArrayList<CardPile> pile) {
            super(pile, 0);
        }

        @Override
        public final int handleClick(CardPile callerPile) {
            // mark this pile as part of the current hand
            callerPile.setMarkNum(2);

            boolean ace_included = false;

            // add up the marked piles; jacks, queens and kings count 10
            int total = 0;

            for (int i = 0; i < 9; i++) {
                CardPile wp = Blackjack21s.this.piles.get(i);
                if (wp.getMarkNum() == 2) {
                    // Reads the card at index 0 and caps its value at 10. For example, a queen
                    // (12) counts 10 and an ace counts 1.
                    int n = Math.min(wp.getCard(0).value, 10);
                    total += n;
                    if (n == 1) {
                        ace_included = true;
                    }
                }
            }

            // an ace may count 11, so 11 with an ace also makes 21
            if ((total == 21) || (ace_included && (total == 11))) {
                // The method returns 3 without re-marking, because every mark has just been
                // cleared.
                settleMarked(true);
                return 3;
            }

            // Over 21, every mark is dropped without removing cards. For example, 10 + 9 plus a
            // clicked 5 makes 24.
            if (total > 21) {
                settleMarked(false);
            }

            // Re-marks the clicked pile, so after a bust it starts a new hand on its own.
            callerPile.setMarkNum(2);
            return 2;
        }

        /**
         * Clears mark 2 on all nine working spaces. When accept is true, it also removes one card
         * from each of those spaces.
         */
        public final void settleMarked(boolean accept) {
            // reset the mark on all marked piles, removing their cards if accepted

            for (int i = 0; i < 9; i++) {
                CardPile wp = Blackjack21s.this.piles.get(i);

                if (wp.getMarkNum() == 2) {
                    wp.setMarkNum(0);
                    if (accept) {
                        wp.removeCards(1);
                    }
                }
            }
        }
    }

    @Override
    public final void setupLayout() {
        int x;
        GameOptions opts = GameActivity.settings;
        HelpLayout gs = state;
        boolean rh = 1 == opts.stockRight;

        opts.boardWidth = 335;
        opts.boardHeight = 312;

        gs.textIds = helpIds;

        // Working spaces
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.sizeLimit = -1;
            // Every working space uses this matcher, built over the board's own pile list.
            cpr.setHelper(new WorkingMatcher(piles));
            for (int i = 0; i < 9; i++) {
                x = c_2.f(i, 3, 77, rh ? 6 : 104);
                addPile(x, AppHelpers.rowPosition(i, 3, 102, 6), 4, 2, 0, cpr);
            }

            // Stock, dealing onto the working spaces
            cpr = c_2.j(R.string.help_lbl_working_spaces_v, 0, 8, gs);
            cpr.minSize = 3;
            for (int i = 0; i < 9; i++) {
                // Linking all nine spaces makes the stock deal onto every working space.
                cpr.addLinkedPile(piles.get(i));
            }
            x = rh ? 249 : 6;
            addPile(x, 99, 2, 2, 3, cpr);
        }

        // Stock
        c_2.o(R.string.help_lbl_stock, 9, 9, gs);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deal = createFullDeck();
        // Dealing Working stacks
        int numToDeal = 1;
        for (int i = 0; i < 9; i++) {
            deal.moveCards(piles.get(i), numToDeal, 1, false);
        }
        // remaining cards deal to stock
        deal.moveCards(piles.get(9), deal.getSize(), 1, true);
    }
}

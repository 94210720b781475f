/*
 * Sets up a pairing game with nine card groups (piles 0–8) and one stock pile (9) whose rules are
 * linked to all of them. dealInitialCards then deals one card to each group and the rest to the
 * stock. WorkingMatcher decides which top cards may pair. It is installed on the group rules
 * before any group pile is added.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class BlockTen extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_remove_all_from_stk, R.string.help_rules,
            R.string.help_mch_block_ten,
            R.string.help_stk_deal_empty_wsp,
    };

    @Override
    public final void setupLayout() {
        boolean mirror = GameActivity.settings.stockRight == 1;

        int width = 335;
        int height = 312;
        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;
        state.textIds = helpIds;

        // Tableau
        LinkedPiles workingGroups = new LinkedPiles();

        workingGroups.sizeLimit = -1;
        workingGroups.setHelper(new WorkingMatcher(piles, 0));

        for (int i = 0; i < 9; i++) {
            addPile(c_2.f(i, 3, 77, mirror ? 6 : 104), AppHelpers.rowPosition(i, 3, 102, 6), 4, 2, 0,
                    workingGroups);
        }

        LinkedPiles workingSpaces = c_2.j(R.string.help_lbl_working_spaces_v, 0, 8, state);
        workingSpaces.minSize = 3;
        for (int i = 0; i < 9; i++) {
            // The stock's rules are linked to every group from 0 through 8; the stock pile added
            // next becomes index 9, the pile that dealInitialCards fills.
            workingSpaces.addLinkedPile(piles.get(i));
        }

        addPile(mirror ? 249 : 6, 99, 2, 2, 3, workingSpaces);
        
        // Stock
        c_2.o(R.string.help_lbl_stock, 9, 9, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        for (int i = 0; i < 9; i++) {
            stock.moveCards(piles.get(i), 1, 1, false);
        }
        // After nine cards are placed, the other 43 go to the stock.
        stock.moveCards(piles.get(9), stock.getSize(), 1, true);
    }

    public class WorkingMatcher extends PileMatcher {
        public WorkingMatcher(ArrayList<CardPile> piles, int index) {
            super(piles, index);
        }

        @Override
        public final boolean matchPair(CardPile movingPile, CardPile topPile) {
            // No pile to pair with
            if (topPile == null) return false;

            // topPile must hold at least one card here, since its top card is read directly.
            int moving = movingPile.getTopCard().value;
            int top = topPile.getTopCard().value;
            // Cards above 10 pair only with an equal value, e.g. a 12 with a 12.
            if (moving > 10) {
                return top == moving;
            }

            // Lower values pair when they total ten, e.g. 3 with 7 or 1 with 9; two 5s also match.
            return (top + moving == 10);
        }

        @Override
        public final int requiredCount(CardPile movingPile) {
            int value = movingPile.getTopCard().value;
            // A 10 asks for a count of 1 instead of the base count, since no card could bring it
            // to a total of ten.
            return value == 10 ? 1 : super.requiredCount(movingPile);
        }
    }
}

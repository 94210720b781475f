/*
 * Sets up a two-deck game with eight foundations, a waste, a stock that turns onto it and ten
 * working stacks dealt in a rising then falling shape. Pile order is foundations 0–7, waste 8,
 * stock 9, working stacks 10–19, and both dealInitialCards and clearMarks index by it. clearMarks
 * lowers the stock's base number once it has been dealt through once.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class ThievesEgypt extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_king_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean isRightStock = options.stockRight == 1;
        // The board is 5 rows of 96 plus 42 tall on a tablet, giving 522, and 7 rows otherwise,
        // giving 714.
        int boardHeight = (isTablet ? 5 : 7) * 96 + 42;
        options.boardWidth = 857;
        options.boardHeight = boardHeight;
        LinkedPiles helper, helper2;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Foundations
        helper = new LinkedPiles();
        helper.moveRule = 3;
        helper.configure(3, 3, false);
        helper.checkedOnce = true;
        helper.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            int pileX = i * 83 + (isRightStock ? 6 : 190);
            addPile(pileX, 6, 7, 2, 3, helper);
        }

        helper2 = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        helper2.moveRule = 3;
        addPile(isRightStock ? 685 : 92, 6, 5, 2, 3, helper2);

        // Stock, dealing onto the waste
        helper = new LinkedPiles();
        helper.minSize = 5;
        // Pile 8 was added just above, so the stock, which becomes pile 9, can link to it.
        helper.addLinkedPile(piles.get(8));
        addPile(isRightStock ? 771 : 6, 6, 3, 2, 3, helper);

        // Working stacks
        helper2 = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        helper2.moveRule = 5;
        helper2.configure(7, 4, true);
        for (int i = 0; i < 10; i++) {
            addPile(i * 86 + 6, 126, 5, 3, isTablet ? 9 : 15, helper2);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock, pile;

        stock = createDecks(2);
        for (int i = 0; i < 10; i++) {
            pile = piles.get(10 + i);
            // Stack i gets the smaller of 1 + 2i and 2(10 − i): 1, 3, 5, 7, 9, then 10 for i = 5
            // (min of 11 and 10), then 8, 6, 4, 2, which is 55 cards in all.
            stock.moveCards(pile, Math.min(1 + i * 2, (10 - i) * 2), 1, false);
        }

        // Remaining cards to the stock
        stock.moveCards(piles.get(9), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int animCount) {
        super.clearMarks(animCount);
        CardPile pile;

        // Set base number for redeals
        pile = piles.get(9);
        // Base number 3 before the stock's first redeal and 2 once its deal count reaches 1.
        pile.setBaseNum(pile.getDealCount() >= 1 ? 2 : 3);
    }
}

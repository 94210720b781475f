/*
 * Deals and runs a two-pack board with eight foundations (piles 0–7), a waste (8), a stock (9)
 * linked to the waste, and ten tableau stacks (10–19). A HintFinder is created over these piles.
 * The deal gives tableau stack i 9 − i cards and then one more, which puts ten cards on stack 0
 * and one on stack 9, 55 cards in all. The remaining cards go to the stock. After the base
 * clearMarks runs, the stock's base number is set from its deal count.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class BigHarp extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_king_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once
    };

    @Override
    public final void setupLayout() {
        int x;

        GameOptions opts = GameActivity.settings;
        boolean big = opts.isTablet;
        boolean rh = 1 == opts.stockRight;

        opts.boardWidth = 854;
        // Tablets get a shorter board than phones, 5 × 96 + 42 = 522 against 7 × 96 + 42 = 714.
        opts.boardHeight = (big ? 5 : 7) * 96 + 42;

        HelpLayout gs = state;

        gs.textIds = helpIds;
        // Foundation
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.moveRule = 3;
            cpr.configure(3, 3, false);
            cpr.checkedOnce = true;
            cpr.sizeLimit = 13;
            for (int i = 0; i < 8; i++) {
                // The eight foundations start at x 6 when the stock is on the right, and at x 190
                // when it is on the left, leaving room for the stock and waste at the left edge.
                x = i * 83 + (rh ? 6 : 190);
                addPile(x, 6, 7, 2, 3, cpr);
            }

            // Waste
            cpr = c_2.j(R.string.help_lbl_foundations, 0, 7, gs);
            cpr.moveRule = 3;
            x = rh ? 682 : 92;
            addPile(x, 6, 5, 2, 3, cpr);
        }

        // Stock
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.minSize = 5;
            // Links the stock to pile 8, the waste added just above.
            cpr.addLinkedPile(piles.get(8));
            x = rh ? 768 : 6;
            addPile(x, 6, 3, 2, 3, cpr);
        }

        // Tableau
        {
            LinkedPiles cpr = c_2.j(R.string.help_lbl_stock, 8, 9, gs);
            cpr.minSize = 2;
            cpr.moveRule = 5;
            cpr.configure(7, 4, true);
            for (int i = 0; i < 10; i++) {
                x = i * 83 + 18;
                addPile(x, 126, 5, 4, big ? 9 : 15, cpr);
            }
            gs.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
        }

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deal = createFullDeck();
        // add a second pack
        createFullDeck().moveCards(deal, 52, 1, false);
        deal.moveCards(deal, deal.getSize(), 3, false);

        // deal working stacks first
        for (int i = 0; i < 10; i++) {

            // The tableau stacks follow the eight foundations, waste and stock, so they begin at
            // index 10.
            CardPile ws = piles.get(10 + i);
            // Stack 9 skips the first batch and gets only the single card.
            if (i < 9) {
                deal.moveCards(ws, 9 - i, 1, true);
            }
            deal.moveCards(ws, 1, 1, false);
        }
        // remaining cards deal to stock
        deal.moveCards(piles.get(9), deal.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCount) {
        super.clearMarks(dealCount);

        // adjust by dealCount
        CardPile sp = piles.get(9);
        // The base number is 3 until the stock's deal count reaches 1, and 2 from then on.
        int base = (sp.getDealCount() < 1) ? 3 : 2;
        sp.setBaseNum(base);
    }
}

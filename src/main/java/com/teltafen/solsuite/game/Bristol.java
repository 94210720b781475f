/*
 * Lays out four foundations, three reserves, a stock linked to those reserves and eight working
 * piles, then deals three cards to each working pile and the rest to the stock. The addPile order
 * gives foundations 0 to 3, reserves 4 to 6, the stock 7 and working piles 8 to 15, and
 * dealInitialCards addresses piles by these indices. During the deal each working pile is rebuilt
 * so that any kings it received are added back before its other cards.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Bristol extends SolitaireBoard {

    public final static int[] helpTextIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_any_ace_to_king,
            R.string.help_ws_any_desc, R.string.help_ws_single_move, R.string.help_gen_empty_none,
            R.string.help_res_begin_0, R.string.help_res_move_fnd_ws,
            R.string.help_stk_deal_res};

    @Override
    public final void setupLayout() {

        // Setup piles
        int boardWidth = 697, boardHeight = 420;
        int x = 6, y = 6;
        boolean isStockRight = (GameActivity.settings.stockRight == 1);

        // Set board dimensions
        GameActivity.settings.boardWidth = boardWidth;
        GameActivity.settings.boardHeight = boardHeight;

        // Build layout
        int[] helpTextIds = Bristol.helpTextIds;
        state.textIds = helpTextIds;

        // Foundations
        LinkedPiles fnd = new LinkedPiles();
        fnd.moveRule = 3;
        fnd.configure(8, 3, false);
        fnd.checkedOnce = true;
        fnd.sizeLimit = 13;
        // Foundations fill columns 3 to 6 of an 86-wide grid when the stock is on the left and
        // columns 0 to 3 when it is on the right; e.g. with the stock on the left, ix 0 gives 3 *
        // 86 + 98 = 356.
        for(int ix = 0; ix < 4; ix++) { addPile(((isStockRight ? 0 : 3) + ix) * 86 + (isStockRight ? 6 : 98), y, 7, 2, 3, fnd); }

        // Reserves in a row at top
        LinkedPiles res = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        res.moveRule = 3;
        // Reserves take columns 0 to 2 or 4 to 6, on the side opposite the foundations, and become
        // piles 4 to 6.
        for(int ix = 0; ix < 3; ix++) { addPile(((isStockRight ? 4 : 0) + ix) * 86 + (isStockRight ? 6 : 98), y, 5, 2, 3, res); }

        // Stock, dealing to the reserves
        LinkedPiles l = c_2.j(R.string.help_lbl_reserve, 4, 6, state);
        l.minSize = 5;
        // The stock, which becomes pile 7, is linked to all three reserves, piles 4 to 6.
        for(int ix = 0; ix < 3; ix++) { l.addLinkedPile(piles.get( ix + 4 )); }
        addPile(x + (isStockRight ? 605 : 6), y, 2, 2, 3, l);


        // Working piles
        LinkedPiles work = c_2.j(R.string.help_lbl_stock, 7, 7, state);
        work.minSize = 2;
        work.moveRule = 3;
        work.configure(9, 1, false);
        // Working piles 8 to 15 sit 120 below the top row, 86 apart, starting at x 12.
        for(int ix = 0; ix < 8; ix++) { addPile(ix * 86 + 12, y + 120, 1, 3, 6, work); }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile p1 = createFullDeck();
        for(int ix = 0; ix < 8; ix++) {
            CardPile p2 = piles.get(ix + 8);
            // Each working pile is empty before this step, so the three dealt cards are at indices
            // 0 to 2, which the loop below reads.
            p1.moveCards(p2, 3, 1, false);
            // Re-add the three dealt cards with any kings beneath the others
            Card[] move = new Card[3];
            for(int ixx = 0; ixx < 3; ixx++) { move[ixx] = p2.getCard(ixx); }
            // The cards are removed before being added back, so the two loops below rebuild the
            // pile; non-kings keep their order, e.g. 5, K, 9 becomes K, 5, 9.
            p2.removeCards(3);
            for(int ixx = 0; ixx < 3; ixx++) { if(move[ixx].value == 13) { p2.addCard(move[ixx]); } }
            for(int ixx = 0; ixx < 3; ixx++) { if(move[ixx].value != 13) { p2.addCard(move[ixx]); } }
        }
        // After 24 cards have been dealt, the remaining 28 go to the stock, pile 7.
        p1.moveCards(piles.get(7), p1.getSize(), 1, true);
    }

}

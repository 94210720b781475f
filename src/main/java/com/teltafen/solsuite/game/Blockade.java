/*
 * Lays out and deals a two-pack board with eight foundations (piles 0–7), twelve working stacks
 * (8–19) and a stock (20), then keeps empty working stacks filled. clearMarks does the base class
 * work first. Only when its id is 1 does it move one stock card onto each empty stack, in index
 * order, until the stock runs out.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Blockade extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules, R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc, R.string.help_ws_multi_move, R.string.help_gen_empty_auto_from_stk,
            R.string.help_stk_deal_ws,
    };

    @Override
    public final void setupLayout() {
        boolean tablet = GameActivity.settings.isTablet;
        boolean mirror = GameActivity.settings.stockRight == 1;

        int width = 930;
        // Tablet height is 5*96+42 = 522; phone height is 7*96+42 = 714.
        int height = (tablet ? 5 : 7) * 96 + 42;

        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;
        state.textIds = helpIds;

        // Foundations
        LinkedPiles linked = new LinkedPiles();
        linked.moveRule = 3;
        linked.configure(3, 3, false);
        linked.checkedOnce = true;
        linked.sizeLimit = 13;

        for (int i = 0; i < 8; i++) {
            // The eight foundations, 83 apart, start at x 237, or at x 36 when mirrored so the
            // stock can sit on the right at 814.
            addPile(i * 83 + (mirror ? 36 : 237), 6, 7, 2, 3, linked);
        }

        // Working stacks
        linked = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        linked.moveRule = 4;
        linked.configure(4, 2, true);

        for (int i = 0; i < 12; i++) {
            addPile(i * 77 + 6, 126, 5, 3, (tablet ? 9 : 15), linked);
        }

        // Stock
        linked = c_2.j(R.string.help_lbl_working_stacks, 8, 19, state);
        linked.minSize = 5;
        // The stock's rules are linked to all twelve working stacks, 8 through 19.
        for (int i = 0; i < 12; i++) linked.addLinkedPile(piles.get(i + 8));

        addPile(mirror ? 814 : 36, 6, 2, 2, 3, linked);

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 20));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();

        // 2 packs
        createFullDeck().moveCards(stock, 52, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);

        // Deal cards
        for (int i = 0; i < 12; i++) {
            int j = i + 8;
            stock.moveCards(piles.get(j), 1, 1, false);
        }

        // After one card goes to each of the twelve stacks, 92 cards remain for the stock at index
        // 20.
        stock.moveCards(piles.get(20), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int id) {
        super.clearMarks(id);

        /**
         * When a working pile is blank, move to it the top stock card.
         */
        if (id != 1) return;

        CardPile stk = piles.get(20);
        for (int i = 0; i < 12; i++) {
            CardPile cp = piles.get(i + 8);
            // Stacks are visited from 8 to 19, so when the stock has fewer cards than there are
            // empty stacks, the lower-indexed stacks are filled first.
            if (cp.getSize() > 0) continue;
            if (stk.getSize() > 0) {
                stk.moveCards(cp, 1, 1, false);
            }
        }
    }
}

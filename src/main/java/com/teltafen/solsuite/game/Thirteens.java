/*
 * Builds a one-deck matching game of ten working spaces, piles 0–9, and a stock, pile 10, that is
 * linked to all of them. The spaces share one PileMatcher created with 13. dealInitialCards gives
 * each space one card, and then the rest of the deck goes to the stock.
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

public class Thirteens extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_mch_pair_13,
            R.string.help_gen_jqk_11_to_13,
            R.string.help_mch_single_king,
            R.string.help_stk_deal_empty_wsp,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        options.boardWidth = 391;
        options.boardHeight = 324;
        LinkedPiles helper, helper2;
        int pileX, pileY;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Working spaces
        PileMatcher matcher = new PileMatcher(piles, 13);
        helper2 = new LinkedPiles();
        // All ten spaces share this helper, so the same matching rule applies on every space.
        helper2.setHelper(matcher);

        for (int x = 0; x < 10; x++) {
            pileX = c_2.f(x, 5, 77, 6);
            pileY = AppHelpers.rowPosition(x, 5, 102, 120);
            addPile(pileX, pileY, 4, 2, 0, helper2);
        }

        // Stock
        helper = c_2.j(R.string.help_lbl_working_spaces_v, 0, 9, state);
        helper.minSize = 3;
        // The stock is linked to spaces 0 through 9, which must already be in the pile list, so
        // this loop has to run after the spaces are added.
        for (int x = 0; x < 10; x++) {
            helper.addLinkedPile(piles.get(x));
        }
        addPile(160, 6, 2, 2, 3, helper);
        c_2.o(R.string.help_lbl_stock, 10, 10, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile, stock;

        stock = createFullDeck();
        for (int i = 0; i < 10; i++) {
            pile = piles.get(i);
            // One card goes to each space in index order before the stock takes the remainder.
            stock.moveCards(pile, 1, 1, false);
        }

        // Remaining cards to the stock
        stock.moveCards(piles.get(10), stock.getSize(), 1, true);
    }
}

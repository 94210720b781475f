/*
 * Lays out ten play piles, three reserve piles and a stock for a game where a PileMatcher built
 * with 14 judges the matches. The play and reserve piles share one rules object; the stock gets
 * its own, linked to the three reserves. Dealing puts three cards on each play pile, one on each
 * reserve and the rest in the stock.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class Hurricane extends SolitaireBoard {

	public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules,
            R.string.help_mch_pair_14, R.string.help_gen_jqk_11_to_13, R.string.help_mch_hurricane };

    @Override
	public final void setupLayout() {
        GameActivity.settings.boardWidth = 462;
        GameActivity.settings.boardHeight = 427;
        state.textIds = helpIds;

        LinkedPiles rules = new LinkedPiles();										// play area stacks
        rules.setHelper(new PileMatcher(piles, 14));
        for (int n=0; n<12; ++n) {
        	// Skipping slots 5 and 6 leaves a gap in the grid while keeping indices 0-9
        	// consecutive for the ten play piles.
        	if (n == 5 || n == 6) continue;
			addPile(c_2.f(n, 4, 114, 6), AppHelpers.rowPosition(n, 4, 104, 6), 1, 5, 2, rules);
        }

        for (int n=0; n<3; ++n)											// reserve stacks
        	addPile(120+n*(64+11), 110, 4, 5, 0, rules);

        rules = c_2.j(R.string.help_lbl_hurricane, 0, 9, state);		// stock
        rules.minSize = 3;
        // The reserves must already be added at indices 10-12 before they can be linked here.
        for (int n=0; n<3; ++n)
        	rules.addLinkedPile(piles.get(10+n));
        addPile(195, 316, 2, 2, 3, rules);

        c_2.o(R.string.help_lbl_stock, 13, 13, state);
	}

    @Override
    public final void dealInitialCards() {
    	CardPile stock = createFullDeck();
    	for (int n=0; n<10; ++n)
    		stock.moveCards(piles.get(n), 3, 1, false);
    	for (int n=0; n<3; ++n)
    		stock.moveCards(piles.get(n+10), 1, 1, false);
    	// 52 - 30 - 3 leaves 19 cards for the stock at index 13.
    	stock.moveCards(piles.get(13), stock.getSize(), 1, true);
    }
}

/*
 * Builds a 28-pile pyramid with a waste and a stock, where the pyramid piles and the waste share
 * one PileMatcher created with 13. Piles are added in index order, so the stock at 29 links to the
 * waste at 28 and dealInitialCards can address them by number. clearMarks sets the stock's base
 * number from how many times it has been dealt.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Pyramid extends SolitaireBoard {

	@Override
	public final void setupLayout() {
		final GameOptions settings = GameActivity.settings;
		final boolean stockRight = (settings.stockRight == 1);
		final int boardWidth = 599;
		settings.boardWidth = boardWidth; 
		settings.boardHeight = 430;
		final HelpLayout state = this.state;
		state.textIds = helpIds;

		LinkedPiles bottomLeftLogic;
		int i;

		// 28 pyramid piles
		final PileMatcher matchHelper = new PileMatcher(piles, 13);
		LinkedPiles pileLogic = new LinkedPiles();
		pileLogic.setHelper(matchHelper);
		for (int row = 0; row < 7; row++) {
			for (int col = 0; col <= row; col++) {
				// Row r starts 6 - r half-steps of 43 from the left, so row 0, col 0 sits at x =
				// 264 and row 6 spans x = 6 to 522.
				int x = 6 + ((col * 2) + 6 - row) * 86 / 2;
				int y = AppHelpers.scaledOffset(row, 96, 3, 6);
				addPile(x, y, 1, 3, 0, pileLogic);
			}
		}		
		state.addLabel(new HelpLabel(R.string.help_lbl_pyramid, 7, 8));

		// waste pile
		bottomLeftLogic = new LinkedPiles();
		bottomLeftLogic.setHelper(matchHelper);
		bottomLeftLogic.sizeLimit = -1;
		i = stockRight ? 221 : 305 + 2;
		addPile(i, 319, 5, 2, 3, bottomLeftLogic);
		
		// stock 
		LinkedPiles stockLogic = new LinkedPiles();
		stockLogic.minSize = 5;
		// The waste must already exist as index 28 for this link.
		stockLogic.addLinkedPile(piles.get(28));
		stockLogic.sizeLimit = -1;
		i = stockRight ? 307 : 221;
		addPile(i, 319, 3, 2, 3, stockLogic);
		c_2.o(R.string.help_lbl_stock, 28, 29, state);
	}

	@Override
	public final void dealInitialCards() {
		// deal out the pyramid, then put the rest in the stock
		CardPile dealPile = createFullDeck();
		for (int i = 0; i < 28; i++) {
			dealPile.moveCards(piles.get(i), 1, 1, false);
		}
		
		final CardPile stockPile = piles.get(29);	
		dealPile.moveCards(stockPile, dealPile.getSize(), 1, true);
	}	
	
    @Override
    public final void clearMarks(int delay) {
    	super.clearMarks(delay);
		CardPile stockPile = piles.get(29);
		// The base number stays 3 for deal counts 0 and 1 and becomes 2 from the second deal on.
		stockPile.setBaseNum(stockPile.getDealCount() < 2 ? 3 : 2);
    }
    
    public static final int[] helpIds = {
    		R.string.help_objective, R.string.help_obj_pyramid,
			R.string.help_rules, R.string.help_mch_pair_13,
            R.string.help_gen_jqk_11_to_13, R.string.help_mch_single_king,
            R.string.help_mch_covered_pair, R.string.help_stk_turn_1,
			R.string.help_stk_redeal_twice,
		};        	
}

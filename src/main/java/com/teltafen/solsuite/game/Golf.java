/*
 * Builds a board of seven columns, one discard pile and a stock, and lets a card reach the discard
 * pile only when its value differs from the pile's top by one or by twelve. setupLayout adds the
 * piles in a fixed order: columns are indices 0 to 6, the discard pile is 7 and the stock is 8.
 * WasteRules and dealInitialCards both rely on those indices.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Golf extends SolitaireBoard {
	public static final int[] HELP_TEXT_IDS = {R.string.help_objective, R.string.help_obj_all_to_stock,
			R.string.help_rules, R.string.help_stk_turn_1, R.string.help_stk_any_adj, R.string.help_gen_wrap_value,
			R.string.help_stk_redeal_none };

	public class WasteRules extends LinkedPiles {
		@Override
		public final boolean matchesSizeLimit(CardPile pile) {
			// Returns true only once all seven columns are empty; a single card left in any of
			// piles 0 to 6 makes it false.
			for (int n = 0; n < 7; ++n) {
				if (piles.get(n).getSize() > 0) {
					return false;
				}
			}
			return true;
		}
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int index, int count, int player) {
			Card srcCard = src.getCard(index);
			if (dst.getSize() > 0) {
				Card dstTop = dst.getTopCard();
				// A difference of 12 makes ace and king adjacent: |1 - 13| = 12 passes, while |2 -
				// 4| = 2 fails. An empty discard pile skips this check entirely.
				int value = Math.abs(srcCard.value - dstTop.value);
				if (value != 1 && value != 12) {
					return false;
				}
			}
			return super.canDropOnto(src, dst, index, count, player);
		}
	}

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean swap = (options.stockRight == 1);
		options.boardWidth = 545;
		options.boardHeight = 353;
		state.textIds = HELP_TEXT_IDS;
		LinkedPiles colPiles = new LinkedPiles();
		colPiles.moveRule = 3;
		for (int n = 0; n < 7; ++n) {
			int col = 6 + n * 77;
			addPile(col, 6, 1, 3, 4, colPiles);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 6));
		
		LinkedPiles discardPiles = new WasteRules();
		discardPiles.configure(2, 1, false);
		discardPiles.checkedOnce = true;
		addPile(swap ? 195 : 278, 242, 5, 2, 3, discardPiles);
		
		LinkedPiles stockPile = new LinkedPiles();
		stockPile.minSize = 5;
		// piles.get(7) is the discard pile added just above, so this line must follow that addPile
		// call or index 7 would not exist yet.
		stockPile.addLinkedPile(piles.get(7));
		stockPile.sizeLimit = -1;
		addPile(swap ? 278 : 195, 242, 2, 2, 3, stockPile);
		c_2.o(R.string.help_lbl_stock, 7, 8, state);
	}
	
	@Override
	public final void dealInitialCards() {
		CardPile srcPile = createFullDeck();
		for (int n = 0; n < 7; ++n) {
			srcPile.moveCards(piles.get(n), 5, 1, false);
		}
		// After 7 × 5 = 35 cards go to the columns, everything left moves to the stock at index 8
		// in one call.
		srcPile.moveCards(piles.get(8), srcPile.getSize(), 1, true);
	}
}

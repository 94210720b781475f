/*
 * Runs a one-deck removal game on a grid of fifteen spaces, 3 wide and 5 high (piles 0-14, index =
 * column + 3 × row), with the stock as pile 15. The deal puts one card in each space and the rest
 * in the stock. WorkingMatcher decides which spaces may be removed together. clearMarks then pulls
 * cards down the columns to fill the gaps, taking new top-row cards from the stock.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Gravity extends SolitaireBoard {

	public static final int HELP_IDS[] = {
		R.string.help_objective, 
		R.string.help_obj_remove_all, 
		R.string.help_rules, 
		R.string.help_mch_gravity, 
		R.string.help_mch_touching, 
		R.string.help_gen_jqk_11_to_13, 
		R.string.help_mch_single_king, 
		R.string.help_mch_gravity_2
	};


	@Override public final void setupLayout() {
		int x, y, scale = 100;
		boolean stockRight = (GameActivity.settings.stockRight == 1);
		GameActivity.settings.boardWidth = 327;
		GameActivity.settings.boardHeight = 508;
		state.textIds = HELP_IDS;
		LinkedPiles wsLPiles = new LinkedPiles();
		wsLPiles.setHelper(new WorkingMatcher(piles));
		for (x=0; x<15; x++) {
			y = (stockRight ? 6 : 92);
			addPile(c_2.f(x, 3, 75, y), AppHelpers.rowPosition(x, 3, scale, 6), 5, 2, 0, wsLPiles);
		}
		y = 6;
		if (stockRight) {
			y = 241;
		}
		addPile(y, 6, 2, 2, 3, c_2.j(R.string.help_lbl_working_spaces_v, 0, 14, state));
		c_2.o(R.string.help_lbl_stock, 15, 15, state);
	}


	@Override public final void dealInitialCards() {
		CardPile nu0;
		int x;
		nu0 = createFullDeck();
		for (x=0; x<15; x++) {
			nu0.moveCards(piles.get(x), 1, 1, false);
		}
		nu0.moveCards(piles.get(15), nu0.getSize(), 1, true);
	}


	@Override public final void clearMarks(int index) {
		super.clearMarks(index);
		int p, pp;
		// empty spaces take the card from the space above, the top row from the stock; two passes from the bottom row up
		for (p=0; p<15 * 2; p++) {
			// Trace: p 0-2 give slot 4 (piles 12-14), p 12-14 give slot 0 (piles 0-2), and p 15
			// wraps back to slot 4. After the first pass, a gap moved up one row can still be
			// refilled in the second.
			int slot = 4 - (p / 3) % 5;
			int x = p % 3;
			pp = x + 3 * slot;
			CardPile ppile = piles.get(pp);
			if (ppile.getSize() <= 0) {
				if (pp < 3) {
					ppile = piles.get(15);
				} else {
					ppile = piles.get(pp - 3);
				}
				if (ppile.getSize() != 0) {
					ppile.moveCards(piles.get(pp), 1, 1, false);
				}
			}
		}
	}


	public class WorkingMatcher extends PileMatcher {

		public WorkingMatcher(ArrayList<CardPile> nu0) {
			super(nu0, 0);
		}

		@Override
		public final boolean matchPair(CardPile nu0, CardPile dp) {
			if (dp == null) {
				// With no partner pile, a pile matches alone only when its bottom card has value
				// 13.
				if (nu0.getCard(0).value == 13) {
					return true;
				}
				return false;
			}
			// Two spaces match when their bottom cards add to 13, such as 6 and 7, and they touch
			// in the grid. Touching includes diagonals: pile 4 (column 1, row 1) pairs with pile 8
			// (column 2, row 2), but piles 0 and 2 are two columns apart and do not pair.
			if (nu0.getCard(0).value + dp.getCard(0).value != 13) {
				return false;
			}
			int pi = piles.indexOf(nu0);
			int dpi = piles.indexOf(dp);
			int x = pi % 3;
			int y = pi / 3;
			int dpx = dpi % 3;
			int dpy = dpi / 3;
			if (Math.abs(x - dpx) <= 1) {
				if (Math.abs(y - dpy) <= 1) {
					return true;
				}
			}
			return false;
		}

	}

}

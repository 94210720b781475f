/*
 * Sets up a single-deck pairing game on a 5x5 grid of one-card spaces, piles 0 to 24, with the
 * stock as pile 25. WorkingMatcher accepts two spaces whose cards share a rank and whose positions
 * touch in the grid, including diagonally. StockRules, attached to the stock, shifts the remaining
 * cards forward into grid order and then deals new cards into the freed spaces.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class MonteCarlo extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,
			R.string.help_obj_remove_all,
			R.string.help_rules,
			R.string.help_mch_monte_carlo,
			R.string.help_mch_touching,
			R.string.help_mch_monte_carlo_2,
			R.string.help_mch_monte_carlo_3
	};

	@Override
	public final void setupLayout() {
		boolean stockLeft = GameActivity.settings.stockRight != 1;
		GameActivity.settings.boardWidth = 469;
		GameActivity.settings.boardHeight = 508;
		state.textIds = HELP_STRINGS;
		// working spaces
		LinkedPiles ws = new LinkedPiles();
		// The matcher, not a move rule, decides which spaces may be paired.
		ws.setHelper(new WorkingMatcher(piles));
		for (int i = 0; i < 25; ++i) {
			addPile(c_2.f(i, 5, 75, stockLeft ? 92 : 6),
					AppHelpers.rowPosition(i, 5, 100, 6), 5, 2, 0, ws);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v,
                0, 24));
		// stock
		LinkedPiles stock = new StockRules();
		addPile(stockLeft ? 6 : 383, 197, 3, 2,
				3, stock);
		c_2.o(R.string.help_lbl_stock, 25, 25, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		// One card goes to each space, leaving 27 cards for the stock.
		for (int i = 0; i < 25; ++i) {
			s.moveCards(piles.get(i), 1, 1, false);
		}
		s.moveCards(piles.get(25), s.getSize(), 1, true);
	}

	public class StockRules extends LinkedPiles {
		@Override
		public final int applyLinkedMoves(CardPile from, int destMin, int destMax) {
			ArrayList<CardPile> b = MonteCarlo.this.piles;
			int ret = 1;
			int t = 0;
			// close up the gaps, keeping the cards in order
			for (int s = 0; s < 25; ++s) {
				if (b.get(s).getSize() != 0) {
					// Each space holds one card, so a single-card move empties space s.
					if (t != s) {
						b.get(s).moveCards(b.get(t), 1, 1, false);
						ret = 3;
					}
					++t;
				}
			}
			// refill the empty spaces from the stock
			while (t < 25) {
				// When the stock runs out the loop still ends, leaving the last spaces empty.
				if (b.get(25).getSize() > 0) {
					b.get(25).moveCards(b.get(t), 1, 1, false);
					ret = 3;
				}
				++t;
			}
			return ret;
		}
	}

	public class WorkingMatcher extends PileMatcher {
		public WorkingMatcher(ArrayList<CardPile> target) {
			super(target, 0);
		}

		@Override
		public final boolean matchPair(CardPile lhs, CardPile rhs) {
			if (rhs == null) {
				return false;
			}
			// Compares the bottom card of each space, which is the only card the space holds.
			if (lhs.getCard(0).value != rhs.getCard(0).value) {
				return false;
			}
			// the two spaces must touch in the 5x5 grid
			int lhsIndex = MonteCarlo.this.piles.indexOf(lhs);
			int rhsIndex = MonteCarlo.this.piles.indexOf(rhs);
			// index % 5 is the column and index / 5 the row, so spaces 4 and 5 are rejected
			// despite consecutive indexes (columns 4 and 0), while 6 and 12 (row 1 column 1, row 2
			// column 2) touch.
			if (Math.abs(lhsIndex % 5 - rhsIndex % 5) > 1) {
				return false;
			}
			return Math.abs(lhsIndex / 5 - rhsIndex / 5) <= 1;
		}
	}
}

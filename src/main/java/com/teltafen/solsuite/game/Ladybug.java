/*
 * Builds a board of seven foundations capped at four cards, with a score readout above each, plus
 * a reserve fed from a stock, and decides which drops a foundation accepts. clearMarks adds up
 * each foundation's values below ten, shows the result and stores it in foundationScores and
 * foundationHasTen. FoundationRules.canDropOnto reads those arrays to test a drop against a limit
 * of ten. StockRules only calls the base stock behaviour while the reserve, pile 7, holds fewer
 * than three cards.
 */
package com.teltafen.solsuite.game;

import android.content.res.Resources;
import android.widget.Toast;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.ScoreView;
import com.teltafen.solsuite.SolitaireBoard;

import util.HtmlUtils;

public class Ladybug extends SolitaireBoard {
	public static final int[] HELP_IDS = {
			R.string.help_objective,
			R.string.help_obj_ladybug,
			R.string.help_rules,
			R.string.help_fnd_ladybug,
			R.string.help_stk_ladybug,
			R.string.help_stk_ladybug_2
	};

	/**
	 * Per-foundation totals, refreshed by clearMarks and read by FoundationRules.canDropOnto,
	 * so they must be current before any drop is checked.
	 */
	public final int[]     foundationScores  = new int[7];
	/**
	 * foundationHasTen[i] is true while pile i holds a ten and its total is still below ten;
	 * foundation i, score view i and pile i share the same index.
	 */
	public final boolean[] foundationHasTen  = new boolean[7];

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean right = (options.stockRight == 1);

		options.boardWidth  = 581;
		options.boardHeight = 411;
		
		HelpLayout gs = state;

		gs.textIds = HELP_IDS;

		// Create foundations
		LinkedPiles foundation = new FoundationRules();
		foundation.configure(2, 1, false);
		foundation.checkedOnce = true;
		// A fourth card completes a foundation, which is the size that clearMarks and canDropOnto
		// test for.
		foundation.sizeLimit = 4;

		// Piles 0 to 6 are the foundations, and the deal, clearMarks and canDropOnto rely on those
		// indices.
		for (int i = 0; i < 7; i++) {
			int x = 6 + (i * 83);
			int y = 70;

			addPile(x, y, 4, 3, 3, foundation);
		}
		c_2.o(R.string.help_lbl_foundations, 0, 6, gs);

		// Score views are added in the same order as the foundations, so clearMarks can update
		// view i for pile i.
		for (int i = 0; i < 7; i++) {
			int x = 41 + (i * 83);
			int y = 38;

			addScoreView(x, y, R.layout.score_simple);
		}

		// Reserve
		LinkedPiles reserve = new LinkedPiles();
		reserve.moveRule = 3;
		reserve.sizeLimit = -1;

		int reserveX = right ? 311 : 163;
		addPile(reserveX, 303, 5, 5, 2, reserve);

		// Stock
		LinkedPiles stock = new StockRules();
		stock.minSize = 7;
		// The reserve must already be pile 7 before this call, so it is added ahead of the stock.
		stock.addLinkedPile(piles.get(7));
		stock.sizeLimit = -1;

		int stockX = right ? 424 : 77;
		addPile(stockX, 294, 2, 2, 3, stock);
		c_2.o(R.string.help_lbl_stock, 7, 8, gs);
	}

	@Override
	public final void dealInitialCards() {
		// Stock
		CardPile stock = createFullDeck();
		// Each foundation gets one card, and the stock, pile 8, takes the rest.
		for (int i = 0; i < 7; i++) {
			stock.moveCards(piles.get(i), 1, 1, false);
		}
		stock.moveCards(piles.get(8), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int dealsLeft) {
		super.clearMarks(dealsLeft);

		for (int i = 0; i < 7; i++) {
			CardPile pile = piles.get(i);

			int     total = 0;
			boolean hasTen = false;
			for (int c = 0; c < pile.getSize(); c++) {
				Card card = pile.getCard(c);

				int value = card.value;
				// Values above ten add nothing to the total, and only a value of exactly 10 sets
				// the flag.
				if (value < 10) {
					total += value;
				}
				if (value == 10) {
					hasTen = true;
				}
			}
			// A four-card pile that holds a ten counts as exactly 10, so 2, 3, 10, 4 shows 10
			// rather than 9+.
			if (hasTen && pile.getSize() >= 4) {
				total = 10;
			}
			// Reaching ten drops the plus mark, so 3, 7 shows 10 while 3, 4, 10 shows 7+.
			if (total >= 10) {
				hasTen = false;
			}

			String score = String.valueOf(total);
			if (hasTen) {
				score = HtmlUtils.concat(score, "+");
			}
			ScoreView view = scoreViews.get(i);
			view.setText(score);

			foundationScores[i] = total;
			foundationHasTen[i] = hasTen;
		}
	}

	// -------------------------------------------------------------------------------------------

	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int firstIndex, int moveCount, int rule) {
			Card card = from.getCard(firstIndex);

			int size = to.getSize();

			int index = piles.indexOf(to);

			if (size < 4) {
				// Starts from the stored values and projects the pile's total and ten flag as if
				// the dragged card were added.
				int     total = foundationScores[index];
				boolean hasTen = foundationHasTen[index];

				int value = card.value;
				if (value < 10) {
					total += value;
				}
				if (value == 10) {
					hasTen = true;
				}

				// Rule 1 skips the total checks, and any other rule rejects a total above ten,
				// such as 4, 5 plus a 2.
				if ((rule == 1) || ((rule != 1) && (total <= 10))) {
					// The fourth card must make exactly ten unless a ten is present, so 3, 4, 2
					// plus a 1 passes but plus a value above ten does not.
					if (!((rule != 1) && (size == 3) && (total != 10) && (!hasTen))) {
						return super.canDropOnto(from, to, firstIndex, moveCount, rule);
					}
					else {
						if (rule == 3) {
							Resources res = layout.getContext().getResources();
							String message = res.getString(R.string.help_toast_ladybug_to_small);
							Toast.makeText(layout.getContext(), message, Toast.LENGTH_SHORT).show();
						}
						return false;
					}
				}
				else {
					if (rule == 3) {
						Resources res = layout.getContext().getResources();
						String message = res.getString(R.string.help_toast_ladybug_to_big);
						Toast.makeText(layout.getContext(), message, Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}

			// A pile that already holds four cards ends here and never accepts a drop.
			return false;
		}
	}

	// -------------------------------------------------------------------------------------------

	public class StockRules extends LinkedPiles {
		@Override
		public final int applyLinkedMoves(CardPile from, int firstIndex, int rule) {
			// With rule 0 and a non-empty stock, the base method is never called and 1 is
			// returned.
			if ((rule != 0) || (from.getSize() <= 0)) {
				CardPile reserve = piles.get(7);
				int reserveSize = reserve.getSize();
				// If the reserve has one or two cards, they are removed before the base call runs.
				if (reserveSize < 3) {
					if (reserveSize > 0) {
						reserve.removeCards(reserveSize);
					}
					return super.applyLinkedMoves(from, firstIndex, rule);
				}
			}

			return 1;
		}
	}
}

/*
 * Sets up a two-pack game with eight foundations (piles 0–7), a waste (8), a stock (9) linked to
 * the waste, and 25 single-card working spaces (10–34) laid out as a triangle. The deal puts one
 * card on each space and the rest in the stock. clearMarks then refills each empty space from the
 * waste first and from the stock second.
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

public class Khedive extends SolitaireBoard {
	public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_one_card_only,
            R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout() {
		boolean reverse = GameActivity.settings.stockRight == 1;
		int rows = 5;
		int columns = 9;

		// The width is 768 and the height is fixed at 570, with no tablet variant.
		GameActivity.settings.boardWidth = 83 * 9 + 21;
		GameActivity.settings.boardHeight = 570;

		state.textIds = HELP_IDS;
		LinkedPiles foundation = c_2.k(3, 3, false);
		foundation.checkedOnce = true;
		foundation.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			// A gap of 89 splits the foundations into two groups of four.
			int x = 12 + 83 * i + (i >= 4 ? 89 : 0);
			addPile(x, 6, 7, 2, 3, foundation);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
		LinkedPiles helper = c_2.j(R.string.help_lbl_foundations, 4, 7, state);
		helper.moveRule = 3;
		addPile(reverse ? 596 : 92, 126, 5, 2, 3, helper);
		helper = new LinkedPiles();
		helper.minSize = 5;
		helper.addLinkedPile(piles.get(8));
		addPile(reverse ? 682 : 6, 126, 2, 2, 3, helper);
		// This is a 9-by-5 grid of 45 positions, of which only some get a pile.
		int cards = columns * rows;
		LinkedPiles working = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		working.moveRule = 3;
		// Spaces form a triangle widening by one on each side per row
		for (int i = 0; i < cards; i++) {
			int x = 15 + 83 * (i % 9);
			int y = 30 + 108 * (i / 9);
			// A space is kept when its distance from centre column 4 is at most the row number,
			// giving rows of 1, 3, 5, 7 and 9 spaces (25 in all), added as piles 10–34 in row
			// order.
			if (Math.abs(i % 9 - 4) > i / 9) continue;
			addPile(x, y, 5, 1, 0, working);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 16, 22));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile running = createDecks(2);
		for (int i = 0; i < 25; i++) {
			running.moveCards(piles.get(10 + i), 1, 1, false);
		}
		// After 25 cards are dealt to the spaces, the remaining 79 of 104 go to the stock.
		running.moveCards(piles.get(9), running.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int redeal) {
		super.clearMarks(redeal);
		CardPile stock = piles.get(9);
		CardPile waste = piles.get(8);
		// Spaces are refilled in index order, so the top row is served first, each empty space
		// taking one card.
		for (int i = 0; i < 25; i++) {
			CardPile pile = piles.get(10+i);
			if (pile.getSize() > 0) continue;
			// The waste is used first and the stock only when the waste is empty; a space stays
			// empty when both are empty.
			if (waste.getSize() > 0)
				waste.moveCards(pile, 1, 1, false);
			else if (stock.getSize() > 0)
				stock.moveCards(pile, 1, 1, false);
		}
	}
}

/*
 * Builds eight foundations in a top row, a waste and stock below them, four working stacks and
 * four reserve spaces. Each foundation gets a newly built card before the deal. Pile indices
 * follow the addPile order: foundations 0 to 7, waste 8, stock 9, working stacks 10 to 13 and
 * reserves 14 to 17. clearMarks keeps the reserves filled, taking from the waste first and then
 * from the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class LightAndShade extends SolitaireBoard {
	public static final int[] HELP_IDS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_alt_color_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_any_seq,
			R.string.help_res_begin_1s,
			R.string.help_gen_empty_from_stk_auto,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean right = (options.stockRight == 1);

		options.boardWidth  = 700;
		options.boardHeight = 516;
		
		HelpLayout gs = state;

		gs.textIds = HELP_IDS;
		
		// Create foundations
		LinkedPiles foundationS = c_2.k(6, 3, false);
		foundationS.checkedOnce = true;
		foundationS.sizeLimit = 13;

		for (int i = 0; i < 8; i++) {
			int x = 12 + (i * 86);
			int y = 6;

			addPile(x, y, 7, 2, 3, foundationS);
		}

		// Waste pile
		LinkedPiles foundationA = c_2.j(R.string.help_lbl_foundations, 0, 7, gs);
		foundationA.moveRule = 3;

		int foundationAx = right ? 528 : 98;
		addPile(foundationAx, 315, 5, 2, 3, foundationA);

		// Create stock, dealing onto the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;

		CardPile waste = piles.get(8);
		stock.addLinkedPile(waste);

		int stockX = right ? 614 : 12;
		addPile(stockX, 315, 2, 2, 3, stock);

		// Create working stacks
		LinkedPiles working = c_2.j(R.string.help_lbl_stock, 8, 9, gs);
		working.moveRule = 5;
		working.configure(7, 2, true);
		
		for (int i = 0; i < 4; i++) {
			// Working stacks and reserves swap sides with stockRight, each as four piles 77 pixels
			// apart starting at x 12 or 383.
			int x = right ? (12 + (i * 77)) : (383 + (i * 77));
			int y = 126;

			addPile(x, y, 5, 3, 9, working);
		}

		// Create reserve
		LinkedPiles stacks = c_2.j(R.string.help_lbl_working_stacks, 10, 13, gs);
		stacks.moveRule = 3;
		
		for (int i = 0; i < 4; i++) {
			int x = right ? (383 + (i * 77)) : (12 + (i * 77));
			int y = 156;

			addPile(x, y, 5, 1, 0, stacks);
		}
		gs.addLabel(new HelpLabel(R.string.help_lbl_reserve, 14, 17));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// Stock
		CardPile stock = buildDeck(2, 13);
		CardPile secondPack = buildDeck(2, 13);

		// Forty-eight cards of the second build join the first, and whatever else the second build
		// holds is not used.
		secondPack.moveCards(stock, 48, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);

		// Foundations get new cards rather than cards from the stock, and the first constructor
		// argument cycles 1, 2, 3, 4 twice across piles 0 to 7.
		for (int i = 0; i < 8; i++) {
			CardPile foundation = piles.get(i);

			Card card = new Card((i % 4) + 1, 1, false);
			foundation.addCard(card);
		}

		// Piles 10 to 17 take one card each, covering both the working stacks and the reserves,
		// and the stock takes the rest.
		for (int i = 0; i < 8; i++) {
			stock.moveCards(piles.get(i + 10), 1, 1, false);
		}
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int dealsLeft) {
		super.clearMarks(dealsLeft);

		CardPile stock = piles.get(9);
		CardPile discard = piles.get(8);

		// Reserves are filled in index order. With one card in the waste and two empty reserves,
		// the first gets the waste card and the second gets a stock card.
		for (int i = 0; i < 4; i++) {
			CardPile reserve = piles.get(i + 14);

			// A reserve stays empty only when both the waste and the stock are empty.
			if (reserve.getSize() <= 0) {
				if (discard.getSize() > 0) {
					discard.moveCards(reserve, 1, 1, false);
				}
				else {
					if (stock.getSize() > 0) {
						stock.moveCards(reserve, 1, 1, false);
					}
				}
			}
		}
	}
}

/*
 * Builds four foundations, a waste pile, a stock and six working stacks, puts a fixed starting
 * card on each foundation, and adjusts the stock each time marks are cleared. Pile indices follow
 * the addPile order: foundations 0 to 3, waste 4, stock 5 and working stacks 6 to 11. The deal and
 * clearMarks code depend on that order.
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

public class Lanes extends SolitaireBoard {
	public static final int[] HELP_IDS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_once
	};

	/**
	 * startRanks[i] is the value of the card placed on foundation i before dealing.
	 */
	public static final int[] startRanks = { 5, 4, 2, 3 };

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean tablet = options.isTablet;
		boolean right = (options.stockRight == 1);

		options.boardWidth  = tablet ? 531 : 525;
		options.boardHeight = tablet ? 411 : 613;
		
		HelpLayout gs = state;

		gs.textIds = HELP_IDS;

		// Create foundations
		LinkedPiles foundationS = new LinkedPiles();
		foundationS.moveRule = 3;
		foundationS.configure(3, 3, false);
		foundationS.checkedOnce = true;
		foundationS.sizeLimit = 13;

		int width = options.boardWidth;
		for (int i = 0; i < 4; i++) {
			// With the stock on the right, foundations run from the left edge. Otherwise they end
			// six pixels from the right edge, so a width of 525 gives x 187, 270, 353 and 436.
			int x = (right) ? (6 + (i * 83)) : ((width - 6) - ((4 - i) * 83));
			int y = 6;

			addPile(x, y, 7, 2, 3, foundationS);
		}

		// Waste pile
		int foundationHelpX = (right) ? (width - 172) : 92;
		LinkedPiles foundationH = c_2.j(R.string.help_lbl_foundations, 0, 3, gs);
		foundationH.moveRule = 3;
		addPile(foundationHelpX, 6, 5, 2, 3, foundationH);

		// Create stock, dealing onto the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;

		// The stock finds the waste by index, so pile 4 must be added first.
		CardPile waste = piles.get(4);
		stock.addLinkedPile(waste);

		int stockX = (right) ? (width - 86) : 6;
		addPile(stockX, 6, 3, 2, 3, stock);

		// Create working stacks
		LinkedPiles working = c_2.j(R.string.help_lbl_stock, 4, 5, gs);
		working.minSize = 2;
		working.moveRule = 3;
		working.configure(7, 2, false);
		
		for (int i = 0; i < 6; i++) {
			// On tablets the stacks move 3 pixels right and 10 pixels up, and they pass 6 instead
			// of 12 as the last argument.
			int x = 12 + (tablet ? 3 : 0) + (i * 86);
			int y = 127 + (tablet ? -10 : 0);

			addPile(x, y, 5, 3, tablet ? 6 : 12, working);
		}
		gs.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 11));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// Foundations
		for (int i = 0; i < 4; i++) {
			CardPile foundation = piles.get(i);
			int value = startRanks[i];

			foundation.addCard(new Card(value, 1, false, null));
		}

		// Stock
		CardPile stock = buildDeck(2, 13);

		// Each working stack, piles 6 to 11, gets three cards, and the stock, pile 5, takes the
		// rest.
		for (int i = 0; i < 6; i++) {
			stock.moveCards(piles.get(i + 6), 3, 1, false);
		}
		stock.moveCards(piles.get(5), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int dealsLeft) {
		super.clearMarks(dealsLeft);

		// Base number depends on whether the stock has been redealt
		CardPile stock = piles.get(5);
		// A deal count of 0 gives 3, and any count of 1 or more gives 2.
		int baseNum = (stock.getDealCount() >= 1) ? 2 : 3;

		stock.setBaseNum(baseNum);
	}
}

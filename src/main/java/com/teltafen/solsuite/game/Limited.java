/*
 * Builds eight foundations in two columns, twelve working stacks in two rows of six, a waste pile
 * and a stock. Their positions depend on tablet mode and stockRight. The deal draws from a pack
 * made of two full decks. Pile indices follow the addPile order: foundations 0 to 7, working
 * stacks 8 to 19, waste 20 and stock 21.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Limited extends SolitaireBoard {
	public static final int[] HELP_IDS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_suit_desc,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none
	};

    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean tablet = options.isTablet;
		boolean right = (options.stockRight == 1);

        options.boardWidth  = tablet ? 826 : 639;
        options.boardHeight = tablet ? 466 : 592;
		
		HelpLayout gs = state;

		gs.textIds = HELP_IDS;

		// Create foundations
		LinkedPiles foundationS = new LinkedPiles();
		foundationS.moveRule = 3;
		foundationS.configure(3, 3, false);
		foundationS.checkedOnce = true;
		foundationS.sizeLimit = 13;

		int height = options.boardHeight;
		for (int i = 0; i < 8; i++) {
			// Even indices sit at x 6 and odd ones at x 553. On a tablet with the stock on the
			// left, everything moves 181 pixels right.
			int x = 6 + (i % 2 * 547) + (tablet && !right ? 181 : 0);
			// Each pair sits 108 pixels below the one before, so a non-tablet height of 592 gives
			// y 149, 257, 365 and 473.
			int y = ((height - ((4 - ((i / 2) * 2)) * 108)) + (tablet ? 6 : 132)) / 2 + 3;

			addPile(x, y, 7, 2, 3, foundationS);
		}
		gs.addLabel(new HelpLabel(R.string.help_lbl_foundations, 2, 2));

		// Create working stacks
		LinkedPiles foundationA = c_2.j(R.string.help_lbl_foundations, 3, 3, gs);
		foundationA.moveRule = 3;
		foundationA.configure(4, 2, false);

		for (int i = 0; i < 12; i++) {
			int x = ((tablet && !right) ? 181 : 0) + 6 + c_2.f(i, 6, 75, 86);
			// Dividing i by 6 splits the stacks into two rows 230 pixels apart. Outside tablet
			// mode they start 126 pixels lower, below the waste and stock.
			int y = (tablet ? 0 : 126) + 6 + ((i / 6) * 230);

			addPile(x, y, 5, 3, 4, foundationA);
		}
		gs.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 13));

		// Waste pile
		LinkedPiles working = c_2.j(R.string.help_lbl_working_stacks, 14, 19, gs);
		working.moveRule = 3;

		// Waste and stock swap places with stockRight. On a tablet they sit at y 213 near the
		// board edges, and otherwise at the top between the two foundation columns.
		int tabHelpX = tablet ? (right ? (options.boardWidth - 172) : 92) : (right ? 231 : 317);
		int tabHelpY = tablet ? 207 + 6 : 6;
		addPile(tabHelpX, tabHelpY, 5, 2, 3, working);

		// Create stock, dealing onto the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;

		// Pile 20 is the waste just added, which makes the stock, added next, pile 21.
		CardPile waste = piles.get(20);
		stock.addLinkedPile(waste);

		int stockX = tablet ? (right ? (options.boardWidth - 86) : 6) : (right ? 317 : 231);
		int stockY = tablet ? 207 + 6 : 6;
		addPile(stockX, stockY, 2, 2, 3, stock);

		gs.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 21));

		moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
		// Stock
		CardPile stock = createFullDeck();

		// All 52 cards of a second full deck join the first before moveCards is called with the
		// stock as both source and target.
		createFullDeck().moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);

		// Each stack, piles 8 to 19, gets three cards, 36 in all, and the stock takes the rest.
		for (int i = 0; i < 12; i++) {
			stock.moveCards(piles.get(i + 8), 3, 1, false);
		}
		stock.moveCards(piles.get(21), stock.getSize(), 1, true);
    }
}

/*
 * Lays out a two-pack game with eight top piles (0–7), pile 8 from the c_2.j call, pile 9 linked
 * to pile 8, and eight lower piles (10–17) sharing stock_rules. The deal merges two decks,
 * shuffles them, gives four cards to each lower pile and puts the rest on pile 9.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class Diplomat extends SolitaireBoard
{
	public static final int[] HELP_IDS =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_any_desc,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout()
	{
		boolean tablet = GameActivity.settings.isTablet;
		int stock_right = (GameActivity.settings.stockRight == 1) ? 1 : 0;
		int j, basex, basey;

		int box_width = tablet ? 4 : 6;
		// With box_width 6 the height is 6 + 24 + 576 + 12 = 618, and on a tablet with 4 it is
		// 426.
		basey = 6 + 4 * 6 + box_width * 96 + 12;

		// auto-size window
		GameActivity.settings.boardWidth = 771;
		GameActivity.settings.boardHeight = basey;

		state.textIds = HELP_IDS;

		LinkedPiles ld;
		LinkedPiles ws_rules = new LinkedPiles();
		ws_rules.moveRule = 3;
		ws_rules.configure(3, 3, false);
		ws_rules.checkedOnce = true;
		ws_rules.sizeLimit = 13;
		for (j = 0; j < 8; ++j)
		{
			ld = ws_rules;
			// The columns run from x 104 to 685 in steps of 83 with the stock on the left, or from
			// 6 to 587 with it on the right, which leaves room at x 6 or 685 for piles 8 and 9.
			basex = stock_right != 0 ? 6 : 104;
			basex += j * (77 + 6);
			addPile(basex, 6, 7, 2, 3, ld);

		}

		LinkedPiles found_rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		found_rules.moveRule = 3;
		basex = stock_right != 0 ? 685 : 6;
		addPile(basex, 177, 5, 2, 3, found_rules);

		LinkedPiles found2_rules = new LinkedPiles();
		found2_rules.minSize = 5;
		// Pile 8 is the one added just above, and this pile becomes index 9.
		found2_rules.addLinkedPile(piles.get(8));
		basex = stock_right != 0 ? 685 : 6;
		addPile(basex, 66, 2, 2, 3, found2_rules);

		LinkedPiles stock_rules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		stock_rules.moveRule = 3;
		stock_rules.configure(9, 2, false);
		for (j = 0; j < 8; ++j)
		{
			// This uses the same x formula as the top row, so each lower pile sits at y 126 under
			// its matching top pile.
			addPile(j * (77 + 6) + (stock_right != 0 ? 6 : 104), 126, 5, 3, tablet ? 6 : 12, stock_rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 17));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();
		// A second deck's 52 cards join the first, giving 104.
		createFullDeck().moveCards(stock, 52, 1, false);
		// Moving the stock onto itself in mode 3 is the call DoubleAddict labels as a shuffle.
		stock.moveCards(stock, stock.getSize(), 3, false);
		for (int j = 0; j < 8; ++j)
		{
			stock.moveCards(piles.get(10 + j), 4, 1, false);
		}
		// After 8 × 4 = 32 cards are dealt, the remaining 72 go to pile 9.
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}

}

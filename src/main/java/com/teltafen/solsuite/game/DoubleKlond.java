/*
 * Lays out two packs with eight top piles (0–7), pile 8 from the c_2.j call, pile 9 linked to pile
 * 8, and nine lower piles (10–18) sharing stock_rules. The deal shuffles both decks together and
 * gives lower pile 10 + i the value i passed with true, then one more card with false, so the
 * piles hold 1 to 9 cards. The remaining 104 − 45 = 59 go to pile 9.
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

public class DoubleKlond extends SolitaireBoard
{
	public static final int[] HELP_IDS =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_king_seq,
			R.string.help_stk_turn_3,
			R.string.help_stk_redeal_many
	};

	@Override
	public final void setupLayout()
	{
		boolean tablet = GameActivity.settings.isTablet;
		int stock_right = (GameActivity.settings.stockRight == 1) ? 1 : 0;
		int j, basex, basey;

		int box_width = tablet ? 5 : 7;
		// The height is 6 + 24 + 672 + 12 = 714, or 522 on a tablet with box_width 5.
		basey = 6 + 4 * 6 + box_width * 96 + 12;

		// auto-size window
		GameActivity.settings.boardWidth = 886;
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
			// With the stock on the left the columns span x 222 to 803 and piles 8 and 9 sit at 92
			// and 6. With it on the right they span 6 to 587, with piles 8 and 9 at 687 and 800.
			basex = stock_right != 0 ? 6 : (6 + 57 + 159);
			basex += j * (77 + 6);
			addPile(basex, 6, 7, 2, 3, ld);

		}

		LinkedPiles found_rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		found_rules.moveRule = 3;
		basex = stock_right != 0 ? 687 : 92;
		addPile(basex, 15, 5, 5, 2, found_rules);

		LinkedPiles found2_rules = new LinkedPiles();
		found2_rules.minSize = 7;
		// Pile 8 is the one added just above, and this pile becomes index 9.
		found2_rules.addLinkedPile(piles.get(8));
		basex = stock_right != 0 ? 800 : 6;
		addPile(basex, 6, 3, 2, 3, found2_rules);

		LinkedPiles stock_rules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		stock_rules.minSize = 2;
		stock_rules.moveRule = 5;
		stock_rules.configure(7, 4, true);
		for (j = 0; j < 9; ++j)
		{
			// The lower piles start at x 72 whatever stockRight is set to.
			addPile(72 + j * (77 + 6), 126, 5, 3, tablet ? 9 : 15, stock_rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 18));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();
		createFullDeck().moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);
		for (int i = 0; i < 9; ++i)
		{
			CardPile l = piles.get(10 + i);
			// Pile 10 gets no extra cards, only the single card with false.
			if (i > 0)
				stock.moveCards(l, i, 1, true);
			stock.moveCards(l, 1, 1, false);
		}
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}

}

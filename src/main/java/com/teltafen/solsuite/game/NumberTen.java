/*
 * Runs a two-pack game with eight foundations (piles 0 to 7), piles 8 and 9, and ten working
 * stacks (10 to 19). setupLayout sizes the board and gives the ten stacks one shared rules object.
 * dealInitialCards merges two full packs, gives each stack four cards and puts the rest on pile 9.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class NumberTen extends SolitaireBoard
{
	public static final int helpIds[] = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack,
			R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_alt_color_desc, R.string.help_ws_multi_move,
			R.string.help_gen_empty_any_seq, R.string.help_stk_turn_1, R.string.help_stk_redeal_none };

	@Override
	public final void setupLayout()
	{
		boolean tablet = GameActivity.settings.isTablet;
		boolean wideScreen = GameActivity.settings.stockRight == 1;
		// Tablets use 4 rows of 96 for a height of 426; phones use 6 rows for 618.
		int ht = tablet ? 4 : 6;
		GameActivity.settings.boardWidth = 857;
		GameActivity.settings.boardHeight = 42 + ht * 96;
		state.textIds = helpIds;
		{
			LinkedPiles foundRules = new LinkedPiles();
			foundRules.moveRule = 3;
			foundRules.configure(3, 3, false);
			foundRules.checkedOnce = true;
			foundRules.sizeLimit = 13;
			for (int n = 0; n < 8; n++)
			{
				addPile(n * 83 + (wideScreen ? 12 : 190), 6, 7, 2, 3, foundRules);
			}
		}

		LinkedPiles labels = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		labels.moveRule = 3;
		addPile(wideScreen ? 685 : 92, 6, 5, 2, 3, labels);

		LinkedPiles wsLabel = new LinkedPiles();
		wsLabel.minSize = 5;
		wsLabel.addLinkedPile(piles.get(8));
		// Pile 9, linked to pile 8, receives the stock in dealInitialCards.
		addPile(wideScreen ? 771 : 6, 6, 2, 2, 3, wsLabel);

		// One rules object serves all ten stacks; its label covers piles 8 and 9, and the stacks
		// get their own label below.
		LinkedPiles wsRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		wsRules.minSize = 2;
		wsRules.moveRule = 5;
		wsRules.configure(7, 2, true);
		for (int n = 0; n < 10; n++)
			addPile(6 + n * 86, 6 + 120, 5, 3, tablet ? 6 : 12, wsRules);
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		final CardPile stock = createFullDeck();
		// combine a second pack with the first
		createFullDeck().moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);
		// Each stack gets 2 cards with the last argument true, then 2 with it false. 10 × 4 = 40
		// cards leave 104 − 40 = 64 for pile 9.
		for (int n = 0; n < 10; n++)
		{
			final CardPile q = piles.get(10 + n);
			stock.moveCards(q, 2, 1, true);
			stock.moveCards(q, 2, 1, false);
		}
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}
}

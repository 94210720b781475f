/*
 * Runs a two-pack game with eight piles (0 to 7) laid around an octagon, each started with a card
 * from startRanks, plus pile 8, a stock at pile 9 and four working stacks (10 to 13).
 * dealInitialCards combines two buildDeck(2, 13) decks, deals five cards per stack and puts the
 * rest on pile 9. clearMarks sets the stock's base number from its deal count. It then refills
 * empty stacks from pile 8 first, then pile 9.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Octagon extends SolitaireBoard
{
	public static final int helpIds[] = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack,
			R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_suit_desc, R.string.help_ws_single_move,
			R.string.help_gen_empty_auto_from_stk, R.string.help_stk_turn_1, R.string.help_stk_redeal_twice };

	/**
	 * Entry n is the first Card argument for pile n's starting card. Piles drawn above and below
	 * each other match, e.g. piles 0 and 6 both get 5.
	 */
	public static final int[] startRanks = { 5, 4, 2, 3, 2, 3, 5, 4 };

	@Override
	public final void setupLayout()
	{
		final boolean wide = GameActivity.settings.stockRight == 1;
		GameActivity.settings.boardWidth = 552;
		GameActivity.settings.boardHeight = 384;
		state.textIds = helpIds;
		final LinkedPiles wsRules = c_2.k(3, 3, false);
		wsRules.checkedOnce = true;
		wsRules.sizeLimit = 13;
		// eight piles placed around an octagon on a 6x3 grid
		for (int n = 0; n < 18; n++)
		{
			// Odd column-pair-plus-row keeps 8 of 18 cells: columns 2 and 3 in rows 0 and 2,
			// columns 0, 1, 4 and 5 in row 1, added in that order as piles 0 to 7. Each column
			// pair sits 24 further right than the previous.
			if (((n % 6) / 2 + n / 6) % 2 != 0)
				addPile(6 + n % 6 * 83 + n % 6 / 2 * 24, 6 + n / 6 * 132, 7, 2, 3, wsRules);
		}
		final LinkedPiles foundRules = c_2.j(R.string.help_lbl_foundations, 0, 1, state);
		foundRules.moveRule = 3;
		// Pile 8, used by clearMarks as the first source for refills.
		addPile(wide ? 202 : 285, 138, 5, 2, 3, foundRules);

		final LinkedPiles wasteLabel = new LinkedPiles();
		wasteLabel.minSize = 5;
		wasteLabel.addLinkedPile(piles.get(8));
		addPile(wide ? 285 : 202, 138, 3, 2, 3, wasteLabel);

		final LinkedPiles stockRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		stockRules.moveRule = 3;
		stockRules.configure(4, 2, false);
		for (int n = 0; n < 4; n++)
		{
			addPile(c_2.f(n, 2, 380, 6), AppHelpers.rowPosition(n, 2, 264, 15), 5, 5, 5, stockRules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 10, 10));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		for (int n = 0; n < 8; n++)
			piles.get(n).addCard(new Card(startRanks[n], 1, false, null));
		final CardPile deck = buildDeck(2, 13);
		// add a second pack
		buildDeck(2, 13).moveCards(deck, 48, 1, false);
		deck.moveCards(deck, deck.getSize(), 3, false);
		// 4 stacks × 5 cards = 20; the rest go to pile 9.
		for (int n = 0; n < 4; n++)
		{
			deck.moveCards(piles.get(10 + n), 5, 1, false);
		}
		deck.moveCards(piles.get(9), deck.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int nAnim)
	{
		super.clearMarks(nAnim);
		final CardPile deck = piles.get(9);
		// Deal counts 0 and 1 give base number 3; 2 or more give 2.
		deck.setBaseNum(deck.getDealCount() < 2 ? 3 : 2);
		final CardPile reserve = piles.get(8);
		// Stacks 10 to 13 are refilled in order, one card each, from pile 8 while it has cards,
		// then from pile 9.
		for (int n = 0; n < 4; n++)
		{
			final CardPile p = piles.get(10 + n);
			if (p.getSize() <= 0)
			{
				if (reserve.getSize() > 0)
					reserve.moveCards(p, 1, 1, false);
				else if (deck.getSize() > 0)
					deck.moveCards(p, 1, 1, false);
			}
		}
	}
}

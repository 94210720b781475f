/*
 * Runs a nine-space removal game. setupLayout gives piles 0 to 8 one shared WorkingMatcher and
 * makes pile 9 the stock. dealInitialCards puts one card on each space and the rest on pile 9.
 * Each click on a space goes to handleClick, which keeps a set of marked cards (mark number 2)
 * across clicks and removes the set once it is complete.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Nines extends SolitaireBoard
{
	public static final int helpIds[] = { R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules,
			R.string.help_mch_nines, R.string.help_mch_fifteens_2, R.string.help_stk_deal_empty_wsp };

	public class WorkingMatcher extends PileMatcher
	{
		public WorkingMatcher(ArrayList<CardPile> piles)
		{
			super(piles, 0);
		}

		/**
		 * A set is complete on a lone nine, a pair summing to nine, or four marked cards with
		 * different values above nine. An incomplete set leaves the clicked card marked and
		 * returns 2; a complete one returns 3.
		 */
		@Override
		public final int handleClick(CardPile p)
		{
			boolean match9 = false;
			int different10kids = 0;
			int val = p.getCard(0).value;

			// unmark the picked-up cards that can't form a set with this one
			for (int i = 0; i < 9; i++)
			{
				CardPile q = Nines.this.piles.get(i);
				if (q.getMarkNum() == 2)
				{
					int qval = q.getCard(0).value;
					// A card of nine or less keeps only a partner that makes nine, e.g. 4 keeps a
					// marked 5. A higher card keeps only higher cards of another value, so marked
					// high cards stay pairwise different and three of them plus this one form a
					// set.
					if (val <= 9)
					{
						if (val + qval == 9)
						{
							match9 = true;
							continue;
						}
					}
					else if (qval > 9 && qval != val)
					{
						++different10kids;
						continue;
					}
					q.setMarkNum(0);
				}
			}

			// A nine completes the set at once, whatever else is marked.
			if (val != 9 && !match9 && different10kids < 3)
			{
				// set not complete yet: keep this card marked
				p.setMarkNum(2);
				return 2;
			}
			else
			{
				// set complete: remove all marked cards
				p.setMarkNum(2);
				// Every space still marked, the clicked one included, is unmarked and loses one
				// card.
				for (int i = 0; i < 9; i++)
				{
					CardPile q = Nines.this.piles.get(i);
					if (q.getMarkNum() == 2)
					{
						q.setMarkNum(0);
						q.removeCards(1);
					}
				}
				return 3;
			}
		}
	}

	@Override
	public final void setupLayout()
	{
		final boolean wide = GameActivity.settings.stockRight == 1;
		GameActivity.settings.boardWidth = 335;
		GameActivity.settings.boardHeight = 312;
		state.textIds = helpIds;
		final LinkedPiles wsRules = new LinkedPiles();
		wsRules.setHelper(new WorkingMatcher(piles));
		for (int n = 0; n < 9; n++)
		{
			addPile(c_2.f(n, 3, 77, wide ? 6 : 104), AppHelpers.rowPosition(n, 3, 102, 6), 4, 2, 0, wsRules);
		}

		// Pile 9, the stock, gets a rules object linked to all nine spaces.
		final LinkedPiles wsps = c_2.j(R.string.help_lbl_working_spaces_v, 0, 8, state);
		wsps.minSize = 3;
		for (int n = 0; n < 9; n++)
			wsps.addLinkedPile(piles.get(n));

		addPile(wide ? 249 : 6, 99, 2, 2, 3, wsps);

		c_2.o(R.string.help_lbl_stock, 9, 9, state);
	}

	@Override
	public final void dealInitialCards()
	{
		final CardPile deck = createFullDeck();
		for (int n = 0; n < 9; n++)
		{
			deck.moveCards(piles.get(n), 1, 1, false);
		}
		deck.moveCards(piles.get(9), deck.getSize(), 1, true);
	}
}

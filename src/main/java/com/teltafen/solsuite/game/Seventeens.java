/*
 * Deals cards to thirteen piles and removes cards in sets chosen by clicking. Piles 0–12 share a
 * LinkedPiles whose helper is WorkingMatcher, and pile 13 holds the undealt cards. WorkingMatcher
 * keeps the selection as mark 2 on piles. A card above 3 is removed with one marked card that
 * brings the sum to 17; a card of 3 or less needs at least two marked low cards of ranks other
 * than its own. After each clear, clearMarks refills any empty pile among 5–7 from pile 13.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

import java.util.ArrayList;

public class Seventeens extends SolitaireBoard
{
	@Override
	public final void setupLayout()
	{
		GameOptions options = GameActivity.settings;

		// Actual board size
		options.boardWidth = 436;
		options.boardHeight = 444;

		state.textIds = helpTextIds;

		LinkedPiles spRules = new LinkedPiles();
		spRules.setHelper(new WorkingMatcher(piles));

		for (int i = 0; i < 13; i++)
		{
			// Odd positions 1, 3, …, 25 step across rows of 9; e.g. i=4 gives 9 % 9 = 0, so x = 9,
			// and i=5 gives 11 % 9 = 2, so x = 2*86/2 + 9 = 95.
			int workingX = (i * 2 + 1) % 9 * 86 / 2 + 9;
			int workingY = AppHelpers.rowPosition(i * 2 + 1, 9, 108, 120);
			// Piles 5–7 get a different layout argument from the rest, matching their one-card
			// deal.
			int cards = i >= 5 && i <= 7 ? 5 : 1;
			addPile(workingX, workingY, cards, 2, 2, spRules);
		}

		LinkedPiles workingFrom = c_2.j(R.string.help_lbl_working_stacks_v, 0,
				12, state);

		addPile(181, 6, 2, 2, 3, workingFrom);

		c_2.o(R.string.help_lbl_stock, 13, 13, state);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile deck = createFullDeck();

		// 3 per pile, except piles 5-7 which have 1
		for (int i = 0; i < 13; i++)
		{
			// 10 piles × 3 + 3 piles × 1 = 33 cards dealt, leaving 19 for pile 13.
			deck.moveCards(piles.get(i), i >= 5 && i <= 7 ? 1 : 3, 1, false);
		}

		deck.moveCards(piles.get(13), deck.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int anim)
	{
		super.clearMarks(anim);

		// Refill empty piles 5-7 from the stock
		for (int i = 5; i <= 7; i++)
		{
			CardPile spPile = piles.get(i);
			if (spPile.getSize() <= 0)
			{
				CardPile back = piles.get(13);
				// Only piles 5–7 are refilled, one card each, and only while pile 13 still has
				// cards.
				if (back.getSize() > 0) back.moveCards(spPile, 1, 1, false);
			}
		}
	}

	public class WorkingMatcher extends PileMatcher
	{
		public WorkingMatcher(ArrayList<CardPile> pilesRef)
		{
			super(pilesRef, 0);
		}

		@Override
		public final int handleClick(CardPile clickPile)
		{
			int clickVal = clickPile.getTopCard().value;

			boolean foundPile = false;
			int sevensPiles = 0;
			for (int p = 0; p < 13; p++)
			{
				CardPile toPile = piles.get(p);
				if (toPile.getMarkNum() != 2) continue;

				// For a click above 3, any marked pile that doesn't sum to 17 with the clicked
				// card is unmarked.
				int val = toPile.getTopCard().value;
				if (clickVal > 3)
				{
					if (val + clickVal == 17)
						foundPile = true;
					else
						toPile.setMarkNum(0);
				}
				else
				{
					// For a click of 3 or less, high cards and cards of the same rank are dropped
					// from the selection; the rest count toward the set.
					if (val > 3 || val == clickVal)
						toPile.setMarkNum(0);
					else
						sevensPiles++;
				}
			}

			// Example: marked 10, click 7 gives 17 and matches; marked 1 and 2, click 3 counts two
			// low cards and matches; marked 1 alone, click 2 only grows the selection.
			if (foundPile == false && sevensPiles < 2)
			{
				clickPile.setMarkNum(2);
				// Selected only
				return 2;
			}

			// Marking the clicked pile makes the loop below remove its card along with every pile
			// still marked.
			clickPile.setMarkNum(2);
			for (int p = 0; p < 13; p++)
			{
				CardPile workFrom = piles.get(p);
				if (workFrom.getMarkNum() != 2) continue;

				workFrom.setMarkNum(0);
				workFrom.removeCards(1);
			}

			// Matched
			return 3;
		}
	}

	public static final int[] helpTextIds =
	{
			R.string.help_objective,
			R.string.help_obj_remove_all,
			R.string.help_rules,
			R.string.help_mch_seventeens,
			R.string.help_mch_seventeens_2,
	};
}

/*
 * Deals two shuffled packs into a grid of 8 rows × 13 piles (indices 0–103), emptying every slot
 * dealt an ace, and adds pile 104 as the shuffle pile. FoundationRules lets a card onto an empty
 * slot only as a two in column 0, or as one more than the same-suit card to its left.
 * matchesSizeLimit treats a slot as finished when it holds value column + 2 chained to its left
 * neighbour, or is empty in column 12. StockRules re-deals by lifting cards that break a row's
 * run, shuffling them and refilling the gaps. clearMarks uses the re-deal count to switch pile
 * 104's base number.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class DoubleAddict extends SolitaireBoard
{
	public static final int[] HELP_IDS =
	{
			R.string.help_objective,
			R.string.help_obj_addiction,
			R.string.help_obj_2pack,
			R.string.help_obj_no_aces,
			R.string.help_rules,
			R.string.help_ws_addiction,
			R.string.help_ws_lineup_2,
			R.string.help_shf_shuffle,
			R.string.help_shf_final,
			R.string.help_shf_shuffle_x3
	};

	@Override
	public final void setupLayout()
	{
		int j, k;

		int xwidth = 771 + 236; // it's a wider game
		int yheight = 401 + 544;

		// auto-size window
		GameActivity.settings.boardWidth = xwidth;
		GameActivity.settings.boardHeight = yheight;

		state.textIds = HELP_IDS;

		LinkedPiles found_rules = new FoundationRules();
		found_rules.moveRule = 3;
		found_rules.configure(1, 2, false);
		found_rules.checkedOnce = true;

		for (j = 0; j < 8; ++j)
		{
			for (k = 0; k < 13; ++k)
			{
				// Pile index is j × 13 + k, so index % 13 gives the column, with x = 6 + 77k and y
				// = 6 + 102j.
				addPile(6 + k * (63 + 14), 6 + j * (95 + 7), 4, 2, 0, found_rules);
			}
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 0, 103));

		LinkedPiles stock_rules = new StockRules();
		addPile(468, 831, 3, 2, 0, stock_rules);

		c_2.o(R.string.help_lbl_shuffle, 104, 104, state);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();
		createFullDeck().moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);

		for (int j = 0; j < 104; ++j)
		{
			CardPile l = piles.get(j);
			stock.moveCards(l, 1, 1, false);
			// A dealt ace is removed, leaving its slot empty. Two packs give eight such gaps.
			if (l.getCard(0).value == 1)
			{
				l.removeCards(1);
			}
		}
	}

	@Override
	public final void clearMarks(int n)
	{
		super.clearMarks(n);
		CardPile l = piles.get(104);
		// applyLinkedMoves works only while the base number is 3. After three re-deals it becomes
		// 2, which stops further shuffles.
		l.setBaseNum(l.getDealCount() >= 3 ? 2 : 3);
	}

	public class StockRules extends LinkedPiles
	{
		@Override
		public final int applyLinkedMoves(CardPile ladd, int lidx, int lcnt)
		{
			// Once shuffles are used up, 1 is returned without touching the grid.
			if (ladd.getBaseNum() != 3)
				return 1;
			CardPile tmp = new CardPile(layout.getContext());
			// suit of the run being followed along the row, 1 when there is none
			int runSuit = 1;
			for (int j = 0; j < 104; ++j)
			{
				CardPile l = piles.get(j);
				if (l.getSize() == 0)
				{
					// An empty slot ends the current run, so every card after it in the row is
					// collected.
					runSuit = 1;
					continue;
				}
				Card c = l.getCard(0);
				int m = j % 13;
				// A row's run can start only with a two in column 0.
				if (m == 0)
				{
					if (c.value == 2)
					{
						runSuit = c.suit;
					}
					else
					{
						runSuit = 1;
					}
				}
				else
				{
					// Column m keeps its card only if it has value m + 2 and the run's suit. For
					// example, column 3 needs a five.
					if (c.value != m + 2 || c.suit != runSuit)
					{
						runSuit = 1;
					}
				}
				if (runSuit == 1)
				{
					// take card away
					l.moveCards(tmp, l.getSize(), 1, false);
				}
			}
			buildDeck(1, 1).moveCards(tmp, 4, 1, false);
			buildDeck(1, 1).moveCards(tmp, 4, 1, false);
			// shuffle
			tmp.moveCards(tmp, tmp.getSize(), 3, false);
			// refill all empty spaces
			for (int j = 0; j < 104; ++j)
			{
				CardPile l = piles.get(j);
				if (l.getSize() > 0)
					continue;
				// Each empty slot draws one card from tmp, and an ace drawn this way is removed
				// again, leaving the slot empty.
				tmp.moveCards(l, 1, 1, false);
				if (l.getCard(0).value == 1)
					l.removeCards(1);
			}

			// This count is what clearMarks compares against 3.
			ladd.setDealCount(ladd.getDealCount() + 1);
			return 3;
		}
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile ladd, CardPile lon, int lidx, int lcnt, int seqs)
		{
			Card c1 = ladd.getCard(lidx);
			int j = 0;
			if (lon.getSize() > 0)
			{
				return false;
			}
			j = piles.indexOf(lon);
			// A two is the only card that can start a row.
			if (j % 13 == 0)
			{
				if (c1.value != 2)
					return false;
			}
			else
			{
				// Because the column is above 0, j - 1 is the left neighbour in the same row.
				CardPile prev = piles.get(j - 1);
				if (prev.getSize() == 0)
					return false;
				Card c2 = prev.getCard(0);
				if (c1.suit != c2.suit)
					return false;
				if (c1.value != c2.value + 1)
					return false;
			}
			return super.canDropOnto(ladd, lon, lidx, lcnt, seqs);
		}
		@Override
		public final boolean matchesSizeLimit(CardPile ladd)
		{
			int j = 0;
			j = piles.indexOf(ladd);
			int m = j % 13;
			// Column 12 would need value 14, so a finished row leaves it empty.
			if (m == 12)
			{
				// at the end
				if (ladd.getSize() > 0)
					return false;
			}
			else
			{
				// does ladd start by being the right card?
				if (ladd.getSize() == 0)
					return false;
				Card c1 = ladd.getCard(0);
				// Column 0 needs a two and column 11 needs a king (13).
				if (c1.value != m + 2)
					return false;
				if (m > 0)
				{
					CardPile lon;
					lon = piles.get(j - 1);
					if (lon.getSize() == 0)
						return false;
					Card c2 = lon.getCard(0);
					if (c1.suit != c2.suit)
						return false;
					if (c1.value != c2.value + 1)
						return false;
				}
			}
			return true;
		}
	}

}

/*
 * Sets up four one-card piles (0–3), pile 4 linked to all of them, and deals one card to each of
 * piles 0–3 with the remaining 48 going to pile 4. FoundationRules allows a move out of a pile
 * only while at least one of piles 0–3 is empty. When a single card is applied, it is removed if
 * another of piles 0–3 shows a higher card of the same suit, with aces ranked highest.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class Discard extends SolitaireBoard
{
	public static final int[] HELP_IDS =
	{
			R.string.help_objective,
			R.string.help_obj_remove_all_but_aces,
			R.string.help_rules,
			R.string.help_mch_suit_lower,
			R.string.help_gen_ace_high,
			R.string.help_gen_empty_any_card,
			R.string.help_stk_deal_fnd
	};

	@Override
	public final void setupLayout()
	{
		boolean tablet = GameActivity.settings.isTablet;
		int stock_right = (GameActivity.settings.stockRight == 1) ? 1 : 0;
		int j, basex, basey;

		int box_width = tablet ? 4 : 5;
		// The height is 6 + 480 + 6 = 492, or 396 on a tablet.
		basey = 6 + box_width * 96 + 6;

		// auto-size window
		GameActivity.settings.boardWidth = 400;
		GameActivity.settings.boardHeight = basey;

		state.textIds = HELP_IDS;

		LinkedPiles found_rules = new FoundationRules();
		found_rules.moveRule = 3;
		found_rules.configure(1, 2, false);
		found_rules.checkedOnce = true;
		found_rules.sizeLimit = 1;

		for (j = 0; j < 4; ++j)
		{
			// With the stock on the left the piles sit at x 92, 169, 246 and 323, and with it on
			// the right they start at 6, leaving x 314 for pile 4.
			basex = stock_right != 0 ? 6 : (6 + 66 + 20);
			basex += j * (63 + 14);
			addPile(basex, 6, 4, 3, tablet ? 9 : 12, found_rules);
		}
		LinkedPiles found2_rules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		found2_rules.minSize = 5;
		for (j = 0; j < 4; ++j)
		{
			// Pile 4 is linked to each of piles 0–3.
			found2_rules.addLinkedPile(piles.get(j));
		}
		basex = stock_right != 0 ? 314 : 6;
		addPile(basex, 150, 2, 2, 3, found2_rules);

		c_2.o(R.string.help_lbl_stock, 4, 4, state);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();

		for (int j = 0; j < 4; ++j)
		{
			stock.moveCards(piles.get(j), 1, 1, false);
		}
		stock.moveCards(piles.get(4), stock.getSize(), 1, true);
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canMoveSequence(CardPile ladd, int lidx, int lcnt)
		{
			boolean gap = false;

			// do we already have a complete gap?
			for (int j = 0; j < 4; ++j)
			{
				CardPile l = piles.get(j);
				if (l.getSize() == 0)
				{
					gap = true;
				}
			}
			if (!gap)
				return false;
			return super.canMoveSequence(ladd, lidx, lcnt);
		}
		@Override
		public final int applyLinkedMoves(CardPile ladd, int lidx, int lcnt)
		{
			// Only single-card moves are checked for removal, and any other move falls through to
			// return 1.
			if (lcnt == 1)
			{
				Card c1 = ladd.getCard(lidx);
				for (int j = 0; j < 4; ++j)
				{
					Card c;
					CardPile l = piles.get(j);
					if (l.getSize() == 0)
					{
						continue;
					}
					c = l.getTopCard();
					if (c1.suit != c.suit)
						continue;
					// (value + 11) % 13 maps two to 0, king to 11 and ace to 12. For example, a
					// five (3) under an ace of its suit (12) gives 3 < 12, so the five is removed
					// and 3 is returned. A card compared with itself gets equal ranks and is never
					// removed by that comparison.
					if (((c1.value + 11) % 13) < ((c.value + 11) % 13))
					{
						ladd.removeCards(1);
						return 3;
					}
				}
			}
			return 1;
		}

	}
}

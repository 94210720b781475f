/*
 * Sets up one foundation (pile 0), seven reserve piles (1–7) in a 3×3 grid, pile 8 from the c_2.j
 * call, and pile 9 linked to pile 8. The deal puts one non-king card, face up, on each of piles
 * 0–7, sets drawn kings aside on pile 9 and places the rest of the deck there too. After each
 * move, clearMarks refills empty reserve piles from pile 8, or from pile 9 if pile 8 is empty. The
 * foundation accepts an ace first, then the card whose value is double the top card's, reduced by
 * 13 when above 13.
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

public class DoubleOrQuits extends SolitaireBoard
{
	public static final int[] HELP_IDS =
	{
			R.string.help_objective,
			R.string.help_obj_double_or_quits,
			R.string.help_rules,
			R.string.help_fnd_double_or_quits,
			R.string.help_fnd_double_or_quits_2,
			R.string.help_fnd_double_or_quits_3,
			R.string.help_res_double_or_quits,
			R.string.help_res_double_or_quits_2,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_twice
	};

	@Override
	public final void setupLayout()
	{
		boolean tablet = GameActivity.settings.isTablet;
		int stock_right = (GameActivity.settings.stockRight == 1) ? 1 : 0;
		int j, basex, basey;

		int xwidth = tablet ? 433 : 249;
		int yheight = tablet ? 324 : 447;

		// auto-size window
		GameActivity.settings.boardWidth = xwidth;
		GameActivity.settings.boardHeight = yheight;

		state.textIds = HELP_IDS;

		LinkedPiles found_rules = new FoundationRules();
		found_rules.configure(2, 2, false);
		found_rules.checkedOnce = true;
		found_rules.sizeLimit = 6 * 8;
		// The foundation sits at x 89 on a phone, or 267 on a tablet with the stock on the left.
		basex = (tablet && stock_right == 0 ? 178 + 6 : 6) + 83;
		addPile(basex, 213, 4, 2, 3, found_rules);
		state.addLabel(new HelpLabel(R.string.help_lbl_single_foundation, 0, 0));

		LinkedPiles ws_rules = new ReserveRules();
		ws_rules.moveRule = 2;
		ws_rules.sizeLimit = -1;
		for (j = 0; j < 9; ++j)
		{
			// Grid cells 4 and 7 are left out, so the seven remaining cells become piles 1–7, with
			// x = base + 83 × (j % 3) and y = 6 + 108 × (j / 3).
			if (j == 4 || j == 7)
				continue;
			basex = (tablet && stock_right == 0 ? 178 + 6 : 6);
			basex += (j % 3) * (50 + 33);
			basey = 6 + (j / 3) * 108;
			addPile(basex, basey, 5, 2, 0, ws_rules);
		}

		LinkedPiles res_rules = c_2.j(R.string.help_lbl_reserve, 1, 3, state);
		res_rules.moveRule = 3;
		basex = tablet ? (stock_right != 0 ? xwidth - 116 - 56 : 60 + 32) : (stock_right != 0 ? 28 + 19 : 116 + 18);
		basey = tablet ? 15 + 90 : 336;
		addPile(basex, basey, 5, 2, 3, res_rules);

		LinkedPiles stock_rules = new LinkedPiles();
		stock_rules.minSize = 5;
		stock_rules.addLinkedPile(piles.get(8));
		basex = tablet ? (stock_right != 0 ? xwidth - 116 + 30 : 6) : (stock_right != 0 ? 116 + 18 : 28 + 19);
		basey = tablet ? 15 + 90 : 336;
		addPile(basex, basey, 3, 2, 3, stock_rules);

		c_2.o(R.string.help_lbl_stock, 8, 9, state);

	}

	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();

		// set kings aside
		for (int j = 0; j < 8; ++j)
		{
			Card c = stock.getTopCard();
			stock.removeCards(1);
			// A drawn king goes onto pile 9 and another card is drawn, so piles 0–7 never start
			// with a king.
			while (c.value == 13)
			{
				piles.get(9).addCard(c);
				c = stock.getTopCard();
				stock.removeCards(1);
			}
			c.faceDown = false;
			piles.get(j).addCard(c);
		}
		// The rest of the deck lands on pile 9 on top of any kings set aside.
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}

	public class ReserveRules extends LinkedPiles
	{
		@Override
		public final boolean canMoveSequence(CardPile ladd, int lidx, int lcnt)
		{
			Card c = ladd.getCard(lidx);
			// A king can never be moved out of a reserve pile.
			if (c.value == 13)
				return false;
			return super.canMoveSequence(ladd, lidx, lcnt);
		}
	}

	@Override
	public final void clearMarks(int n)
	{
		super.clearMarks(n);
		CardPile l;
		l = piles.get(9);
		// Pile 9's base number stays 3 until it has been dealt twice, then becomes 2.
		l.setBaseNum(l.getDealCount() >= 2 ? 2 : 3);
		// refill empty reserve spaces
		l = piles.get(8);
		// The loop starts at 1 to skip the foundation. Each empty reserve pile takes one card from
		// pile 8, or from pile 9 if pile 8 is empty, and stays empty if both are empty.
		for (int j = 1; j < 8; ++j)
		{
			CardPile l2 = piles.get(j);
			if (l2.getSize() <= 0)
			{
				if (l.getSize() > 0)
				{
					l.moveCards(l2, 1, 1, false);
				}
				else if (piles.get(9).getSize() > 0)
				{
					piles.get(9).moveCards(l2, 1, 1, false);
				}
			}
		}
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile ladd, CardPile lon, int lidx, int lcnt, int seqs)
		{
			Card c1 = ladd.getCard(lidx);
			int m;
			Card c = lon.getTopCard();
			// An empty foundation gives null here, and then only an ace (m = 1) fits.
			if (c != null)
			{
				// Doubling then subtracting 13 once gives, for example, 4 → 8, 7 → 14 → 1 and 9 →
				// 18 → 5. A king gives 26 → 13, so kings follow kings.
				m = c.value * 2;
			}
			else
			{
				m = 1;
			}
			if (m > 13)
				m -= 13;
			if (c1.value != m)
				return false;
			return super.canDropOnto(ladd, lon, lidx, lcnt, seqs);
		}
	}

}

/*
 * Runs a two-pack game with eight foundations (piles 0 to 7), six stacks (8 to 13), eight reserves
 * (14 to 21) and a stock (22). dealInitialCards repeats its reserve deal until an ace or king
 * appears. StockRules deals up to four cards onto every stack per stock click and gathers the
 * stacks back when the stock is empty. clearMarks sets the stock's base number from its deal count
 * and refills empty stacks. FoundationRules adds a start check across all eight foundations before
 * the shared rules apply.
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

public class Nivernaise extends SolitaireBoard
{
	public static final int helpIds[] = { R.string.help_objective, R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_lr_half_ace_to_king,
			R.string.help_ws_nivernaise, R.string.help_ws_no_move, R.string.help_ws_nivernaise_2,
			R.string.help_res_begin_1s, R.string.help_res_move_fnd_not_ws, R.string.help_gen_empty_any_card,
			R.string.help_stk_nivernaise, R.string.help_stk_empty_collect, R.string.help_stk_redeal_twice };

	public class FoundationRules extends LinkedPiles
	{
		/**
		 * When q is empty, the moving card (p's card n) is refused if another non-empty foundation
		 * other than p has a card of the same suit and value at index 0. So if one pack's copy of
		 * a card started a foundation, the other pack's copy can't start a second one. Otherwise
		 * the base class decides.
		 */
		@Override
		public final boolean canDropOnto(CardPile p, CardPile q, int n, int dropval, int dropsuit)
		{
			final Card c0 = p.getCard(n);
			if (q.getSize() == 0)
			{
				// an empty foundation can't start with a card already started on another foundation
				for (int i = 0; i < 8; i++)
				{
					final CardPile q2 = Nivernaise.this.piles.get(i);
					if (q2 != q && q2 != p && q2.getSize() != 0)
					{
						final Card c = q2.getCard(0);
						if (c.suit == c0.suit && c.value == c0.value)
							return false;
					}
				}
			}
			return super.canDropOnto(p, q, n, dropval, dropsuit);
		}
	}

	public class StockRules extends LinkedPiles
	{
		@Override
		public final int applyLinkedMoves(CardPile p, int nhint, int nAnim)
		{
			// An empty stock redeals only while clearMarks keeps its base number at 3, i.e. fewer
			// than two redeals so far; otherwise the click does nothing and returns 1.
			if (p.getSize() == 0)
			{
				if (p.getBaseNum() != 3)
					return 1;

				// collect the working stacks back into the stock
				for (int i = 5; i >= 0; i--)
				{
					// i runs from 5 to 0, so stacks 13 down to 8 each move whole onto the stock.
					CardPile p2 = Nivernaise.this.piles.get(i + 8);
					if (p2.getSize() > 0)
						p2.moveCards(p, p2.getSize(), 2, true);
				}
				// clearMarks turns this count into the base number checked above.
				p.setDealCount(p.getDealCount() + 1);
			}
			// Every stack receives up to four cards per click, empty or not; with 10 cards left
			// the requests are 4, 4, 2, 0, 0, 0.
			for (int i = 0; i < 6; i++)
			{
				p.moveCards(Nivernaise.this.piles.get(i + 8), Math.min(4, p.getSize()), 2, false);
			}
			return 3;
		}
	}

	@Override
	public final void setupLayout()
	{
		GameActivity.settings.boardWidth = 700;
		GameActivity.settings.boardHeight = 666;
		state.textIds = helpIds;
		{
			// Both foundation groups share the cross-foundation check but differ in configure
			// arguments: piles 0 to 3 use 3, 3 and piles 4 to 7 use 4, 4.
			final LinkedPiles foundRules = new FoundationRules();
			foundRules.moveRule = 3;
			foundRules.configure(3, 3, false);
			foundRules.checkedOnce = true;
			foundRules.sizeLimit = 13;
			for (int n = 0; n < 4; n++)
			{
				addPile(86 * n + 12, 6, 7, 2, 3, foundRules);
			}
		}
		{
			final LinkedPiles foundRules = new FoundationRules();
			foundRules.moveRule = 3;
			foundRules.configure(4, 4, false);
			foundRules.checkedOnce = true;
			foundRules.sizeLimit = 13;
			for (int n = 4; n < 8; n++)
			{
				addPile(86 * n + 12, 6, 19, 2, 3, foundRules);
			}
		}
		{
			// These six piles become indices 8 to 13, the stacks filled four cards at a time.
			final LinkedPiles labels = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
			labels.moveRule = 3;
			for (int n = 0; n < 6; n++)
				addPile(86 * (1 + n) + 12, 126, 5, 3, 10, labels);
		}
		{
			// These eight piles become indices 14 to 21, the reserves dealt one card each.
			final LinkedPiles wsRules = c_2.j(R.string.help_lbl_working_stacks, 8, 13, state);
			wsRules.moveRule = 3;
			wsRules.configure(1, 2, false);
			for (int n = 0; n < 8; n++)
			{
				addPile(c_2.f(n, 2, 602, 12), AppHelpers.rowPosition(n, 2, 108, 126), 5, 1, 0, wsRules);
			}
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 14, 20));
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 15, 21));
		{
			final LinkedPiles stockRule = new StockRules();
			// The stock is pile 22; dealInitialCards, clearMarks and StockRules all address it by that
			// index.
			addPile(309, 549, 3, 2, 3, stockRule);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 22, 22));

		moveFinder = new HintFinder(piles, 3);
	}

	@Override
	public final void dealInitialCards()
	{
		final CardPile deck = createFullDeck();
		// A second full pack's 52 cards join the first, giving 104.
		createFullDeck().moveCards(deck, 52, 1, false);
		// redeal until a reserve gets an ace or a king
		for (;;)
		{
			deck.moveCards(deck, deck.getSize(), 3, false);
			// Each attempt deals all eight reserves before the check, so done only records whether
			// any shows value 1 or 13.
			boolean done = false;
			for (int n = 0; n < 8; n++)
			{
				CardPile p = piles.get(n + 14);
				deck.moveCards(p, 1, 1, false);
				int val = p.getTopCard().value;
				if (val == 1 || val == 13)
					done = true;
			}
			if (done)
			{
				// On success 6 × 4 = 24 cards go to the stacks and the remaining 104 − 8 − 24 = 72
				// to the stock.
				for (int n = 0; n < 6; n++)
				{
					deck.moveCards(piles.get(n + 8), 4, 1, false);
				}
				deck.moveCards(piles.get(22), deck.getSize(), 1, true);
				return;
			}
			// On failure the reserve cards return, so the next attempt starts from all 104.
			for (int n = 0; n < 8; n++)
			{
				CardPile p = piles.get(n + 14);
				p.moveCards(deck, p.getSize(), 1, false);
			}
		}
	}

	@Override
	public final void clearMarks(int nAnim)
	{
		super.clearMarks(nAnim);

		final CardPile stock = piles.get(22);
		// Deal counts 0 and 1 give base number 3. After the second redeal the count is 2, the base
		// becomes 2, and StockRules ignores clicks on the empty stock.
		stock.setBaseNum(stock.getDealCount() < 2 ? 3 : 2);

		// fill empty WSPs
		for (int n = 0; n < 6; n++)
		{
			// An emptied stack is refilled here with up to four cards while the stock lasts,
			// without a stock click.
			final CardPile p = piles.get(n + 8);
			if (p.getSize() == 0 && stock.getSize() > 0)
			{
				stock.moveCards(p, Math.min(stock.getSize(), 4), 2, false);
			}
		}
	}
}

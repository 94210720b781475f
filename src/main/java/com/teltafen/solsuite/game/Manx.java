/*
 * Sets up a one-deck board of four working stacks (piles 0–3), a stock linked to all four (pile 4)
 * and a reserve (pile 5). WorkingRules accepts a card or run only when each card is one below the
 * card it lands on or lies on, counted mod 13 so the order wraps. ReserveRules takes cards only
 * into an empty reserve. clearMarks removes a 13-card run of that kind from the end of a working
 * stack. Dealing puts one card on each working stack and the rest on the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Manx extends SolitaireBoard
{
	public static final int[] helpTextIds =
	{
		R.string.help_objective,
		R.string.help_obj_remove_all,
		R.string.help_rules,
		R.string.help_ws_any_desc,
		R.string.help_gen_wrap_ace,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_ws_scarab,
		R.string.help_res_begin_0,
		R.string.help_res_manx,
		R.string.help_res_manx_2,
		R.string.help_stk_deal_ws
	};

	@Override
	public final void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		boolean rtl = (settings.stockRight == 1);

		settings.boardWidth = 531;
		settings.boardHeight = 492;

		state.textIds = helpTextIds;

		int pilesX = rtl ? 6 : 223;
		int y = 6;

		// Piles 0–3 are the working stacks. The stock links to them, and clearMarks scans only
		// these four.
		LinkedPiles lps = new WorkingRules();
		lps.moveRule = 2;
		lps.configure(2, 2, true);

		int numColumns = 4;
		for (int i = 0; i < numColumns; i++) {
			int space = 12;
			int x = pilesX + i * 77;

			addPile(x, y, 5, 3, space, lps);
		}

		// stock
		y = 6;
		int x = rtl ? 445 : 6;
		lps = c_2.j(R.string.help_lbl_working_stacks, 0, 3, state);
		lps.minSize = 5;

		for (int i = 0; i < 4; i++) {
			lps.addLinkedPile(piles.get(i));
		}

		addPile(x, y, 2, 2, 3, lps);

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 4));

		// reserve
		lps = new ReserveRules();
		lps.moveRule = 2;
		lps.configure(2, 2, true);

		x = rtl ? 332 : 92;
		y = 15;
		int space = 12;
		// The reserve is pile 5; dealInitialCards leaves it empty.
		addPile(x, y, 5, 3, space, lps);

		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 5, 5));

		moveFinder = new SpiderMoveFinder(piles, 4, true, true);
	}

	public class ReserveRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int num, int droppy, int maxDepth)
		{
			if (toPile.getSize() > 0)
				return false;

			return super.canDropOnto(fromPile, toPile, num, droppy, maxDepth);
		}
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int num, int droppy, int maxDepth)
		{
			Card card = fromPile.getCard(num);

			if (toPile.getSize() > 0) {
				Card topCard = toPile.getTopCard();

				// Trace: moving a 13 onto a 1 gives valueWas 0 and (0 + 1) % 13 = 1, so it is
				// accepted; moving a 5 onto a 7 gives 6, not 7, and is refused.
				int valueWas = card.value % 13;
				int value = topCard.value % 13;

				if (value != (valueWas + 1) % 13)
					return false;
			}

			return super.canDropOnto(fromPile, toPile, num, droppy, maxDepth);
		}

		@Override
		public final boolean canMoveSequence(CardPile fromPile, int num, int droppy)
		{
			// Checks each adjacent pair among the droppy cards from num; for droppy 1 the loop
			// does nothing and only the inherited check applies.
			for (int i = num; i < num + droppy - 1; i++) {
				Card card = fromPile.getCard(i);
				int value = card.value % 13;

				card = fromPile.getCard(i + 1);
				int value2 = card.value % 13;

				if (value != (value2 + 1) % 13)
					return false;
			}

			return super.canMoveSequence(fromPile, num, droppy);
		}
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile destPile = createFullDeck();
		for (int i = 0; i < 4; i++) {
			CardPile stockPile = piles.get(i);
			// Each working stack starts with one card; everything else goes to the stock, pile 4.
			destPile.moveCards(stockPile, 1, 1, false);
		}

		CardPile stockPile = piles.get(4);
		destPile.moveCards(stockPile, destPile.getSize(), 1, true);
	}

		// Removes a complete descending run of 13 from the end of a working stack.
		@Override
		public final void clearMarks(int numCards)
		{
			super.clearMarks(numCards);

			int count = 13;

			nextPile:
			for (int i = 0; i < 4; i++) {
				CardPile pile = piles.get(i);

				// Stacks shorter than 13 cannot hold a full run and are skipped.
				int size = pile.getSize();
				if (size < count)
					continue;

				int start = size - count;
				// Walks the last 13 cards in pairs; at the first pair that is not one-down mod 13,
				// the labelled continue moves to the next stack without removing anything. Only
				// the final 13 cards are examined, and each call removes at most one run per
				// stack.
				for (int index = start; index < size - 1; index++) {
					Card card = pile.getCard(index);
					int value = card.value % 13;

					card = pile.getCard(index + 1);
					if (value == (card.value + 1) % 13)
						continue;

					continue nextPile;
				}

				pile.removeCards(count);
			}
		}
}

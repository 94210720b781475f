/*
 * Sets up and enforces a four-foundation game whose foundations all start from the rank of one
 * dealt card. setupLayout adds piles in a fixed order that the rest of the class indexes by
 * number: foundations 0–3, a foundation-source pile at 4, the stock at 5 linked to pile 4, and
 * five working piles at 6–10. dealInitialCards puts one card on foundation 0 and one on each
 * working pile, then sends the rest to the stock. FoundationRules and clearMarks both read pile
 * 0's bottom card as the shared starting rank.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

public class Seasons extends SolitaireBoard
{
	@Override
	public final void setupLayout()
	{
		GameOptions options = GameActivity.settings;
		boolean stockRight = options.stockRight == 1;

		// Fixed board size
		options.boardWidth = 443;
		options.boardHeight = 339;

		state.textIds = helpTextIds;

		// Just make one foundation pile object that we'll use for all the
		// different piles
		LinkedPiles fnd = new FoundationRules();
		fnd.configure(2, 2, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;

		for (int c = 0; c < 4; c++)
		{
			// Piles 0–3 are the foundations; their indices hold only because this loop runs before
			// any other addPile call.
			addPile(c_2.f(c, 2, 172, stockRight ? 6 : 185), AppHelpers.rowPosition(c, 2, 222, 6), 4, 2, 3, fnd);
		}

		// Foundation option lists
		LinkedPiles foundFrom = c_2.j(R.string.help_lbl_foundations, 0, 0, state);
		foundFrom.moveRule = 3;
		addPile(stockRight ? 271 : 92, 117, 5, 2, 3, foundFrom);

		LinkedPiles stockPile = new LinkedPiles();
		stockPile.minSize = 5;
		// piles.get(4) is the pile added just above, so the stock is linked to the
		// foundation-source pile; this depends on exactly four foundations coming first.
		stockPile.addLinkedPile(piles.get(4));

		addPile(stockRight ? 357 : 6, 117, 2, 2, 3, stockPile);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

		LinkedPiles working = new WorkingRules();
		working.moveRule = 3;
		working.configure(2, 2, false);

		final int WS_W = 86;
		final int WS_H = 111;
		int wsX = stockRight ? 6 : 185;

		// Working stacks form a cross in a 3x3 grid
		for (int x = 0; x < 3; x++)
		{
			for (int y = 0; y < 3; y++)
			{
				// Only cells on the middle row or middle column are used, giving five piles at
				// indices 6–10; e.g. x=0, y=1 lands at (wsX, 117) and x=1, y=0 at (wsX+86, 6).
				if (x == 1 || y == 1)
				{
					addPile(wsX + x * WS_W, 6 + y * WS_H, 5, 2, 3, working);
				}
			}
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 8));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile deck = createFullDeck();

		// The single card on pile 0 fixes the starting rank for every foundation; FoundationRules
		// and clearMarks read it back with getCard(0).
		deck.moveCards(piles.get(0), 1, 1, false);

		for (int p = 0; p < 5; p++) deck.moveCards(piles.get(6 + p), 1, 1, false);

		// Pile 5 is the stock and receives everything left: 52 − 1 − 5 = 46 cards.
		deck.moveCards(piles.get(5), deck.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int anim)
	{
		super.clearMarks(anim);

		int baseNum = 4;
		// baseNum is the starting rank plus 6, or 4 while pile 0 is empty; e.g. a starting 5 gives
		// 11. It is set again on all four foundations after each clear.
		if (piles.get(0).getSize() > 0) baseNum = piles.get(0).getCard(0).value + 6;

		for (int f = 0; f < 4; f++)
		{
			piles.get(f).setBaseNum(baseNum);
		}
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile startPile, CardPile fromPile, int index, int offX, int offY)
		{
			Card card = startPile.getCard(index);

			if (fromPile.getSize() > 0)
			{
				Card topCard = fromPile.getTopCard();
				// Ranks wrap modulo 13: after a queen (12) the next value is 0, which matches a
				// king (13 % 13), and after a king it is 1, an ace.
				int nxtCard = (topCard.value + 1) % 13;

				if (card.value % 13 != nxtCard || card.suit != topCard.suit)
				{
					return false;
				}
			}
			else
			{
				// An empty foundation takes only the rank of pile 0's bottom card, which
				// dealInitialCards puts there.
				if (card.value != piles.get(0).getCard(0).value)
				{
					return false;
				}
			}

			return super.canDropOnto(startPile, fromPile, index, offX, offY);
		}
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile startPile, CardPile fromPile, int index, int offX, int offY)
		{
			Card card = startPile.getCard(index);

			// An empty working pile skips the rank check and accepts whatever the base rules
			// allow.
			if (fromPile.getSize() > 0)
			{
				Card topCard = fromPile.getTopCard();
				// The moving card must be one rank below the top, with wrap; a queen gives 13 % 13
				// = 0 and goes on a king, and a king gives 14 % 13 = 1 and goes on an ace.
				int nxtCard = (card.value + 1) % 13;
				if (nxtCard != topCard.value % 13) return false;
			}

			return super.canDropOnto(startPile, fromPile, index, offX, offY);
		}
	}

	public static final int[] helpTextIds =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_same_start,
			R.string.help_fnd_then_suit_asc,
			R.string.help_gen_wrap_king,
			R.string.help_ws_any_desc,
			R.string.help_gen_wrap_ace,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none,
	};
}

/*
 * Builds a game around four sevens that each start a suit, with a pile on each side of every
 * seven. setupLayout adds the seven piles at 0–3, left piles at 4–7, right piles at 8–11, a
 * foundation-source pile at 12 and the stock at 13 linked to it; piles 0–11 share one
 * FoundationRules. dealInitialCards places the sevens itself and sends every other card to the
 * stock. FoundationRules pairs piles i+4 and i+8 with seven pile i by index.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class SevensSol extends SolitaireBoard
{
	@Override
	public final void setupLayout()
	{
		GameOptions options = GameActivity.settings;
		boolean stockRight = options.stockRight == 1;

		// Fixed board size
		options.boardWidth = 438;
		options.boardHeight = 558;

		state.textIds = helpTextIds;

		LinkedPiles fnd = new FoundationRules();
		fnd.configure(2, 2, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = -1;

		for (int f = 0; f < 4; f++)
		{
			// x = 6 + 89 + 88 = 183 puts the sevens column between the left piles at x=6 and the
			// right piles at x=273; row f is at y = 6 + 108·f.
			addPile(6 + 89 + 88, 6 + 108 * f, 4, 2, 0, fnd);
		}

		addPile(6, 6 + 108 * 0, 5, 6, 5, fnd);
		addPile(6, 6 + 108 * 1, 5, 6, 5, fnd);
		addPile(6, 6 + 108 * 2, 5, 6, 5, fnd);
		addPile(6, 6 + 108 * 3, 5, 6, 5, fnd);

		addPile(273, 6 + 108 * 0, 5, 5, 5, fnd);
		addPile(273, 6 + 108 * 1, 5, 5, 5, fnd);
		addPile(273, 6 + 108 * 2, 5, 5, 5, fnd);
		addPile(273, 6 + 108 * 3, 5, 5, 5, fnd);

		// Foundation option lists
		LinkedPiles foundFrom = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		foundFrom.moveRule = 3;
		addPile(stockRight ? 239 : 92, 103 + 350, 5, 5, 2, foundFrom);

		LinkedPiles stockPile = new LinkedPiles();
		stockPile.minSize = 7;
		stockPile.addLinkedPile(piles.get(12));
		addPile(stockRight ? 352 : 6, 94 + 350, 3, 2, 3, stockPile);
		c_2.o(R.string.help_lbl_stock, 12, 13, state);
	}

	@Override
	public final void dealInitialCards()
	{
		// Suit ids for piles 0–3 in order; FoundationRules compares against these cards, so piles
		// s+4 and s+8 take the suit of seven pile s.
		int[] suitIds = {5, 4, 2, 3};

		for (int s = 0; s < 4; s++)
		{
			// Start piles with one each of 7's
			Card fndCard = new Card(suitIds[s], 7, false, null);
			piles.get(s).addCard(fndCard);
		}

		CardPile source = buildDeck(1, 6);
		CardPile deck = buildDeck(8, 13);
		// The 6 * 4 cards of the second deck are moved onto the first, so everything but the
		// sevens ends up in one pile for the stock.
		deck.moveCards(source, 6 * 4, 1, true);

		// Deal the rest to the stock
		source.moveCards(piles.get(13), source.getSize(), 3, true);
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile startPile, CardPile toPile, int index, int offX, int offY)
		{
			// Nothing can be added to the sevens piles
			int pidx = piles.indexOf(toPile);
			// The target is identified by index: 0–3 are sevens and refuse everything, 4–7 are
			// left piles and 8–11 right ones.
			if (pidx < 4) return false;

			Card card = startPile.getCard(index);

			if (toPile.getSize() == 0)
			{
				// 6's start the left piles and 8's the right ones
				if (pidx < 8 && card.value != 6) return false;

				if (pidx >= 8 && card.value != 8) return false;

				// pidx % 4 finds the paired seven; e.g. pile 9 maps to pile 1, so an 8 starts pile
				// 9 only in pile 1's suit.
				Card fndTop = piles.get(pidx % 4).getTopCard();
				if (fndTop == null || card.suit != fndTop.suit) return false;
			}
			else
			{
				Card fndTop = toPile.getTopCard();
				// A non-empty side pile takes a card one rank above or below its top in the same
				// suit; e.g. on a 5, a 4 or 6 of that suit.
				if (Math.abs(card.value - fndTop.value) != 1 || card.suit != fndTop.suit) return false;
			}

			return super.canDropOnto(startPile, toPile, index, offX, offY);
		}
	}

	public static final int[] helpTextIds =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_sevens,
			R.string.help_fnd_sevens_2,
			R.string.help_stk_turn_3,
			R.string.help_stk_redeal_many,
	};
}

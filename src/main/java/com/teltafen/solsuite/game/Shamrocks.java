/*
 * Deals the whole pack into eighteen small working piles and plays them up to four foundations.
 * setupLayout adds foundations 0–3 and working piles 4–21 in that order, and dealInitialCards and
 * the labels refer to those indices. Working piles hold at most three cards and build by one rank
 * in either direction.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

public class Shamrocks extends SolitaireBoard
{
	@Override
	public final void setupLayout()
	{
		GameOptions options = GameActivity.settings;

		// Actual board size
		options.boardWidth = 723;
		options.boardHeight = 450;

		state.textIds = helpTextIds;

		LinkedPiles fnd = new LinkedPiles();
		fnd.moveRule = 3;
		fnd.configure(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;

		for (int f = 0; f < 4; f++)
		{
			addPile(c_2.w(2, f, 83, 367), 6, 7, 2, 3, fnd);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

		LinkedPiles working = new WorkingRules();
		working.moveRule = 3;
		working.configure(2, 1, false);

		for (int p = 0; p < 18; p++)
			addPile(c_2.f(p, 6, 118, 12), AppHelpers.rowPosition(p, 6, 108, 126),
					1, 5, 2, working);
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4,
				21));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile deck = createFullDeck();

		for (int p = 0; p < 18; p++)
		{
			CardPile toPile = piles.get(4 + p);
			// Piles 4–20 get three cards and pile 21 gets one: 17 × 3 + 1 = 52.
			deck.moveCards(toPile, p < 17 ? 3 : 1, 1, false);

			// Move any kings in the pile to the bottom
			if (toPile.getSize() >= 3)
			{
				Card[] cards = new Card[3];
				for (int i = 0; i < 3; i++)
					cards[i] = toPile.getCard(i);

				toPile.removeCards(3);

				// Kings are added back first and the other cards after, each group in its original
				// order; e.g. 5, K, 9 from index 0 upward becomes K, 5, 9.
				for (int i = 0; i < 3; i++)
				{
					Card card = cards[i];
					if (card.value == 13) toPile.addCard(card);
				}

				for (int i = 0; i < 3; i++)
				{
					Card card = cards[i];
					if (card.value != 13) toPile.addCard(card);
				}
			}
		}
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile startPile, CardPile toPile, int index, int offX, int offY)
		{
			// A working pile never grows past three cards, whatever is dropped.
			if (toPile.getSize() >= 3) return false;

			// Card must be one rank above or below the top card
			if (toPile.getSize() > 0)
			{
				Card card = startPile.getCard(index);
				Card curCard = toPile.getTopCard();
				// Suit is ignored and ranks don't wrap: king (13) and ace (1) differ by 12, so
				// they don't build on each other.
				if (Math.abs(card.value - curCard.value) != 1) return false;
			}

			// An empty working pile skips the rank test and leaves the decision to LinkedPiles.
			return super.canDropOnto(startPile, toPile, index, offX, offY);
		}
	}

	public static final int[] helpTextIds =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_shamrocks,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_none,
	};
}

/*
 * Runs a thirteen-stack game in which the top cards are removed together whenever their values add
 * up to 91. dealInitialCards deals the 52 cards four to each stack. clearMarks calls computeTotal,
 * clears one card from every stack on 91, and shows the resulting total in the score view, or
 * hides it once a stack is empty.
 */
package com.teltafen.solsuite.game;

import android.view.View;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class NinetyOne extends SolitaireBoard
{
	public static final int helpIds[] = { R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules,
			R.string.help_ws_ninety_one, R.string.help_ws_single_move, R.string.help_gen_empty_any_card,
			R.string.help_ws_ninety_one_2, R.string.help_gen_jqk_11_to_13, R.string.help_ws_ninety_one_3 };

	// sum of the top cards, or -1 if any stack is empty
	public final int computeTotal()
	{
		int total = 0;
		for (int n = 0; n < 13; n++)
		{
			final CardPile p = piles.get(n);
			final Card c = p.getTopCard();
			if (c == null)
				return -1;
			total += c.value;
		}
		return total;
	}

	@Override
	public final void setupLayout()
	{
		final boolean tablet = GameActivity.settings.isTablet;
		final boolean extraWide = GameActivity.settings.stockRight >= 1;
		final int padRight = tablet ? 35 : 0;
		final int padDown = tablet ? 0 : 72;
		// Tablets widen the board by 71 and shift stacks right by 35; phones add 144 to the height
		// and shift stacks down by 72.
		if (tablet)
		{
			GameActivity.settings.boardWidth = 436 + 71;
			GameActivity.settings.boardHeight = 336;
		}
		else
		{
			GameActivity.settings.boardWidth = 436;
			GameActivity.settings.boardHeight = 336 + 144;
		}
		state.textIds = helpIds;
		final LinkedPiles wsRules = new LinkedPiles();
		wsRules.moveRule = 3;
		wsRules.configure(2, 2, false);
		for (int n = 0; n < 13; n++)
		{
			// Stacks take odd slots m = 1 to 25 of a nine-column grid: m 1 to 7 form row 0, 9 to
			// 17 row 1, 19 to 25 row 2; e.g. n = 12 gives m = 25, column 7, row 2.
			int m = n * 2 + 1;
			addPile(43 * (m % 9) + 6 + padRight, 111 * (m / 9) + 6 + padDown, 5, 2, 3, wsRules);
		}
		c_2.o(R.string.help_lbl_working_stacks, 4, 8, state);
		final int y2 = tablet ? 54 : 30;
		final int x2 = tablet ? (extraWide ? 35 : 71 + 401) : GameActivity.settings.boardWidth / 2;
		addScoreView(x2, y2, R.layout.score_simple);
		c_2.o(R.string.help_lbl_total, 13, 13, state);
	}

	@Override
	public final void dealInitialCards()
	{
		final CardPile deck = createFullDeck();
		for (int n = 0; n < 13; n++)
		{
			deck.moveCards(piles.get(n), 4, 1, false);
		}
	}

	@Override
	public final void clearMarks(int nAnim)
	{
		super.clearMarks(nAnim);
		int total = computeTotal();
		// One card of each value 1 to 13 sums to 91. The total is checked once per call, even if
		// the new tops also make 91.
		if (total == 91)
		{
			for (int n = 0; n < 13; n++)
			{
				final CardPile p = piles.get(n);
				p.removeCards(1);
			}
			total = computeTotal();
		}
		// -1 means some stack is empty.
		if (total < 0)
			scoreView.setVisibility(View.GONE);
		else
		{
			scoreView.setVisibility(View.VISIBLE);
			scoreView.setText(String.valueOf(total));
		}
	}
}

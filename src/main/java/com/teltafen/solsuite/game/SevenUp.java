/*
 * Deals one card to each of 52 single-card piles and removes runs of neighbouring cards whose
 * ranks sum to a multiple of seven. Every pile shares one LinkedPiles whose helper is
 * WorkingMatcher. A click either marks a pile as the selection with mark 2, or removes the run
 * between it and the selection when they span at most four neighbouring piles and their total
 * qualifies. Removal slides the later cards back, so neighbours are always consecutive list
 * indices.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

import com.teltafen.solsuite.AppHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SevenUp extends SolitaireBoard
{
	@Override
	public final void setupLayout()
	{
		GameOptions options = GameActivity.settings;

		// Actual board size
		options.boardWidth = 683;
		options.boardHeight = 453;

		state.textIds = helpTextIds;

		WorkingMatcher matcher = new WorkingMatcher(piles);
		LinkedPiles wpRules = new LinkedPiles();
		wpRules.setHelper(matcher);

		// Pile i sits at list index i, and matchPair treats consecutive indices as neighbours.
		for (int i = 0; i < 52; i++)
		{
			addPile(c_2.f(i, 13, 50, 6), AppHelpers.rowPosition(i, 13, 111, 12), 1, 1, 0, wpRules);
		}

		c_2.o(R.string.help_lbl_working_spaces_v, 0, 51, state);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile deck = createFullDeck();

		for (int i = 0; i < 52; i++)
			deck.moveCards(piles.get(i), 1, 1, false);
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
			ArrayList<CardPile> piles = (ArrayList<CardPile>) ((WeakReference) listRef).get();
			// The pile list is read through the weak reference held by PileMatcher; if it has been
			// cleared the click returns 1 and no marks change.
			if (piles == null) return 1;

			CardPile selPile = null;
			// If several piles carry mark 2, the last one in list order is taken as the selection.
			for (int p = 0; p < piles.size(); p++)
				if (piles.get(p).getMarkNum() == 2) selPile = piles.get(p);

			// With no selection, matchPair tests the clicked card alone, so a lone 7 is removed on
			// its first click.
			if (matchPair(clickPile, selPile))
			{
				clickPile.setMarkNum(0);
				if (selPile != null) selPile.setMarkNum(0);

				// Matched
				return 3;
			}

			// A failed match moves the selection to the clicked pile.
			if (selPile != null) selPile.setMarkNum(0);
			clickPile.setMarkNum(2);

			// Selected only
			return 2;
		}

		@Override
		public final boolean matchPair(CardPile clickPile, CardPile selPile)
		{
			if (selPile == null) selPile = clickPile;

			int startIdx = piles.indexOf(clickPile);
			int endIdx = piles.indexOf(selPile);

			// The two indices are put in order so the run is startIdx..endIdx whichever pile was
			// chosen first; more than four piles fails.
			int tmpIdx = Math.min(startIdx, endIdx);
			endIdx = Math.max(startIdx, endIdx);
			startIdx = tmpIdx;

			if (endIdx > startIdx + 3) return false;

			int total = 0;
			for (int p = startIdx; p <= endIdx; p++)
			{
				Card card = piles.get(p).getTopCard();
				total += card.value;
			}

			// Example: tops 2, 5 and 7 in piles 10–12 total 14, a multiple of 7, so all three go.
			if (total % 7 != 0) return false;

			// Remove the matched run and shift the later cards back to fill the gap
			int row = endIdx - startIdx + 1;
			// Each pile from startIdx loses its card and takes the one row places later; removing
			// piles 10–11 moves pile 12's card to 10 and 13's to 11, leaving the last two piles
			// empty. Size checks skip piles already emptied by the shift.
			for (int p = startIdx; p < 52; p++)
			{
				CardPile fromPile = piles.get(p);
				if (fromPile.getSize() > 0) fromPile.removeCards(1);

				if (p + row < 52)
				{
					CardPile toPile = piles.get(p + row);
					if (toPile.getSize() != 0) toPile.moveCards(fromPile, 1, 1, false);
				}
			}

			return true;
		}
	}

	public static final int[] helpTextIds =
	{
			R.string.help_objective,
			R.string.help_obj_remove_all,
			R.string.help_rules,
			R.string.help_mch_seven_up,
			R.string.help_gen_jqk_11_to_13,
			R.string.help_ws_row_wrap,
	};
}

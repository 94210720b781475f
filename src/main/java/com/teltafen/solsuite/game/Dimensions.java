/*
 * Builds a one-deck layout of three foundations stacked down the left side and two further piles
 * at the top, then deals the whole deck into pile 4. Piles are numbered in the order addPile runs:
 * 0–2 are the foundations, 3 uses ws_rules, and 4 is linked to pile 3. FoundationRules accepts a
 * card on a non-empty foundation when it matches the top card's suit or value. Its size check
 * passes only once piles 3 and 4 are both empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class Dimensions extends SolitaireBoard
{
	public static final int[] HELP_IDS =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_dimensions,
			R.string.help_rules,
			R.string.help_fnd_dimensions,
			R.string.help_gen_empty_any_card
	};

	@Override
	public final void setupLayout()
	{
		int stock_right = (GameActivity.settings.stockRight == 1) ? 1 : 0;
		int basex;

		// auto-size window
		GameActivity.settings.boardWidth = 580;
		GameActivity.settings.boardHeight = 432;

		state.textIds = HELP_IDS;

		LinkedPiles found_rules = new FoundationRules();
		found_rules.configure(2, 2, false);
		found_rules.checkedOnce = true;
		for (int j = 0; j < 3; ++j)
		{
			// Each foundation sits 102 units below the one before, at y 126, 228 and 330.
			addPile(6, 126 + j * 102, 4, 5, 28, found_rules);
		}
		LinkedPiles ws_rules = c_2.j(R.string.help_lbl_dimensions, 0, 2, state);
		ws_rules.moveRule = 3;
		// The x positions of piles 3 and 4 swap with stockRight, so the two piles trade places.
		basex = stock_right != 0 ? 219 : 305;
		addPile(basex, 6, 5, 2, 3, ws_rules);

		LinkedPiles found2_rules = new LinkedPiles();
		found2_rules.minSize = 5;
		// piles.get(3) is the pile added just above, and this new pile becomes index 4.
		found2_rules.addLinkedPile(piles.get(3));
		basex = stock_right != 0 ? 305 : 219;
		addPile(basex, 6, 2, 2, 3, found2_rules);

		c_2.o(R.string.help_lbl_stock, 3, 4, state);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();
		stock.moveCards(piles.get(4), stock.getSize(), 1, true);
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile ladd, CardPile lon, int lidx, int lcnt, int seqs)
		{
			if (lon.getSize() > 0)
			{
				Card addcard = ladd.getCard(lidx);
				Card oncard = lon.getTopCard();
				// A card is refused only if it differs in both suit and value, so a seven of
				// hearts may go on a seven of clubs or on a two of hearts.
				if (addcard.suit != oncard.suit && addcard.value != oncard.value)
					return false;
			}
			return super.canDropOnto(ladd, lon, lidx, lcnt, seqs);
		}
		@Override
		public final boolean matchesSizeLimit(CardPile ladd)
		{
			// ladd is ignored and board piles 3 and 4 are read, so all three foundations get the
			// same answer.
			return (piles.get(3).getSize() == 0 && piles.get(4).getSize() == 0);
		}
	}

}

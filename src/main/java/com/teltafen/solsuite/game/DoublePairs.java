/*
 * Sets up a two-deck pairing game with nine working piles in a row and a stock, where two piles
 * match when their top cards share a value, whatever their suits. setupLayout must run before
 * dealInitialCards, because the deal reaches piles by the order setupLayout added them: 0 to 8 for
 * the working piles and 9 for the stock.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class DoublePairs extends SolitaireBoard {
	public static final int helpStringIds[] = { R.string.help_objective, R.string.help_obj_remove_all,
		R.string.help_obj_2pack, R.string.help_rules, R.string.help_mch_pair_same, R.string.help_stk_deal_ws };

	public class WorkingMatcher extends PileMatcher {
		public WorkingMatcher(ArrayList<CardPile> cardPiles, int moveRule) { super(cardPiles, moveRule); }
		@Override
		public final boolean matchPair(CardPile p1, CardPile p2) {
			// A null second pile means there is no partner, so the pair is refused before any card
			// is read.
			if (p2 == null)
				return false;
			return p1.getTopCard().value == p2.getTopCard().value;
		}
	}

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean mirror = options.stockRight == 1;
		options.boardWidth = 785;
		options.boardHeight = 460;
		state.textIds = helpStringIds;
		int x1 = 6, y1 = 6;
		WorkingMatcher matcher = new WorkingMatcher(piles, 0);
		LinkedPiles workingEx = new LinkedPiles();
		workingEx.setHelper(matcher);
		// Piles step by 77, so with mirroring the row starts at x 6 and ends at 622, and without
		// it starts at 92 and ends at 708.
		for (int i1 = 0; i1 < 9; i1++)
			addPile(i1 * 77 + (mirror? x1: 92), y1, 5, 3, 11, workingEx);
		LinkedPiles workingStacks = c_2.j(R.string.help_lbl_working_stacks, 0, 8, state);
		// The stock's group links all nine working piles, indices 0 through 8, before the stock
		// itself is added as pile 9.
		for (int i1 = 0; i1 < 9; i1++)
			workingStacks.addLinkedPile(piles.get(i1));
		workingStacks.minSize = 5;
		addPile((mirror? 699: x1), 51, 2, 2, 3, workingStacks);
		c_2.o(R.string.help_lbl_stock, 9, 9, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile reserve = createDecks(2);
		// Five cards to each of the nine piles use 45 cards, and whatever is left goes to the
		// stock at index 9.
		for (int i1 = 0; i1 < 9; i1++)
			reserve.moveCards(piles.get(i1), 5, 1, false);
		reserve.moveCards(piles.get(9), reserve.getSize(), 1, true);
	}

}

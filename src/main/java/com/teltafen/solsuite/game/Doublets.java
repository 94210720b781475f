/*
 * Sets up a one-deck pairing game with twelve working piles in a grid and a stock, where piles
 * pair when their top cards have equal values. setupLayout adds the working piles as indices 0 to
 * 11 and the stock as 12, and dealInitialCards and clearMarks both depend on that order. After the
 * base class clears marks, clearMarks tops up every empty working pile from the stock.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Doublets extends SolitaireBoard {
	public static final int helpStringIds[] = { R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules,
		R.string.help_mch_pair_same, R.string.help_gen_empty_auto_from_stk_only };

	public class WorkingMatcher extends PileMatcher {
		public WorkingMatcher(ArrayList<CardPile> cardPiles, int moveRule) { super(cardPiles, moveRule); }
		@Override
		public final boolean matchPair(CardPile p1, CardPile p2) {
			// With no second pile there is nothing to pair with, so the check fails before any
			// card is read. Suits are ignored.
			if (p2 == null)
				return false;
			return p1.getTopCard().value == p2.getTopCard().value;
		}
	}

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean mirror = options.stockRight == 1;
		options.boardWidth = 424;
		options.boardHeight = 333;
		state.textIds = helpStringIds;
		WorkingMatcher matcher = new WorkingMatcher(piles, 0);
		LinkedPiles workingStack = new LinkedPiles();
		workingStack.setHelper(matcher);
		for (int i1 = 0; i1 < 12; i1++)
			addPile(c_2.f(i1, 4, 83, mirror? 6: 92), AppHelpers.rowPosition(i1, 4, 108, 6), 5, 2, 3, workingStack);
		addPile((mirror? 338: 6), 114, 2, 2, 3, c_2.j(R.string.help_lbl_working_stacks_v, 0, 11, state));
		c_2.o(R.string.help_lbl_stock, 12, 12, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile reserve = createFullDeck();
		// Four cards to each of the twelve piles use 48 cards, and the remainder becomes the
		// stock.
		for (int i1 = 0; i1 < 12; i1++)
			reserve.moveCards(piles.get(i1), 4, 1, false);
		reserve.moveCards(piles.get(12), reserve.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int restDeal) {
		super.clearMarks(restDeal);
		CardPile reserve = piles.get(12);
		//  refill empty working stacks from the stock
		for (int i1 = 0; i1 < 12; i1++) {
			CardPile working = piles.get(i1);
			if (working.getSize() <= 0 && reserve.getSize() > 0)
				reserve.moveCards(working, 1, 1, false);
		}
	}

}

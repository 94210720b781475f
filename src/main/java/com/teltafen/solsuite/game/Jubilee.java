/*
 * Sets up and deals a two-pack game. Its eight foundations (piles 0–7) start with 13s and then
 * follow FOUNDATION_ORDER, fed from a waste (pile 8), a stock (pile 9) and four working piles
 * (10–13) that take cards only from the waste. The stock is built without 13s, which
 * dealInitialCards places straight onto the foundations. clearMarks and StockRules share the
 * stock's base number to limit redeals: each redeal gathers the working piles back into the stock
 * and raises its deal count, and once the count reaches 2, clearMarks lowers the base number and
 * StockRules stops redealing.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Jubilee extends SolitaireBoard{
	public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_jubilee,
            R.string.help_fnd_jubilee_2,
            R.string.help_ws_from_stock,
            R.string.help_ws_no_move,
            R.string.help_stk_turn_1_only,
            R.string.help_stk_redeal_twice
	};

	/**
	 * Entry n is the value the next card must have when a foundation holds n cards. So a pile
	 * holding only its 13 (n = 1) takes a 1, then 11, then 2, and so on; entry 0 matches the dealt
	 * 13.
	 */
	public static final int[] FOUNDATION_ORDER = new int[] {13, 1, 11, 2, 10, 3, 9, 4, 8, 5, 7, 6, 12};
	/**
	 * These are the first Card arguments for the 13s placed on piles i and i+4, so each entry is
	 * used twice.
	 */
	public static final int[] START_COLUMNS = new int[] {4, 5, 3, 2};
	@Override
	public final void setupLayout() {
		boolean reverse = GameActivity.settings.stockRight == 1;
		int rows = 2;
		int columns = 8;
		int cards = 19;

		GameActivity.settings.boardWidth = 670;
		// The height is 394.
		GameActivity.settings.boardHeight = 96 * rows + 202;

		state.textIds = HELP_IDS;
		LinkedPiles foundation = new FoundationRules();
		foundation.configure(2, 4, false);
		foundation.checkedOnce = true;
		foundation.sizeLimit = 13;
		for (int i = 0; i < columns; i++) {
			int x = 6 + 83 * i ;
			addPile(x, 6, cards, 2, 3, foundation);
		}
		LinkedPiles helper = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		helper.moveRule = 3;
		addPile(reverse ? 427 : 163, 228, 5, 2, 0, helper);
		helper = new StockRules();
		helper.minSize = 3;
		helper.addLinkedPile(piles.get(8));
		// The stock (pile 9) is linked to the waste at pile 8.
		addPile(reverse ? 513 : 77, 219, 3, 2, 3, helper);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));
		LinkedPiles working = new WorkingRules();
		working.moveRule = 3;
		working.configure(2, 2, false);
		for (int i = 0; i < 4; i++) {
			int x=c_2.f(i, 2, 83, reverse ? 207 : 299);
			int y=AppHelpers.rowPosition(i, 2, 108, 175);
			addPile(x, y, 5, 2, 3, working);
		}
		c_2.o(R.string.help_lbl_working_stacks_v, 10, 13, state);
	}

	@Override
	public final void dealInitialCards() {
		// Only values 1 to 12 are built here, because the 13s are made directly in the loop below;
		// 48 cards from the second build join the first.
		CardPile running = buildDeck(1, 12);
		buildDeck(1, 12).moveCards(running, 48, 1, false);
		running.moveCards(running, running.getSize(), 3, false);
		running.moveCards(piles.get(9), running.getSize(), 1, true);
		for (int i=0;i<4;i++)
		{
			piles.get(i).addCard(new Card(START_COLUMNS[i], 13,
					false, null));
			piles.get(i+4).addCard(new Card(START_COLUMNS[i], 13,
					false, null));
		}
	}

	@Override
	public final void clearMarks(int redeal) {
		super.clearMarks(redeal);
		CardPile stock = piles.get(9);
		// Base number 3 allows a redeal while fewer than two have been made; from deal count 2
		// onward it is 2, and StockRules then refuses to redeal.
		stock.setBaseNum(stock.getDealCount() < 2 ? 3 : 2);
	}

	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int draglen, int xdiff, int ydiff) {
			// An empty foundation skips the order check and leaves the decision to the base rules;
			// a full one (13 cards) refuses.
			int n = dst.getSize();
			if (n > 0){
				if (n >= 13) return false;
				Card cSrc = src.getCard(draglen);
				Card cDst = dst.getTopCard();
				if (cSrc.suit != cDst.suit ||
						cSrc.value != FOUNDATION_ORDER[n])
					return false;
			}
			return super.canDropOnto(src, dst, draglen, xdiff, ydiff);
		}
	}

	public class StockRules extends LinkedPiles{
		@Override
		public final int applyLinkedMoves(CardPile src, int draglen, int xdiff) {
			if (src.getSize() == 0) {
				// A redeal needs base number 3 and an empty waste; otherwise it returns 1 with
				// nothing moved.
				if (src.getBaseNum() != 3 || piles.get(8).getSize() > 0) return 1;
				// Working piles are gathered from 13 down to 10, so pile 10 goes in last.
				for (int i = 3; i >= 0; i--) {
					CardPile col = piles.get(10 + i);
					if (col.getSize() > 0) {
						col.moveCards(src, col.getSize(), 2, true);
					}
				}
				// This count feeds the next clearMarks: after the second redeal it is 2, and the
				// base number drops to 2.
				src.setDealCount(src.getDealCount()+1);
				return 3;
			}
			return super.applyLinkedMoves(src, draglen, xdiff);
		}
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int draglen, int xdiff, int ydiff) {
			// Working piles accept only cards dragged from the waste (pile 8).
			if (src != piles.get(8)) return false;
			return super.canDropOnto(src, dst, draglen, xdiff, ydiff);
		}
	}
}

/*
 * Builds a two-deck game with eight foundations, a waste, a stock that turns fewer cards on each
 * pass, and eight working stacks of eight cards. Piles are indexed as added: foundations 0–7,
 * waste 8, stock 9 and working stacks 10–17. StockRules moves cards between the stock and the
 * waste, and clearMarks sets the stock base number that StockRules checks before it recycles the
 * waste.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class EightByEight extends SolitaireBoard {
	public static final int helpStringIds[] = {
		R.string.help_objective, R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_any_desc,
		R.string.help_ws_multi_move, R.string.help_gen_empty_any_seq,
		R.string.help_stk_turn_3, R.string.help_stk_redeal_twice, R.string.help_stk_eight_by_eight
	};

	/**
	 * When asked to deal with cards in the stock, turns 3, 2 or 1 cards to the waste for deal
	 * counts 0, 1 and 2. It drops to a single card when fewer cards remain than the turn size, so
	 * two cards left with a turn of 3 move just one. With the stock empty and a base number of 3,
	 * the whole waste goes back and the deal count rises. Returns 3 after a move and 1 when
	 * nothing moved.
	 */
	public class StockRules extends LinkedPiles {
		@Override
	    public final int applyLinkedMoves(CardPile stock, int direction, int restDeal) {
			int moved = 1;
			if (restDeal != 0 && stock.getSize() > 0) {
				CardPile discard = piles.get(8);
				//  turn fewer cards on each later pass
				int turn = 3 - stock.getDealCount();
				if (turn > stock.getSize())
					turn = 1;
				stock.moveCards(discard, turn, 2, false);
				moved = 3;
			} else if (stock.getSize() <= 0) {
				// clearMarks keeps the base number at 3 only while the deal count is below 2. So
				// once clearMarks has seen two redeals, recycling is refused and the turn size
				// above stays at least 1.
				if (stock.getBaseNum() == 3) {
					CardPile discard = piles.get(8);
					if (discard.getSize() != 0) {
						discard.moveCards(stock, discard.getSize(), 2, true);
						stock.setDealCount(stock.getDealCount() + 1);
						moved = 3;
					}
				}
			}
			return moved;
		}
	}

	// foundations along the top, waste and stock below them, working stacks beside
	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean mirror = options.stockRight == 1;
		int x1 = 800, y1 = 36;
		y1 += 96 * (options.isTablet? 5: 7);
		options.boardWidth = x1;
		options.boardHeight = y1;
		state.textIds = helpStringIds;
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i1 = 0; i1 < 8; i1++)
			addPile((mirror? 40 + i1 * 86: 80 + i1 * 86), 6, 7, 2, 3, foundations);
		LinkedPiles spareWings = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		spareWings.moveRule = 3;
	    addPile((mirror? 628: 92), 219, 5, 2, 3, spareWings);
	    addPile((mirror? 714: 6), 219, 2, 2, 3, new StockRules());
		LinkedPiles workingStacks = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		workingStacks.moveRule = 6;
		workingStacks.configure(9, 2, true);
		y1 = 126;
		for (int i1 = 0; i1 < 8; i1++)
			addPile((mirror? 6 + i1 * 77: 182 + i1 * 77), y1, 5, 3, options.isTablet? 9: 15, workingStacks);
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 17));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		CardPile spareWings = createFullDeck();
		// Moving 52 cards from the second deck into the first gives a single pile holding both
		// decks for the deal.
		spareWings.moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);
		// Eight cards to each of the eight working stacks use 64 cards, and the rest form the
		// stock at pile 9.
		for (int i1 = 0; i1 < 8; i1++)
			stock.moveCards(piles.get(i1 + 10), 8, 1, false);
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int restDeal) {
		super.clearMarks(restDeal);
		CardPile stockDeck = piles.get(9);
		//  stock can be redealt twice
		stockDeck.setBaseNum(stockDeck.getDealCount() < 2? 3: 2);
	}

}

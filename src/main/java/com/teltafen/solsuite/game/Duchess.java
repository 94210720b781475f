/*
 * Builds a one-deck game with four foundations, an initially empty pile beside the stock, a stock,
 * four working stacks and four reserves of three cards, and supplies the drop and move rules for
 * foundations and working stacks. setupLayout adds piles in a fixed order: foundations 0–3, the
 * empty pile 4, stock 5, working stacks 6–9 and reserves 10–13. The rule classes, the deal and
 * clearMarks all index into that order. The first card placed on any foundation fixes the start
 * value for the others, and clearMarks turns that value into each foundation's base number.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Duchess extends SolitaireBoard {
	public static final int helpStringIds[] = {
		R.string.help_objective, R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_same_start, R.string.help_fnd_then_suit_asc,
		R.string.help_gen_wrap_king,
		R.string.help_ws_alt_color_desc, R.string.help_gen_wrap_ace, R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_res_begin_3s, R.string.help_res_move_fnd_ws,
		R.string.help_stk_turn_1, R.string.help_stk_redeal_once
	};

	/**
	 * On an empty foundation, a card is accepted only if it has the start value, which is read
	 * from the bottom card of the first non-empty foundation; if all four are empty, any card is
	 * allowed. A non-empty foundation takes the same suit, one higher mod 13, and refuses further
	 * cards once it holds 13. For example, a top value of 12 needs a card whose value mod 13 is 0.
	 */
	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile pile1, CardPile pile2, int start1, int nCards, int dropRule) {
			Card card1 = pile1.getCard(start1);
			if (pile2.getSize() == 0) {
				//  check that first card matches start card on tableau stacks
				int startNum = -1;
				for (int i1 = 0; i1 < 4; i1++) {
					CardPile startPile = piles.get(i1);
					if (startPile.getSize() > 0) {
						Card startCard = startPile.getCard(0);
						startNum = startCard.value;
						break;
					}
				}
				if (startNum >= 0 && card1.value != startNum)
					return false;
			} else {
				if (pile2.getSize() >= 13)
					return false;
				Card card2 = pile2.getTopCard();
				//  allow wrap from king to ace
				if (card1.value % 13 != (card2.value + 1) % 13 || card1.suit != card2.suit)
					return false;
			}
			return super.canDropOnto(pile1, pile2, start1, nCards, dropRule);
		}
	}

	/**
	 * A card may go onto a non-empty stack only if its group differs from the top card's and it is
	 * one lower mod 13; for example, a value of 12 may sit on 0, since (12 + 1) mod 13 is 0. On an
	 * empty stack, only the base rules decide.
	 */
	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile pile1, CardPile pile2, int start, int nCards, int dropRule) {
			if (pile2.getSize() > 0) {
				Card card1 = pile1.getCard(start);
				Card card2 = pile2.getTopCard();
				//  allow wrap from ace to king
				if ((card1.value + 1) % 13 != card2.value % 13)
					return false;
				if (card1.getGroup() == card2.getGroup())
					return false;
			}
			return super.canDropOnto(pile1, pile2, start, nCards, dropRule);
		}
		@Override
		public final boolean canMoveSequence(CardPile pile, int start, int nCards) {
			// Every adjacent pair in the run must pass the same test as a drop, so values 7, 6, 5
			// with alternating groups can move, but a run where two neighbours share a group
			// cannot.
			for (int i1 = 0; i1 < nCards - 1; i1++) {
				Card card1 = pile.getCard(start + i1);
				Card card2 = pile.getCard(start + i1 + 1);
				//  allow wrap from ace to king
				if ((card2.value + 1) % 13 != card1.value % 13)
					return false;
				if (card1.getGroup() == card2.getGroup())
					return false;
			}
			return super.canMoveSequence(pile, start, nCards);
		}
	}

	// foundations and stock along the top, working stacks and reserves below
	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean mirror = options.stockRight == 1;
		options.boardWidth = 599;
		options.boardHeight = 411;
		state.textIds = helpStringIds;
		int x1 = 6, y1 = 6;
		LinkedPiles foundations = new FoundationRules();
		foundations.moveRule = 3;
		foundations.configure(2, 2, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i1 = 0; i1 < 4; i1++)
			addPile((mirror? i1 * 83 + 6: c_2.w(4, i1, 83, 593)), y1, 4, 2, 3, foundations);
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		waste.moveRule = 3;
		addPile((mirror? 427: 92), y1, 5, 2, 3, waste);
		LinkedPiles spaces = new LinkedPiles();
		spaces.minSize = 5;
		// Pile 4, the empty pile added just above, joins the stock's group before the stock itself
		// is added as pile 5.
		CardPile reserve = piles.get(4);
		spaces.addLinkedPile(reserve);
		addPile((mirror? x1 + 507: x1), y1, 3, 2, 3, spaces);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));
		LinkedPiles workingStacks = new WorkingRules();
		workingStacks.moveRule = 2;
		workingStacks.configure(2, 2, true);
		y1 = 117;
		for (int i1 = 0; i1 < 4; i1++)
			addPile((mirror? i1 * 83 + 6: c_2.w(4, i1, 83, 593)), y1, 5, 3, 6, workingStacks);
		LinkedPiles supermove = c_2.j(R.string.help_lbl_working_stacks, 6, 9, state);
		supermove.moveRule = 3;
		for (int i1 = 0; i1 < 4; i1++) {
			// Reserves sit two per row. When mirrored, even-numbered ones go to x 357 and
			// odd-numbered ones to x 475, that is 593 minus 236 or 118.
			int i2 = (mirror? 593 - (2 - i1 % 2) * 118: c_2.f(i1, 2, 118, 6));
			addPile(i2, AppHelpers.rowPosition(i1, 2, 108, 165), 1, 5, 2, supermove);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10, 13));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile reserve = createFullDeck();
		// One card to each working stack (6–9) and three to each reserve (10–13) use 16 cards, and
		// the rest form the stock at pile 5.
		for (int i1 = 0; i1 < 4; i1++)
			reserve.moveCards(piles.get(i1 + 6), 1, 1, false);
		for (int i1 = 0; i1 < 4; i1++)
			reserve.moveCards(piles.get(i1 + 10), 3, 1, false);
		reserve.moveCards(piles.get(5), reserve.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int restDeal) {
		super.clearMarks(restDeal);
		ArrayList<CardPile> piles = this.piles;
		// A deal count of 0 gives the stock a base number of 3, and any higher count gives 2.
		CardPile stockDeck = piles.get(5);
		//  stock can be redealt once
		stockDeck.setBaseNum(stockDeck.getDealCount() < 1? 3: 2);

		//  use the first foundation start card as base for foundations
		int maxBase = 4;
		// The search reads the bottom card of the first non-empty foundation and stops as soon as
		// maxBase moves off 4. A start value of 5 gives every foundation a base of 11, and if all
		// foundations are empty each keeps 4.
		for (int i1 = 0; i1 < 4; i1++) {
			if (maxBase != 4)
				break;
			if (piles.get(i1).getSize() > 0) {
				Card base = piles.get(i1).getCard(0);
				maxBase = base.value + 6;
			}
		}
		for (int i1 = 0; i1 < 4; i1++)
			piles.get(i1).setBaseNum(maxBase);
	}

}

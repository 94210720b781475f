/*
 * Builds a one-deck game with four foundations, a thirteen-card reserve, eight working stacks laid
 * out as a V, and a stock with a pile next to it, plus the foundation and working-stack rules.
 * setupLayout's order fixes the indices used everywhere: foundations 0–3, reserve 4, working
 * stacks 5–12, pile 13 and stock 14. dealInitialCards puts one card on foundation 0, and that card
 * sets the start value for all four foundations. clearMarks then refills empty working stacks from
 * the reserve, sets the stock's base number by deal count, and derives each foundation's base
 * number from that start card.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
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

public class EagleWing extends SolitaireBoard {
	public static final int helpStringIds[] = {
		R.string.help_objective, R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_same_start, R.string.help_fnd_then_suit_asc,
		R.string.help_gen_wrap_king,
		R.string.help_ws_eagle_wing, R.string.help_ws_eagle_wing_2,
		R.string.help_res_begin_13, R.string.help_res_move_fnd_wings,
		R.string.help_stk_turn_1, R.string.help_stk_redeal_twice
	};

	/**
	 * An empty foundation accepts only a card equal in value to the bottom card of foundation 0.
	 * Otherwise the card must match the top card's suit and be one higher mod 13, so a top value
	 * of 12 takes a value whose mod 13 is 0.
	 */
	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile pile1, CardPile pile2, int start1, int nCards, int dropRule) {
			Card card1 = pile1.getCard(start1);
			if (pile2.getSize() == 0) {
				Card base = piles.get(0).getCard(0);
				if (card1.value != base.value)
					return false;
			} else {
				Card card2 = pile2.getTopCard();
				if (card1.suit != card2.suit || card1.value % 13 != (card2.value + 1) % 13)
					return false;
			}
			return super.canDropOnto(pile1, pile2, start1, nCards, dropRule);
		}
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile pile1, CardPile pile2, int start, int nCards, int dropRule) {
			// A working stack never holds more than three cards: a stack of 2 cannot take a run of
			// 2, since 2 + 2 is 4.
			boolean ok = pile2.getSize() + nCards <= 3;
			// On a non-empty stack the moved card must share the top card's suit and be one lower
			// mod 13. An empty stack is limited only by the size cap and the base rules.
			if (ok && pile2.getSize() > 0) {
				Card card1 = pile1.getCard(start);
				Card card2 = pile2.getTopCard();
				//  allow wrap from ace to king
				ok = card1.suit == card2.suit && (card1.value + 1) % 13 == card2.value % 13;
			}
			if (ok)
				ok = super.canDropOnto(pile1, pile2, start, nCards, dropRule);
			return ok;
		}
		@Override
		public final boolean canMoveSequence(CardPile pile, int start, int nCards) {
			// A run can move only when every adjacent pair shares a suit and descends by one mod
			// 13, such as values 3, 2, 1 of one suit.
			for (int i1 = 0; i1 < nCards - 1; i1++) {
				Card card1 = pile.getCard(start + i1);
				Card card2 = pile.getCard(start + i1 + 1);
				//  allow wrap from ace to king
				if ((card2.value + 1) % 13 != card1.value % 13 || card1.suit != card2.suit)
					return false;
			}
			return super.canMoveSequence(pile, start, nCards);
		}
	}

	// foundations along the top, reserve in the middle, working stacks as wings, stock at the bottom
	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean mirror = options.stockRight == 1;
		options.boardWidth = 664;
		options.boardHeight = 496;
		state.textIds = helpStringIds;
		int y1 = 6;
		LinkedPiles foundations = new FoundationRules();
		foundations.configure(2, 2, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		int x2 = 172;
		for (int i1 = 0; i1 < 4; i1++)
			addPile(x2 + i1 * 83, y1, 4, 2, 3, foundations);
		LinkedPiles spaces = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		spaces.moveRule = 3;
		addPile(296, y1 + 120, 1, 2, 3, spaces);
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 4, 4));
		x2 = 6;
		LinkedPiles workingStacks = new WorkingRules();
		workingStacks.moveRule = 2;
		workingStacks.configure(2, 2, true);
		for (int i1 = 0; i1 < 8; i1++) {
			int x3 = i1 * 83;
			// The stacks form a V because the vertical step is min(i1, 7 - i1) rows of 108. Stacks
			// 0 and 7 sit at y 6, and stacks 3 and 4 sit at y 330.
			int y2 = 6 + Math.min(i1, 7 - i1) * 108;
			addPile(x2 + x3, y2, 5, 3, 2, workingStacks);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_wing, 7, 7));
		LinkedPiles supermove = c_2.j(R.string.help_lbl_wing, 10, 10, state);
		supermove.moveRule = 3;
		addPile((mirror? 492: x2 + 86), 385, 5, 2, 3, supermove);
		LinkedPiles wings = new LinkedPiles();
		wings.minSize = 5;
		// Pile 13, added just above, joins the stock's group before the stock is added as pile 14.
		wings.addLinkedPile(piles.get(13));
		addPile((mirror? 578: x2), 385, 3, 2, 3, wings);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 13, 14));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile reserve = createFullDeck();
		//  first foundation card sets the base for all foundations
		reserve.moveCards(piles.get(0), 1, 1, false);
		// Thirteen cards to the reserve and one to each of the eight working stacks use 22 cards,
		// counting the foundation card, and the rest go to the stock.
		reserve.moveCards(piles.get(4), 13, 1, false);
		for (int i1 = 0; i1 < 8; i1++)
			reserve.moveCards(piles.get(i1 + 5), 1, 1, false);
		reserve.moveCards(piles.get(14), reserve.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int restDeal) {
		super.clearMarks(restDeal);
		ArrayList<CardPile> piles = this.piles;
		CardPile stockDeck = piles.get(14);
		//  stock can be redealt twice
		stockDeck.setBaseNum(stockDeck.getDealCount() < 2? 3: 2);

		// Empty working stacks are refilled one card each from the reserve, lowest index first,
		// until the reserve is empty.
		CardPile wing = piles.get(4);
		for (int i1 = 0; i1 < 8; i1++) {
			CardPile workingStack = piles.get(i1 + 5);
			if (workingStack.getSize() == 0 && wing.getSize() > 0)
				wing.moveCards(workingStack, 1, 1, false);
		}
		// The base is 4 while foundation 0 is empty, and otherwise its bottom card's value plus 6;
		// for example, a value of 3 gives 9.
		int base = 4;
		if (piles.get(0).getSize() > 0) {
			Card baseCard = piles.get(0).getCard(0);
			base = baseCard.value + 6;
		}
		for (int i1 = 0; i1 < 4; i1++)
			piles.get(i1).setBaseNum(base);
	}

}

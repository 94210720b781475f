/*
 * Builds and deals a two-deck game built around four pairs of piles. Piles 0–7 form a first row
 * and piles 8–15 a second row, paired as 0/1, 2/3 and so on, and first-row pile i reads its start
 * value from second-row pile i+8. Pile 16 takes cards from stock pile 17, and only pile 16 can
 * feed the five working piles 18–22. The deal places four cards of distinct value on base piles 8,
 * 10, 12 and 14. clearMarks recomputes base numbers from those base cards on every call, so each
 * of those four piles must hold a card.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.stream.IntStream;

public class TwinBegin extends SolitaireBoard {

	public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations,
										   R.string.help_obj_2pack,
										   R.string.help_rules,
										   R.string.help_fnd_any_ace_to_king, R.string.help_gen_wrap_king,
										   R.string.help_fnd_twin_beginnings, R.string.help_fnd_twin_beginnings_2, R.string.help_fnd_twin_beginnings_3, R.string.help_fnd_twin_beginnings_4,
										   R.string.help_ws_from_stock, R.string.help_ws_no_move,
										   R.string.help_stk_turn_1,
										   R.string.help_stk_redeal_once};

	public class FirstRowRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile drag, CardPile drop, int cardIndex, int numCards, int relation) {
			int drNum = drop.getSize();
			// Twelve cards is the cap for a first-row pile, the same as its sizeLimit.
			if (drNum >= 12) return false;

			int pos = piles.indexOf(drop);
			// This gives the partner index: 0↔1, 2↔3, 4↔5, 6↔7.
			int side = pos % 2 == 0 ? pos + 1 : pos - 1;

			//If either base pile is empty, then fail
			if (piles.get(pos + 8).getSize() == 0) return false;
			// Both second-row piles of the pair must hold a card, because the start value is read
			// from pile pos+8.
			if (piles.get(side + 8).getSize() == 0) return false;

			//The side pile must hold at least as many cards as this pile
			if (piles.get(side).getSize() < drop.getSize()) return false;

			// The start value is one above the base card and wraps: base 5 gives 6, and base 13
			// gives 1.
			int kingVal = piles.get(pos + 8).getTopCard().value % 13 + 1;

			Card drCard = drag.getCard(cardIndex);
			if (drNum == 0) {
				if (drCard.value != kingVal) return false;
			} else {
				Card topCard = drop.getTopCard();

				// Taking mod 13 lets the run wrap. On a 12 a 13 passes (0 == 0), and on a 13 a 1
				// passes (1 == 1).
				if ((topCard.value + 1) % 13 != drCard.value % 13) return false;
			}

			return super.canDropOnto(drag, drop, cardIndex, numCards, relation);
		}
	}

	public class SecondRowRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile drag, CardPile drop, int cardIndex, int numCards, int relation) {
			// Only an empty second-row pile can accept a card; a non-empty one falls through to
			// false.
			if (drop.getSize() < 1) {
				int pos = piles.indexOf(drop);
				// The dragged card must match in value the top card of the pile just before this
				// one in the list. Pile 9 checks pile 8, and pile 8 checks pile 7 in the first
				// row.
				Card cTarget = piles.get(pos - 1).getTopCard();
				Card cDrag = drag.getCard(cardIndex);

				if (cDrag.value == cTarget.value) {
					return super.canDropOnto(drag, drop, cardIndex, numCards, relation);
				}
			}

			return false;
		}
	}

	public class WorkingRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile drag, CardPile drop, int cardIndex, int numCards, int relation) {
			// Working piles accept cards only when they are dragged from pile 16.
			if (drag != piles.get(16)) return false;

			return super.canDropOnto(drag, drop, cardIndex, numCards, relation);
		}
	}

	@Override
	public final void setupLayout() {
		int boardWidth = 700;
		int boardHeight = 444;

		GameActivity.settings.boardWidth = boardWidth;
		GameActivity.settings.boardHeight = boardHeight;

		HelpLayout state = this.state;

		state.textIds = HELP_IDS;

		final int spacing = 6;

		LinkedPiles bRules = new FirstRowRules();
		bRules.configure(2, 2, false);
		bRules.checkedOnce = true;
		bRules.sizeLimit = 12;

		for (int i = 0; i < 8; i++) {
			int x = i * (74 + 12) + spacing;
			int y = spacing;
			addPile(x, y, 4, 1, 3, bRules);
		}

		bRules = new SecondRowRules();
		bRules.configure(1, 2, false);
		bRules.checkedOnce = true;
		bRules.sizeLimit = 1;

		for (int i = 0; i < 8; i++) {
			int x = i * (74 + 12) + spacing;
			// The second row sits at y = 6 + 96 = 102.
			int y = spacing + 64 * 3 / 2;
			addPile(x, y, 4, 2, 3, bRules);
		}

		LinkedPiles fRules = c_2.j(R.string.help_lbl_foundations, 0, 15, state);
		fRules.moveRule = 3;
		addPile(GameActivity.settings.stockRight == 1 ? spacing + 487 : spacing + 121, 228, 5, 2, 3, fRules);

		LinkedPiles sRules = new LinkedPiles();
		sRules.minSize = 5;
		// Pile 16 is added just above, so the stock at index 17 links to it.
		sRules.addLinkedPile(piles.get(16));
		addPile(GameActivity.settings.stockRight == 1 ? spacing + 573 : spacing + 35, 228, 3, 2, 3, sRules);

		HelpLabel label = new HelpLabel(R.string.help_lbl_stock, 16, 17);
		state.addLabel(label);

		WorkingRules wRules = new WorkingRules();
		wRules.moveRule = 3;
		wRules.configure(2, 2, false);

		for (int pileNum = 0; pileNum < 5; pileNum++) {
			int x = GameActivity.settings.stockRight == 1 ? pileNum * 86 + 12 : LayoutMath.sumTimesPlus(pileNum, 3, 86, 12);
			addPile(x, 237, 4, 3, 3, wRules);
		}

		label = new HelpLabel(R.string.help_lbl_working_stacks, 18, 22);
		state.addLabel(label);

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		//Deal four cards of distinct rank to the base piles, turning the others to the waste
		int[] topRanks = {0, 0, 0, 0};

		CardPile stock = createFullDeck();

		createFullDeck().moveCards(stock, 52, 1, false);

		// The combined stock is moved onto itself with the value 3 before dealing.
		stock.moveCards(stock, stock.getSize(), 3, false);

		CardPile waste = piles.get(17);

		for (int i = 0; i < 4; i++) {
			int rank;
			// Cards whose value is already taken by a base are turned onto pile 17 until a new
			// value is on top.
			while (true) {
				rank = stock.getTopCard().value;
				// This separate final copy is needed because the lambda cannot capture rank, which
				// is reassigned on each pass.
				final int wantedRank = rank;
				if (!IntStream.of(topRanks).anyMatch(r -> r == wantedRank)) {
					break;
				}
				stock.moveCards(waste, 1, 1, true);
			}
			// Bases go to the even piles 8, 10, 12 and 14, and the odd piles stay empty for
			// SecondRowRules.
			stock.moveCards(piles.get(8 + i * 2), 1, 1, false);
			topRanks[i] = rank;
		}

		//Deal remaining to waste
		stock.moveCards(waste, stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int flags) {
		super.clearMarks(flags);

		CardPile waste = piles.get(17);
		// Pile 17 gets base number 2 once its deal count reaches 1, and 3 before that.
		waste.setBaseNum(waste.getDealCount() >= 1 ? 2 : 3);

		for (int i = 0; i < 4; i++) {
			// This reads the top card of each even base pile, so none of those piles may be empty
			// here.
			Card card = piles.get(8 + i * 2).getTopCard();
			// With a base card of 13, the first-row pair gets 0+7 = 7 and the base pair gets 13+6
			// = 19. A base card of 5 gives 12 and 11.
			int topValue = card.value % 13;

			piles.get(i * 2).setBaseNum(topValue + 7);
			piles.get(i * 2 + 1).setBaseNum(topValue + 7);

			topValue = card.value;
			piles.get(8 + i * 2).setBaseNum(topValue + 6);
			piles.get(8 + i * 2 + 1).setBaseNum(topValue + 6);
		}
	}

}

/*
 * Sets up a single-deck game with one foundation (pile 0) and thirteen working stacks (piles
 * 1-13), and deals the whole deck onto the stacks. Inner rule classes override canDropOnto. On a
 * non-empty stack, a card must be one step away from the top card, with king and ace counted as
 * neighbours. On the foundation, a card must follow the top card in value, with the king wrapping
 * round to the ace. Both then defer to the base checks. CustomCompleter reports the game complete
 * only once pile 0 holds at least 39 cards.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class FourLeaf extends SolitaireBoard {

	public static final int[] helpIds = {
		R.string.help_objective, R.string.help_obj_all_to_single_foundation, R.string.help_rules, R.string.help_fnd_four_leaf,
		R.string.help_gen_wrap_king, R.string.help_ws_any_adj, R.string.help_gen_wrap_value, R.string.help_ws_single_move,
		R.string.help_gen_empty_none
	};

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		final boolean isRight = g_.stockRight == 1;

		g_.boardWidth = 616;
		g_.boardHeight = 492;

		HelpLayout state_ = state;

		// Layout parameters
		state_.textIds = helpIds;

		// Custom foundation rules; sizeLimit 52 lets the whole deck end up on this one pile.
		LinkedPiles foundations = new FoundationRules();
		foundations.moveRule = 3;
		foundations.configure(2, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 52;
		// Must stay pile 0, because CustomCompleter.isComplete reads piles.get(0).
		addPile(isRight ? 530 : 6, 288, 7, 2, 3, foundations); // 0
		state_.addLabel(new HelpLabel(R.string.help_lbl_single_foundation, 0, 0));

		LinkedPiles wsRules = new WorkingRules();
		wsRules.moveRule = 3;
		wsRules.configure(2, 1, false);
		for (int i = 0; i < 13; i++) {
			int colX = c_2.f(i, 7, 77, isRight ? 6 : 77);
			// row is 0 for i 0-6 (piles 1-7) and 1 for i 7-12 (piles 8-13), which matches the two
			// labels below; the second row is shifted 38 to the right.
			int row = i / 7;
			addPile(row * 38 + colX, AppHelpers.scaledOffset(row, 768, 3, 6), 5, 3, 4, wsRules); // 1-13
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 1, 7));
		state_.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 13));

		// Uses the subclass so that the completion check includes the foundation-size test.
		moveFinder = new CustomCompleter(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		// pi runs from 1 through 13, so 13 stacks * 4 = 52 cards and the deck is fully dealt; pile
		// 0 stays empty.
		for (int pi = 1; pi < 13+1; pi++) {
			stock.moveCards(piles.get(pi), 4, 1, false);
		}
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dest, int cardIndex, int numCards, int testMove) {

			Card card = src.getCard(cardIndex);

			if (dest.getSize() > 0) {
				Card top = dest.getTopCard();
				// Example: a 5 on a 6 gives dv 1, and an ace (1) on a king (13) gives dv 12, so
				// both are allowed; a 5 on a 7 gives dv 2 and is rejected.
				int dv = Math.abs(card.value-top.value);
				if (dv != 1 && dv != 12) {
					return false;
				}
			}

			// An empty destination skips the adjacency test and goes straight to the base rules.
			return super.canDropOnto(src, dest, cardIndex, numCards, testMove);
		}
	}

	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dest, int cardIndex, int numCards, int testMove) {

			if (dest.getSize() > 0) {
				Card card = src.getCard(cardIndex);
				Card top = dest.getTopCard();
				// Comparing mod 13 makes the sequence wrap: on a queen (12), (12 + 1) % 13 = 0
				// matches a king (13 % 13 = 0); on a king, 14 % 13 = 1 matches an ace.
				if (((card.value) % 13) != ((top.value + 1) % 13)) {
					return false;
				}
			}

			return super.canDropOnto(src, dest, cardIndex, numCards, testMove);
		}
	}
	
	public class CustomCompleter extends HintFinder {

		public CustomCompleter(ArrayList<CardPile> piles, int type) {
			super(piles, type);
		}

		@Override
		public final boolean isComplete() {
			CardPile leftPile = piles.get(0);
			// Below 39 cards this returns false whatever the base check would say; at 39 or more
			// the base check decides.
			if (leftPile.getSize() < 39) return false;
			return super.isComplete();
		}
	}

}

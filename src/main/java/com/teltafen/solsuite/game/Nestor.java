/*
 * Sets up a single-deck pairing game with four spaces, piles 0 to 3, and eight stacks, piles 4 to
 * 11, all sharing one WorkingMatcher that pairs piles whose top cards share a rank. The deal fills
 * each pile card by card through moveUnmatched, which skips cards whose rank the pile already
 * holds. Six cards are first set aside into a scratch pile of distinct ranks and then requeued at
 * the end, so they remain for the last piles dealt.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;
import java.util.LinkedList;

public class Nestor extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,
			R.string.help_obj_remove_all,
			R.string.help_rules,
			R.string.help_mch_pair_same,
			R.string.help_mch_nestor
	};

	@Override
	public final void setupLayout() {
		GameActivity.settings.boardWidth = 618;
		GameActivity.settings.boardHeight = 370;
		state.textIds = HELP_STRINGS;
		// working spaces
		WorkingMatcher matcher = new WorkingMatcher(piles, 0);
		LinkedPiles wc = new LinkedPiles();
		wc.setHelper(matcher);
		for (int i = 0; i < 4; ++i) {
			addPile(158 + i * 77, 6, 1, 1, 0, wc);
		}
		// working stacks
		for (int i = 0; i < 8; ++i) {
			addPile(4 + i * 77, 108, 1, 3, 5, wc);
		}
		// labels
		c_2.o(R.string.help_lbl_working_stacks,
                4, 11, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		LinkedList<Card> cards = new LinkedList<>();
		// The deck's cards are listed in order, and the list shrinks as cards are placed.
		for (int i = 0; i < s.getSize(); ++i) {
			cards.add(s.getCard(i));
		}
		// set aside six cards and put them back at the end of the deal order
		CardPile temp = new CardPile(layout.getContext());
		for (int i = 0; i < 6; ++i) {
			moveUnmatched(temp, cards);
		}
		// moveUnmatched has already removed temp's cards from the list, so adding them back puts
		// them at the end rather than duplicating them.
		for (int i = 0; i < temp.getSize(); ++i) {
			cards.add(temp.getCard(i));
		}
		for (int i = 0; i < 52; ++i) {
			// The first 48 cards go round the stacks, for example i = 9 to pile 5, giving each
			// stack six; the last four go one to each space, for example i = 50 to pile 2.
			int targetPile = i < 48 ? i % 8 + 4 : i % 4;
			moveUnmatched(piles.get(targetPile), cards);
		}
	}

	// moves the first card whose rank is not yet in the pile onto it
	public static void moveUnmatched(CardPile pile, LinkedList<Card> cards) {
		// Scans the list from the front; if every remaining card's rank is already in the pile,
		// nothing moves.
		for (Card card : cards) {
			int value = card.value;
			boolean remove = true;
			for (int i = 0; i < pile.getSize(); ++i) {
				if (pile.getCard(i).value == value) {
					remove = false;
					break;
				}
			}
			if (remove) {
				// The removal during the for-each is followed at once by break, so the iterator is
				// never advanced after the list changes.
				cards.remove(card);
				card.faceDown = false;
				pile.addCard(card);
				break;
			}
		}
	}

	public class WorkingMatcher extends PileMatcher {
		public WorkingMatcher(ArrayList<CardPile> target, int mode) {
			super(target, mode);
		}

		@Override
		public final boolean matchPair(CardPile lhs, CardPile rhs) {
			if (rhs == null) {
				return false;
			}
			// Only top cards are compared, and a null rhs never matches.
			return lhs.getTopCard().value == rhs.getTopCard().value;
		}
	}
}

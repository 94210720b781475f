/*
 * Sets up a single-deck spider-style game with ten working stacks and no foundations. WorkingRules
 * narrows the base LinkedPiles checks for dropping and moving runs before deferring to them, and a
 * SpiderMoveFinder searches moves over the ten piles. After super.clearMarks runs, any stack that
 * ends in a full same-suit run from king down to ace loses those 13 cards, which is how cards
 * leave the board.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class MissMuffet extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,        // objective
			R.string.help_obj_remove_all,     // remove all
			R.string.help_rules,            // rules
			R.string.help_ws_curds_and_whey,    // curds and whey
			R.string.help_ws_curds_and_whey_2,    // curds and whey 2
			R.string.help_gen_empty_king_seq,    // empty king-seq
			R.string.help_ws_spider        // spider
	};

	@Override
	public final void setupLayout() {
		boolean sp = GameActivity.settings.isTablet;
		GameActivity.settings.boardWidth = 776;
		// This gives 5 * 96 + 12 = 492 on tablets and 588 otherwise.
		GameActivity.settings.boardHeight = (sp ? 5 : 6) * 96 + 12;
		state.textIds = HELP_STRINGS;
		// working spaces
		LinkedPiles ws = new WorkingRules();
		ws.moveRule = 2;
		ws.configure(2, 4, true);

		for (int i = 0; i < 10; ++i) {
			addPile(6 + i * 77, 6, 5, 3, sp ? 12
					: 15, ws);
		}
		// label
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks,
				0, 9));
		// finder
		moveFinder = new SpiderMoveFinder(piles, 10, false, false);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		// The two end stacks get six cards and the eight others five, which uses exactly 52.
		for (int i = 0; i < 10; ++i) {
			s.moveCards(piles.get(i),
					(i ==0 || i == 9) ? 6 : 5, 1, false);
		}
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int minSize,
				int maxSize, int req) {
			// minSize is used as the index of the first card being moved, so the rule tests the
			// bottom card of the moved run.
			Card fromCard = from.getCard(minSize);
			// An empty target skips the rank check, so only the base rules apply to it.
			if (to.getSize() > 0) {
				Card toCard = to.getTopCard();
				// same rank, or one lower in the same suit
				if (fromCard.value != toCard.value
						&& (fromCard.value != (toCard.value - 1)
								|| fromCard.suit != toCard.suit)) {
					// For example, a 7 of hearts is refused on an 8 of spades because the suits
					// differ, but it may go on any 7.
					return false;
				}
			}
			return super.canDropOnto(from, to, minSize, maxSize, req);
		}

		@Override
		public final boolean canMoveSequence(CardPile pile, int offset, int length) {
			// A single card needs no run check, so it falls straight through to the base rules.
			if (length == 1) {
				// can always move 1
			} else if (pile.getCard(offset).value != pile.getCard(offset + 1).value) {
				// The first two cards decide the run's type: if their ranks differ, every step
				// must drop one rank within one suit, as in 9, 8, 7 of clubs.
				for (int i = 0; i < length - 1; ++i) {
					Card upper = pile.getCard(offset + i);
					Card lower = pile.getCard(offset + i + 1);
					if (lower.value != upper.value - 1 || lower.suit != upper.suit) {
						return false;
					}
				}
			} else {
				// Otherwise every card must share one rank, as in three 5s of mixed suits.
				for (int i = 0; i < length - 1; ++i) {
					Card upper = pile.getCard(offset + i);
					Card lower = pile.getCard(offset + i + 1);
					if (lower.value != upper.value) {
						return false;
					}
				}
			}
			return super.canMoveSequence(pile, offset, length);
		}
	}

	@Override
	public final void clearMarks(int inSelection) {
		// Base marks are cleared first, and then each of the ten stacks is checked.
		super.clearMarks(inSelection);
		// remove complete king-to-ace runs of one suit
		for (int i = 0; i < 10; ++i) {
			final CardPile cp = piles.get(i);
			int n = cp.getSize();
			if (n >= 13) {
				int suit = cp.getTopCard().suit;
				boolean ok = true;
				// The card at position j must have value n - j, so the card 13 below the top is a
				// king (13) and the top card is an ace (1); with n = 15 this checks positions 2 to
				// 14.
				for (int j = n - 13; j < n; ++j) {
					Card c = cp.getCard(j);
					if (c.value != n - j || c.suit != suit) {
						ok = false;
						break;
					}
				}
				if (ok) {
					// Only the top 13 cards are removed, so any cards under the run stay.
					cp.removeCards(13);
				}
			}
		}
	}
}

/*
 * Sets up a one-deck game of thirteen stacks dealt four cards each, where a finished King-to-Ace
 * run of one suit is taken off its stack. setupLayout gives all thirteen stacks the same
 * WorkingRules instance. WorkingRules screens every drop and multi-card move before passing it on
 * to the LinkedPiles checks. clearMarks runs the base clean-up first and then scans each stack for
 * a completed run.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;

public class CurdsAndWhey extends SolitaireBoard {

	/**
	 * Handed to state.textIds in setupLayout, so the order here is the order the help text is
	 * shown in.
	 */
	public static final int[] helpIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_remove_all,
		R.string.help_rules,
		R.string.help_ws_curds_and_whey,
		R.string.help_ws_curds_and_whey_2,
		R.string.help_gen_empty_king_seq,
		R.string.help_ws_spider,
	};
	
	@Override
	public final void setupLayout() {
		GameOptions G = GameActivity.settings;
		
		G.boardWidth = 1007;
		// 96*5+12 = 492 on a tablet, 96*7+12 = 684 otherwise.
		G.boardHeight = 96 * (G.isTablet ? 5 : 7) + 12;
		
		state.textIds = helpIds;
		
		LinkedPiles workingRules = new WorkingRules();
		workingRules.moveRule = 2;
		workingRules.configure(2, 4, true);
		
		int x = 6;
		int y = 6;
		int spacingH = G.isTablet ? 12 : 18;
		
		// Thirteen stacks 77 apart from x = 6, so the last starts at 6 + 12*77 = 930.
		for (int i = 0; i < 13; i++) {
			addPile(x, y, 5, 3, spacingH, workingRules);
			x += 77;
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 12));

		moveFinder = new SpiderMoveFinder(piles, 13, false, false);
	}

	
	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		for (int i = 0; i < 13; i++) {
			// 13 stacks times 4 cards uses all 52 cards of the deck.
			stock.moveCards(piles.get(i), 4, 1, false);
		}
	}
	
	
	@Override
	public final void clearMarks(int thinkingTime) {
		super.clearMarks(thinkingTime);

		// Remove a complete same-suit sequence from King down to Ace
	outer:
		for (int s = 0; s < 13; s++) {
			// Only the top 13 cards are examined, so a run sitting on other cards still counts.
			CardPile stack = piles.get(s);
			int stackSize = stack.getSize();
			if (stackSize >= 13) {
				Card c = stack.getTopCard();
				int suit = c.suit;
				// Card i must have value stackSize - i, so the lowest of the 13 is a King (13) and
				// the top card is an Ace (1). For stackSize 15, index 2 must be 13 and index 14
				// must be 1, all in the top card's suit.
				for (int i = stackSize - 13; i < stackSize; i++) {
					c = stack.getCard(i);
					// The first card that breaks the run skips to the next stack through the outer
					// label.
					if (c.value != stackSize - i || c.suit != suit) {
						continue outer;
					}
				}
				// Runs only after all 13 cards passed, taking off the same count of cards that was
				// checked.
				stack.removeCards(13);
			}
		}
	}
	
	public class WorkingRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bottomIdx, int cardCount, int topIdx) {
			Card src = from.getCard(bottomIdx);
			
			if (to.getSize() > 0) {
				Card dst = to.getTopCard();

				// A non-empty target takes a card of equal rank in any suit, or one rank lower in
				// the same suit. An empty target skips this test and is left to the base rules.
				boolean sequential = src.value == dst.value || (src.value == dst.value - 1 && src.suit == dst.suit);
				if (!sequential) {
					return false;
				}
			}
			
			return super.canDropOnto(from, to, bottomIdx, cardCount, topIdx);
		}
		
		@Override
		public final boolean canMoveSequence(CardPile pile, int from, int length) {
			// A single card has no pair to compare, so only the base rules apply.
			if (length == 1) {
				return super.canMoveSequence(pile, from, length);
			}

			Card card = pile.getCard(from);
			Card nextCard = pile.getCard(from + 1);
			
			// The first two cards pick the mode. Equal ranks (7, 7, 7 in any suits) require the
			// whole run to share that rank. Otherwise the run must step down by one in a single
			// suit (9, 8, 7 of one suit).
			boolean suited = card.value == nextCard.value;
			if (!suited) {
				for (int i = 0; i < length - 1; i++) {
					int idx = from + i;
					card = pile.getCard(idx);
					nextCard = pile.getCard(idx + 1);
					if (nextCard.value != card.value - 1 || nextCard.suit != card.suit) {
						return false;
					}
				}
			} else {
				for (int i = 0; i < length - 1; i++) {
					card = pile.getCard(from + i);
					nextCard = pile.getCard(from + i + 1);
					if (card.value != nextCard.value) {
						return false;
					}
				}
			}
			
			return super.canMoveSequence(pile, from, length);
		}
	}
}

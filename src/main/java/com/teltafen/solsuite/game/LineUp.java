/*
 * Lays out 24 spaces in groups of six and deals one card to each, removing any six so its space
 * starts empty. A card may only move into an empty space that continues its group.
 * FoundationRules.canDropOnto judges a drop by the card in the previous space of the same group.
 * matchesSizeLimit reports a pile as complete when it holds the value expected for its position in
 * sequence, or, for the last position, when it is empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class LineUp extends SolitaireBoard {
	public static final int[] HELP_IDS = {
			R.string.help_objective,
			R.string.help_obj_lineup,
			R.string.help_rules,
			R.string.help_ws_lineup,
			R.string.help_ws_lineup_2
	};

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;

		options.boardWidth  = 468;
		options.boardHeight = 414;
		
		HelpLayout gs = state;

		gs.textIds = HELP_IDS;
		
		// Create working stacks
		LinkedPiles working = new FoundationRules();
		working.moveRule = 3;
		working.configure(1, 2, false);
		working.checkedOnce = true;
		
		// A pile's position in its group is i % 6, which both rule methods use.
		for (int i = 0; i < 24; i++) {
			int x = c_2.f(i, 6, 77, 6);
			int y = AppHelpers.rowPosition(i, 6, 102, 6);
			
			addPile(x, y, 4, 2, 0, working);
		}
		c_2.o(R.string.help_lbl_working_spaces_v, 0, 23, gs);
	}

	@Override
	public final void dealInitialCards() {
		// Stock
		CardPile stock = buildDeck(1, 6);

		// Each of the 24 spaces takes exactly one card.
		for (int i = 0; i < 24; i++) {
			CardPile working = piles.get(i);
			
			stock.moveCards(working, 1, 1, false);
			
			// Sixes are taken out, leaving a gap
			Card card = working.getCard(0);
			if (card.value == 6) {
				working.removeCards(1);
			}
		}
	}
	
	// -------------------------------------------------------------------------------------------
	
	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean matchesSizeLimit(CardPile pile) {
			int index = piles.indexOf(pile);
			int order = index % 6;

			// The last position of a group counts as complete only while it is empty.
			if (order == 5) {
				if (pile.getSize() <= 0) {
					return true;
				}
				
			}
			else {
				if (pile.getSize() == 0) {
					return false;
				}

				Card card = pile.getCard(0);
				// Other positions need value position + 1, and past the first, one more than the
				// pile to the left. A group of 1, 2, 3, 4, 5 and an empty space passes at every
				// position, and suits are not checked here.
				if (card.value == (order + 1)) {
					if (order > 0) {
						CardPile pile2 = piles.get(index-1);
						if (pile2.getSize() == 0) {
							return false;
						}
						
						Card card2 = pile2.getCard(0);
						if (card.value == (card2.value + 1)) {
							return true;
						}
					}
					else {
						return true;
					}
				}
			}

			return false;
		}

		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int index, int moveCount, int dropResult) {
			Card card = from.getCard(index);

			// Only empty spaces accept a card, and occupied ones always refuse.
			if (to.getSize() <= 0) {
				int index2 = piles.indexOf(to);
				int place = index2 % 6;
				
				// The first position of a group takes only a value of 1.
				if (place == 0) {
					if (card.value != 1) {
						return false;
					}
				}
				else {
					CardPile previous = piles.get(index2 - 1);
					
					if (previous.getSize() == 0) {
						return false;
					}
					
					Card lastCard = previous.getCard(0);
					// The card must match the previous card's suit and be one higher, such as a 4
					// after a 3 of the same suit, and an empty previous space blocks the drop.
					if ((card.suit != lastCard.suit) || (card.value != (lastCard.value + 1))) {
						return false;
					}
				}

				return super.canDropOnto(from, to, index, moveCount, dropResult);
			}
		
			return false;
		}
	}
}

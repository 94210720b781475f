/*
 * Sets up 54 single-card spaces and deals one card to each except piles 8 and 17, taking back any
 * king dealt so its space starts empty. One FoundationRules object serves every pile. Its
 * canDropOnto lets a card into an empty space only when a neighbouring space continues the suit
 * sequence. Neighbours are found by index, wrapping from 53 back to 0. Its matchesSizeLimit checks
 * the win condition by scanning every top card in pile order.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Maze extends SolitaireBoard
{	
	public static final int[] helpIds = {
			R.string.help_objective,
			R.string.help_obj_maze,
			R.string.help_obj_no_kings,
			
			R.string.help_rules,
			R.string.help_ws_maze,
			R.string.help_ws_row_wrap,
			R.string.help_ws_maze_2,
			};

	
	@Override
	public final void setupLayout() {
		final GameOptions g = GameActivity.settings;
		g.boardWidth = 32 + 660 + 7;
		g.boardHeight = 32 + 550 + 36;
		state.textIds = helpIds;

		//rules for working stacks
		LinkedPiles rules = new FoundationRules();
		rules.moveRule = 3;
		rules.configure(1, 2, false);
		rules.checkedOnce = true;

		//add 54 columns
		for (int i = 0; i < 54; i++) {
			// Every pile shares this rules object, so its methods locate a pile through
			// piles.indexOf rather than holding an index of their own.
			addPile(c_2.f(i, 9, 77, 6), AppHelpers.rowPosition(i, 9, 102, 6), 4, 2, 0, rules);
		}

		//add label
		c_2.o(R.string.help_lbl_working_spaces_v, 0, 53, state);
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile srcPile, CardPile destPile, int position, int moveSize, int maxSize) {
			Card moveCard = srcPile.getCard(position);
			if (destPile.getSize() <= 0) {
				int destId = piles.indexOf(destPile);			
				// Adding 53 before the modulo keeps the index non-negative: for pile 0 the
				// previous space is (0 + 53) % 54 = 53.
				int lastIndex = ((destId + 54 - 1) % 54);
				CardPile lastPile = piles.get(lastIndex);
				Card lastCard = lastPile.getTopCard();
				if (lastCard != null) {
					int lastRank = lastCard.value;
					if (moveCard.suit == lastCard.suit && moveCard.value == lastRank + 1) {
						return super.canDropOnto(srcPile, destPile, position, moveSize, maxSize);
					}
					
					// An ace may follow a queen of any suit, since kings are removed in the deal
					// and 12 ends each run.
					if (moveCard.value == 1 && lastRank == 12) {
						return super.canDropOnto(srcPile, destPile, position, moveSize, maxSize);
					}
				}
				
				int nextIndex = ((destId + 1) % 54);
				CardPile nextPile = piles.get(nextIndex);
				Card nextCard = nextPile.getTopCard();
				if (nextCard != null && moveCard.suit == nextCard.suit && moveCard.value == nextCard.value - 1) return super.canDropOnto(srcPile, destPile, position, moveSize, maxSize);
			}
			
			return false;
		}
		
		@Override
		public final boolean matchesSizeLimit(CardPile srcPile) {

			int destId = piles.indexOf(srcPile);
			// Any pile after pile 0 passes at once; the full-board scan runs only for pile 0 or a
			// pile indexOf cannot find (-1).
			if (destId > 0) return true;
			
			int lastRank = 0;
			int lastSuit = 1;
			for (int i = 0; i < 54; i++) {
				CardPile pile = piles.get(i);
				Card card = pile.getTopCard();
				if (card != null) {
					int rank = card.value;
					int suit = card.suit;
					if (rank == lastRank + 1 && (lastRank == 0 || suit == lastSuit)) {
						// Taking the rank modulo 12 turns a queen back into 0, so the next card
						// must be an ace of any suit. A queen then an ace of another suit passes,
						// but a jack then a queen of another suit fails. The first non-empty space
						// must hold an ace, since lastRank starts at 0.
						lastRank = rank % 12;
						lastSuit = suit;
					} else return false;
				}
			}

			return true;
		}
	}

	@Override
	public final void dealInitialCards() {
		final ArrayList <CardPile> piles = this.piles;

		//pile of cards to deal
		CardPile foundations = createFullDeck();

		for (int i = 0; i < 54; i++) {
			if (i == 8 || i == 17) continue;
			
			CardPile src = piles.get(i);
			foundations.moveCards(src, 1, 1, false);
			if (src.getCard(0).value == 13) src.removeCards(1);
		}
	}
}

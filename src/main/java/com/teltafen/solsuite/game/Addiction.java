/*
 * Plays on 52 spaces laid out as four rows of 13, plus a shuffle pile (pile 52). A full deck is
 * dealt one card per space and the aces are removed, leaving gaps. A card may fill a gap only if
 * it is a 2 at the start of a row, or the next value up in the suit of its left neighbour.
 * StockRules runs each shuffle: it collects every card after each row's in-order run, adds four
 * cards and deals them back into the gaps. clearMarks caps this by moving the pile's base number
 * off 3 after three deals.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Addiction extends SolitaireBoard {

	public static final int[] helpStringIds =
		{ R.string.help_objective, R.string.help_obj_addiction, R.string.help_obj_no_aces,
		R.string.help_rules, R.string.help_ws_addiction,
		R.string.help_ws_lineup_2, R.string.help_shf_shuffle,
		R.string.help_shf_final, R.string.help_shf_shuffle_x3 };

	@Override
	public final void setupLayout() {
		GameOptions G=GameActivity.settings;
		G.boardWidth = 1007;
		G.boardHeight = 537;
		state.textIds = helpStringIds;
		LinkedPiles rules = new FoundationRules();
		rules.moveRule = 3;
		rules.configure(1, 2, false);
		rules.checkedOnce = true;
		int x;
		int y;
		for (int i = 0; i < 52; i++) {
			x=c_2.f(i,13,77,6);
			y=AppHelpers.rowPosition(i,13,102,6);
			addPile(x, y, 4, 2, 0, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 0, 51));

		addPile(468, 423, 3, 2, 0, new StockRules());
		//shuffle and deal
		c_2.o(R.string.help_lbl_shuffle, 52, 52, state);
	}

	public class FoundationRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIndex, int count, int mode) {
			Card from = fromPile.getCard(cardIndex);
			if (toPile.getSize() > 0)
				return false;

			int toIndex = piles.indexOf(toPile);
			if (toIndex % 13 == 0) { //first space of a row takes a 2
				if (from.value != 2)
					return false;
			} else {
				// Every space other than the first in its row needs a filled left neighbour to
				// build on.
				CardPile destPile = piles.get(toIndex - 1);
				if (destPile.getSize() == 0)
					return false;

				Card card = destPile.getCard(0);
				// Example: dropping into space 15 (row 1, column 2) needs the card one value
				// higher than, and of the same suit as, the card in space 14.
				if (from.suit != card.suit || from.value != card.value + 1)
					return false;
			}
			return super.canDropOnto(fromPile, toPile, cardIndex, count, mode);
		}

		@Override
		public final boolean matchesSizeLimit(CardPile pile) {
			// Checks one space of a finished row. Column rem must hold the value rem + 2, so
			// column 0 holds a 2 and column 11 a king, while column 12 must stay empty. Example:
			// index 27 has rem 1, so it needs a 3 whose suit matches the 2 in space 26.
			int index = piles.indexOf(pile);
			int rem = index % 13;
			if (rem == 12)
				return pile.getSize() <= 0;

			if (pile.getSize() == 0)
				return false;

			Card card = pile.getCard(0);
			if (card.value != rem + 2)
				return false;

			if (rem > 0) {
				CardPile other = piles.get(index - 1);
				if (other.getSize() == 0)
					return false;

				Card otherCard = other.getCard(0);
				if (card.suit != otherCard.suit || card.value != otherCard.value + 1)
					return false;
			}

			return true;
		}
	}

	public class StockRules extends LinkedPiles {

		@Override
		public final int applyLinkedMoves(CardPile pile, int dealLimit, int baseNum) {
			// base number 3 marks that redeals remain
			if (pile.getBaseNum() != 3)
				return 1;
			CardPile working = new CardPile(layout.getContext());
			// collect the cards of every row from the point where it is no longer in sequence
			int suit = 1;
			int value;
			Card card;
			for (int p = 0 ; p < 52 ; ++p) {
				CardPile stack = piles.get(p);
				if (stack.getSize() == 0) {
					suit = 1;
					continue;
				}

				card = stack.getCard(0);
				// value is the column, so a card continues the run when its value equals column +
				// 2, for example a 5 in column 3.
				value = p % 13;
				if (value == 0) {
					if (card.value == 2)
						suit = card.suit;
					else
						suit = 1;
				} else if (card.value == value + 2 && card.suit == suit) {
					//still in sequence
				} else
					suit = 1;

				if (suit == 1)
					stack.moveCards(working, stack.getSize(), 1, false);
			}
			// Four cards from buildDeck(1, 1) join the collected cards before they are dealt back.
			buildDeck(1, 1).moveCards(working, 4, 1, false);
			working.moveCards(working, working.getSize(), 3, false);
			// deal back into the empty spaces, removing aces again
			for (int p = 0 ; p < 52 ; ++p) {
				CardPile stack = piles.get(p);
				if (stack.getSize() > 0)
					continue;

				// Spaces are refilled in index order, one card each; an ace dealt into a space is
				// taken out again, so that space stays a gap.
				working.moveCards(stack, 1, 1, false);
				card = stack.getCard(0);
				if (card.value == 1)
					stack.removeCards(1);
			}

			// clearMarks reads this deal count and turns base number 3 into 2 after the third
			// shuffle, so later calls stop at the guard and return 1.
			pile.setDealCount(pile.getDealCount() + 1);
			return 3;
		}
	}

	@Override
	public final void dealInitialCards() {
		// aces are dealt and then removed, leaving gaps
		CardPile stock = createFullDeck();
		for(int i = 0 ; i < 52 ; ++i) {
			CardPile pile = piles.get(i);
			stock.moveCards(pile, 1, 1, false);
			Card card = pile.getCard(0);
			if (card.value == 1)
				pile.removeCards(1);
		}
	}

	@Override
	public final void clearMarks(int moveType) {
		super.clearMarks(moveType);
		CardPile stock = piles.get(52);
		// The base number stays 3 while fewer than three shuffles have run.
		stock.setBaseNum(stock.getDealCount() >= 3 ? 2 : 3);
	}
}

/*
 * Builds a board of 52 single-card spaces in rows of 13 that all share one WorkingRules instance,
 * and deals one card from a full deck to each space. A card may be dropped only onto a card one or
 * three spaces earlier in pile order, and only when suit or value matches. After each move,
 * clearMarks trims the stacked target back to its top card and shifts later cards left to close
 * the gap.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Accordion extends SolitaireBoard {

	public static final int[] helpStringIds =
		{ R.string.help_objective, R.string.help_obj_remove_all_but_1,
		R.string.help_rules, R.string.help_ws_accordion, R.string.help_ws_row_wrap,
		R.string.help_hint, R.string.help_hint_rid_suits };

	@Override
	public final void setupLayout() {
		GameOptions G=GameActivity.settings;
		G.boardWidth = 683;
		G.boardHeight = 453;
		state.textIds = helpStringIds;
		LinkedPiles rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(2, 1, false);
		int x;
		int y;
		for (int i = 0 ; i < 52 ; ++i) {
			x=c_2.f(i,13,50,6);
			y=AppHelpers.rowPosition(i,13,111,12);
			addPile(x, y, 1, 1, 0, rules);
		}

		c_2.o(R.string.help_lbl_working_spaces_v, 0, 51, state);
	}

	public class WorkingRules extends LinkedPiles {

		@Override
		public final boolean matchesSizeLimit(CardPile pile) {
			// Returns true only for an empty space or the first space, so all 52 piles pass only
			// when every space except piles.get(0) is empty.
			return pile.getSize() == 0 || pile == piles.get(0);
		}

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIndex, int count, int mode) {
			// An empty target is refused, so a card can only land on another card.
			if (toPile.getSize() == 0)
				return false;

			Card from = fromPile.getCard(cardIndex);
			Card to = toPile.getTopCard();

			if (from.suit == to.suit || from.value == to.value) {
				int fromIndex = piles.indexOf(fromPile);
				int toIndex = piles.indexOf(toPile);
				// Pile order runs across the rows, so a card in space 14 may go onto space 13 or
				// space 11; moves forward or farther back are refused.
				if (fromIndex == toIndex + 1 || fromIndex == toIndex + 3)
					return super.canDropOnto(fromPile, toPile, cardIndex, count, mode);
			}

			return false;
		}
	}

	@Override
	public final void dealInitialCards() {

		CardPile stock = createFullDeck();
		// deal from stock to card piles

		for (int i = 0 ; i < 52 ; ++i) {
			stock.moveCards(piles.get(i), 1, 1, false);
		}
	}

	@Override
	public final void clearMarks(int moveType) {
		super.clearMarks(moveType);
		// each space keeps only its top card; an empty space takes the next
		// space's single card, until a space cannot be filled
		ArrayList<CardPile> piles = this.piles;
		// The loop stops at 50 because each step may read space i + 1.
		for (int i = 0; i < 52 - 1; i++) {
			CardPile pile = piles.get(i);
			// A drop leaves two cards in the target; removing the whole pile and re-adding the
			// saved top card leaves only the moved card.
			if (pile.getSize() > 1) {
				Card card = pile.getTopCard();
				pile.removeCards(pile.getSize());
				pile.addCard(card);
			} else if (pile.getSize() != 1) {
				CardPile toPile = piles.get(i + 1);
				// Returning here also ends trimming for every space after i, and a neighbour
				// holding two or more cards is not pulled into the gap.
				if (toPile.getSize() != 1)
					return;
				toPile.moveCards(pile, 1, 1, false);
			}
		}
	}
}

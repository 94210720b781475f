/*
 * Sets up 24 foundation piles in three rows of 8, nine working stacks (piles 24-32) and a stock
 * (pile 33) linked to all the working stacks. Two full decks are combined; one card goes to each
 * working stack and the rest to the stock. A foundation's starting value comes from its base
 * number. The outer rows must follow the suit of the middle-row pile in the same column, and only
 * the middle row builds past its first card. Working stacks move only same-suit ascending runs,
 * and after a move of type 1 each empty working stack is refilled from the stock while cards
 * remain.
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

public class Adela extends SolitaireBoard {

	public static final int[] helpStringIds =
		{ R.string.help_objective, R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack, R.string.help_rules,
		R.string.help_fnd_adela, R.string.help_fnd_adela_2,
		R.string.help_fnd_adela_3, R.string.help_ws_suit_asc, R.string.help_ws_multi_move,
		R.string.help_gen_empty_auto_from_stk, R.string.help_stk_deal_ws };

	@Override
	public final void setupLayout() {
		GameOptions G=GameActivity.settings;
		boolean rightStock = G.stockRight == 1;
		G.boardWidth = 771;
		G.boardHeight = 732;
		state.textIds = helpStringIds;
		LinkedPiles rules = new FoundationRules();
		rules.configure(4, 2, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 11;
		int x;
		int y;
		for (int f = 0 ; f < 24 ; ++f) {
			// f % 8 gives the column, so piles 0, 8 and 16 share an x position.
			x=rightStock ? 12 + (f % 8) * 83 : 104 + (f % 8) * 83;
			y=AppHelpers.rowPosition(f,8,108,6);
			// d ends as 19 for piles 0-7, 17 for piles 8-15 and 18 for piles 16-23.
			int d = 18;
			if (f < 8)
				d++;
			else if (f < 16)
				d--;
			addPile(x, y, d, 2, 3, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 23));

		rules = new WorkingRules();
		rules.moveRule = 2;
		rules.configure(3, 2, true);
		for (int ws = 0 ; ws < 9 ; ++ws) {
			addPile(18 + ws * 83, 342, 5, 3, 9, rules);
		}

		rules=c_2.j(R.string.help_lbl_working_stacks, 24, 32, state);
		rules.minSize = 5;
		for (int ws = 0 ; ws < 9 ; ++ws) {
			rules.addLinkedPile(piles.get(24 + ws));
		}
		addPile(rightStock ? 685 : 6, 156, 2, 2, 3, rules);

		c_2.o(R.string.help_lbl_stock, 33, 33, state);
	}

	public class FoundationRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIndex, int count, int mode) {
			int index = piles.indexOf(toPile);
			// base is the foundation row, from 0 to 2.
			int base = index / 8;
			// The source pile's top card is checked, not the card at cardIndex.
			Card from = fromPile.getTopCard();
			Card to = toPile.getTopCard();

			// Example: an empty foundation with base number 17 accepts only an 11.
			if (to == null) {
				if (from.value != toPile.getBaseNum() - 6)//starting value follows the base number
					return false;

				if (base != 1) {//outer rows follow the suit of the middle row
					// Example: piles 3 and 19 both check pile 11, so the middle pile of a column
					// must be started before either outer pile can be.
					Card above = piles.get(index % 8 + 8).getTopCard();
					if (above == null || from.suit != above.suit)
						return false;
				}
			} else {
				if (base != 1)//only the middle row builds further
					return false;
			}

			return super.canDropOnto(fromPile, toPile, cardIndex, count, mode);
		}

		@Override
		public final boolean matchesSizeLimit(CardPile pile) {
			// A pile whose base number is not 17 counts as complete with its single card; every
			// other pile goes through the inherited check.
			if (pile.getBaseNum() != 17 && pile.getSize() == 1)
				return true;

			return super.matchesSizeLimit(pile);
		}
	}

	public class WorkingRules extends LinkedPiles {

		@Override
		public final boolean canMoveSequence(CardPile pile, int index, int count) {
			// Each neighbouring pair must rise by one in the same suit, for example a 5, 6 and 7
			// of one suit; a run of one card skips the loop.
			for (int i = 0 ; i < count - 1 ; ++i) {
				Card card0 = pile.getCard(index + i);
				Card card1 = pile.getCard(index + i + 1);
				if (card1.value != card0.value + 1 || card1.suit != card0.suit)
					return false;
			}

			return super.canMoveSequence(pile, index, count);
		}
	}

	@Override
	public final void dealInitialCards() {

		CardPile stock = createFullDeck();
		// The 52 cards of a second full deck are moved onto the first, so the stock holds both
		// packs before the self-move with mode 3.
		createFullDeck().moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);
		for (int i = 0 ; i < 9 ; ++i)
			stock.moveCards(piles.get(24 + i), 1, 1, false);

		// Everything left after the nine working-stack cards stays in the stock, pile 33.
		stock.moveCards(piles.get(33), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int moveType) {
		super.clearMarks(moveType);
		// Other move types leave empty working stacks unfilled.
		if (moveType != 1)
			return;
		// deal from stock to empty working stacks
		CardPile stock = piles.get(33);
		for (int i = 0 ; i < 9 ; ++i) {
			CardPile pile = piles.get(24 + i);
			// Once the stock is empty, every remaining empty stack is skipped and stays empty.
			if (pile.getSize() > 0 || stock.getSize() <= 0)
				continue;

			stock.moveCards(pile, 1, 1, false);
		}
	}
}

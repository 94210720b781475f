/*
 * Lays out four foundations (piles 0-3), seven working stacks (4-10), seven reserve spaces
 * (11-17), two extra reserve spaces (18 and 19) and a stock (pile 20) linked to piles 11-17. The
 * deal puts one card on foundation 0, 1 to 7 cards on the working stacks, one card on each reserve
 * space and the rest in the stock. Both foundations and working stacks wrap between king and ace
 * through % 13. Foundations build up by suit from the value of foundation 0's bottom card, while
 * working stacks build down in alternating groups. clearMarks moves the last two stock cards to
 * piles 18 and 19 and ties every foundation's base number to foundation 0.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Agnes extends SolitaireBoard {

	public static final int[] helpStringIds = 
		{ R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
		R.string.help_fnd_same_start,
			R.string.help_fnd_then_suit_asc,
		R.string.help_gen_wrap_king, R.string.help_ws_alt_color_desc,
		R.string.help_gen_wrap_ace, R.string.help_ws_multi_move,
			R.string.help_gen_empty_any_seq,
		R.string.help_res_begin_1s, R.string.help_res_move_fnd_ws,
		R.string.help_stk_deal_res,
			R.string.help_stk_deal_res_extra_2 };

	@Override
	public final void setupLayout() {
		GameOptions G=GameActivity.settings;
		int x;
		boolean rightStock = G.stockRight == 1;
		G.boardWidth = 602;
		// The board is 534 high on tablets and 630 otherwise.
		G.boardHeight = 54 + (G.isTablet ? 5 : 6) * 96;
		state.textIds = helpStringIds;
		LinkedPiles rules = new FoundationRules();
		rules.configure(2, 2, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		for (int c = 0 ; c < 4 ; ++c) {
			x=rightStock ? 6 + c * 83 : c_2.w(4, c, 83, 596);
			addPile(x, 6, 4, 2, 3, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

		rules = new WorkingRules();
		rules.moveRule = 2;
		rules.configure(2, 2, true);
		for (int ws = 0 ; ws < 7 ; ++ws) {
			addPile(6 + ws * 86, 126, 5, 3, G.isTablet ? 6 : 9, rules);
		}
		rules = c_2.j(R.string.help_lbl_working_stacks, 4, 10, state);
		rules.moveRule = 3;
		rules.configure(1, 1, false);
		for (int ws = 0 ; ws < 7 ; ++ws) {
			// The reserve row sits at y 420 on tablets and 516 otherwise, below the working
			// stacks.
			addPile(6 + ws * 86, 36 + (G.isTablet ? 4 : 5) * 96, 5, 2, 3, rules);
		}

		rules = c_2.j(R.string.help_lbl_reserve, 11, 17, state);
		rules.moveRule = 3;
		addPile(rightStock ? 430 : 6, 6, 0, 2, 3, rules);
		addPile(rightStock ? 516 : 92, 6, 0, 2, 3, rules);
		rules = new LinkedPiles();
		rules.minSize = 5;
		for (int ws = 0 ; ws < 7 ; ++ws)
			rules.addLinkedPile(piles.get(11 + ws));
		// The stock is linked to the seven reserve spaces, piles 11-17.
		addPile(rightStock ? 516 : 6, 6, 1, 2, 3, rules);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 20));
		moveFinder = new HintFinder(piles, 1);
	}

	public class FoundationRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIndex, int count, int mode) {
			Card from = fromPile.getCard(cardIndex);
			// The current size is the position the dropped card would take; a foundation that
			// already holds 13 cards refuses.
			int index = toPile.getSize();
			if (index >= 13)
				return false;

			if (index > 0) {
				Card to = toPile.getTopCard();
				// Example: on a queen (12) only a king fits, since 13 % 13 is 0 on both sides; on
				// a king, (13 + 1) % 13 = 1 accepts an ace.
				if (from.value % 13 != (to.value + 1) % 13 ||
						from.suit != to.suit)
					return false;
			} else {//empty foundations start with the value of the first foundation's base card
				if (from.value != piles.get(0).getCard(0).value)
					return false;
			}

			return super.canDropOnto(fromPile, toPile, cardIndex, count, mode);
		}
	}

	public class WorkingRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIndex, int count, int mode) {
			Card from = fromPile.getCard(cardIndex);
			if (toPile.getSize() > 0) {
				Card to = toPile.getTopCard();
				// Example: a king (13) may go on an ace, since (13 + 1) % 13 = 1 = 1 % 13, and a
				// queen may go on a king, since both sides give 0; the two cards must also differ
				// in group.
				if ((from.value + 1) % 13 != to.value % 13 ||
					from.getGroup() == to.getGroup())
				return false;//alternating
			}
			return super.canDropOnto(fromPile, toPile, cardIndex, count, mode);
		}

		@Override
		public final boolean canMoveSequence(CardPile pile, int pileIndex, int count) {
			Card from,to;
			// Checks each adjacent pair with the same wrap and group rule as canDropOnto, the
			// later card being the lower one; unlike canDropOnto, it returns true without the
			// inherited check.
			for(int i = 0 ; i < count - 1 ; ++i) {
				from=pile.getCard(pileIndex + i);
				to=pile.getCard(pileIndex + i + 1);
				if (((to.value + 1) % 13 != from.value % 13 ||
					to.getGroup() == from.getGroup()))
					return false;
			}
			return true;
		}
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		stock.moveCards(piles.get(0), 1, 1, false);
		// Stack 4 + i gets i + 1 cards, 28 in all; with foundation 0's card and the seven reserve
		// cards, 16 of the 52 cards remain for the stock.
		for (int i = 0 ; i < 7 ; ++i)
			stock.moveCards(piles.get(4 + i), i + 1, 1, false);

		for (int i = 0 ; i < 7 ; ++i)
			stock.moveCards(piles.get(11 + i), 1, 1, false);

		stock.moveCards(piles.get(20), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int moveType) {
		super.clearMarks(moveType);
		CardPile stock = piles.get(20);
		// the last two stock cards go to the two extra reserve spaces
		if (stock.getSize() == 2) {
			stock.moveCards(piles.get(18), 1, 2, false);
			stock.moveCards(piles.get(19), 1, 2, false);
		}
		// Piles 18 and 19 have base number 0 while the stock still holds two or more cards, and 5
		// after that.
		piles.get(18).setBaseNum(stock.getSize() >= 2 ? 0 : 5);
		piles.get(19).setBaseNum(stock.getSize() >= 2 ? 0 : 5);
		// all foundations take their base from the first foundation's card
		int baseNum = piles.get(0).getSize() > 0 ? piles.get(0).getCard(0).value + 6 : 4;
		// Example: a 7 on foundation 0 gives all four foundations base number 13; with foundation
		// 0 empty, they get 4.
		for (int i = 0 ; i < 4 ; ++i)
			piles.get(i).setBaseNum(baseNum);
	}
}

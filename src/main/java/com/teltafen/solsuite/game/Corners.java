/*
 * Sets up and deals a one-pack game with four suit foundations, a waste and stock, and five
 * reserve piles laid out as a cross. The deal seeds each foundation with the first card of a new
 * suit met from the top of the pack. FoundationRules then builds each foundation up in suit,
 * wrapping from king to ace. After each inherited clearMarks, empty reserves are refilled and the
 * stock's base number is reset from its deal count. Pile indices follow addPile order: foundations
 * 0–3, waste 4, stock 5, reserves 6–10.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Corners extends SolitaireBoard {

	public static final int[] HELP_TEXT_IDS = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules, R.string.help_fnd_corners, R.string.help_fnd_then_suit_asc, R.string.help_gen_wrap_king, R.string.help_res_begin_1s, R.string.help_res_move_fnd, R.string.help_gen_empty_from_stk_auto, R.string.help_stk_turn_1, R.string.help_stk_redeal_twice };

	@Override
	public final void setupLayout() {
		GameOptions g = GameActivity.settings;
		boolean isStockRight = (g.stockRight == 1);

		g.boardWidth = 443;
		g.boardHeight = 339;
		state.textIds = HELP_TEXT_IDS;

		// four suit foundations
		LinkedPiles foundations = new FoundationRules();
		foundations.configure(2, 2, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i = 0; i < 4; i++)
			addPile(c_2.f(i, 2, 172, isStockRight ? 6 : 185), AppHelpers.rowPosition(i, 2, 222, 6), 4, 2, 3, foundations);

		// waste
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 0, state);
		waste.moveRule = 3;
		addPile((isStockRight ? 271 : 92), 117, 5, 2, 3, waste);

		// stock, turning cards onto the waste
		LinkedPiles cell = new LinkedPiles();
		cell.minSize = 5;
		// piles.get(4) is the waste only because four foundations were added before it; the pile
		// held in cell becomes the stock at index 5.
		cell.addLinkedPile(piles.get(4));
		addPile((isStockRight ? 357 : 6), 117, 3, 2, 3, cell);

		// reserve piles in a cross
		LinkedPiles stock = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		stock.moveRule = 3;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Keeping only the middle row and middle column of a 3 by 3 grid leaves five
				// cells. They are added in the order (0,1), (1,0), (1,1), (1,2), (2,1) and become
				// piles 6 to 10.
				if (i == 1 || j == 1)
					addPile((isStockRight ? 6 : 185) + i * 86, 6 + j * 111, 5, 2, 3, stock);
			}
		}

		c_2.o(R.string.help_lbl_reserve, 8, 8, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();

		// deal one card of each suit to the foundations, setting aside cards of suits already dealt
		CardPile aceDeck = new CardPile(layout.getContext());
		for (int i = 0; i < 4; i++) {
			boolean found = false;
			// Cards whose suit already sits on an earlier foundation are moved aside one at a time
			// until a new suit appears. A 52-card pack holds all four suits, so each of the four
			// searches ends.
			while (!found) {
				Card c = stock.getTopCard();
				found = true;
				for (int j = 0; j < i; j++) {
					Card c2 = piles.get(j).getTopCard();
					if (c2 != null && c2.suit == c.suit)
						found = false;
				}
				if (!found)
					stock.moveCards(aceDeck, 1, 1, false);
			}
			stock.moveCards(piles.get(i), 1, 1, false);
		}
		// return the set-aside cards to the stock
		if (aceDeck.getSize() > 0) {
			// The set-aside cards go back to the stock, which is then moved onto itself with mode
			// 3; this happens only when something was set aside.
			aceDeck.moveCards(stock, aceDeck.getSize(), 1, false);
			stock.moveCards(stock, stock.getSize(), 3, false);
		}

		// 5 cards to reserve
		for (int i = 0; i < 5; i++)
			stock.moveCards(piles.get(i + 6), 1, 1, false);
		// After 4 foundation cards and 5 reserve cards, the remaining 43 go to the stock at index
		// 5.
		stock.moveCards(piles.get(5), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int par) {
		super.clearMarks(par);

		CardPile stock = piles.get(5);
		// The base number is 3 until the stock has been dealt twice, and 2 after that.
		stock.setBaseNum((stock.getDealCount() < 2) ? 3 : 2);

		// refill empty reserve piles from the waste, else from the stock
		CardPile waste = piles.get(4);
		// Reserves are checked in order from 6 to 10. With one waste card and two empty reserves,
		// the first empty reserve takes the waste card and the second takes a stock card.
		for (int i = 0; i < 5; i++) {
			CardPile p = piles.get(i + 6);
			if (p.getSize() <= 0) {
				if (waste.getSize() > 0)
					waste.moveCards(p, 1, 1, false);
				else if (stock.getSize() > 0)
					stock.moveCards(p, 1, 1, false);
			}
		}
	}

	public class FoundationRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int numCards, int par, int mode) {
			Card c = fromPile.getCard(numCards);
			Card c2 = toPile.getTopCard();
			// The moving card must match the suit and be one higher, mod 13: a king (13 mod 13 =
			// 0) goes on a queen (12 + 1 = 13, which is 0 mod 13), and an ace (1) goes on a king
			// (14 mod 13 = 1). The target must already have a top card, which the deal gives every
			// foundation.
			if (c.value % 13 != (c2.value + 1) % 13 || c.suit != c2.suit)
				return false;
			return super.canDropOnto(fromPile, toPile, numCards, par, mode);
		}

	}
}

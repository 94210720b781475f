/*
 * Places twelve clock piles on a circle and eight working piles. It seeds each clock pile with one
 * fixed card of value 2 to 13 and deals the remaining 40 cards five to each working pile. Clock
 * piles take the next value of the same suit, with 13 wrapping to 1; working piles take a card one
 * below the top, or anything when empty. SUIT_ORDER ties the clock seeding to the deck build, so
 * each seeded card is skipped when the rest are built.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class GrandClock extends SolitaireBoard {
	public static final int[] SUIT_ORDER = {3, 4, 2, 1};
	public static final int[] HELP_TEXT_IDS = {R.string.help_objective, R.string.help_obj_grand_clock,
			R.string.help_rules, R.string.help_fnd_grand_clock, R.string.help_gen_wrap_king, R.string.help_ws_any_desc,
			R.string.help_ws_single_move, R.string.help_gen_wrap_ace };

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int index, int count, int player) {
			if (dst.getSize() == 0) {
				return true;
			}
			Card srcCard = src.getCard(index);
			Card dstTop = dst.getTopCard();
			// Accepts a card one below the top: a 12 on a 13 gives 13 % 13 = 0 on both sides, and
			// a 13 on a 1 gives 14 % 13 = 1, so a king may go on an ace.
			if ((srcCard.value + 1) % 13 != dstTop.value % 13) {
				return false;
			}
			return super.canDropOnto(src, dst, index, count, player);
		}
	}

	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int index, int count, int player) {
			Card srcCard = src.getCard(index);
			// Relies on dst having a top card; dealInitialCards gives every clock pile one. The card must
			// be the same suit and one higher, with 13 wrapping to 1.
			Card dstTop = dst.getTopCard();
			if ((srcCard.value % 13) != ((dstTop.value + 1) % 13) || (srcCard.suit != dstTop.suit)) {
				return false;
			}
			return super.canDropOnto(src, dst, index, count, player);
		}
	}

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean swap = (options.stockRight >= 1);
		boolean tablet = options.isTablet;

		int height = tablet ? 612 : 854;
		options.boardWidth = tablet ? 875 : 703;
		options.boardHeight = height;
		state.textIds = HELP_TEXT_IDS;
		
		LinkedPiles fndPiles = new FoundationRules();
		fndPiles.configure(2, 1, false);
		fndPiles.checkedOnce = true;
		fndPiles.sizeLimit = -1;
		for (int a = 0; a < 12; ++a) {
			// Pile a sits (a + 1) × 30 degrees clockwise from twelve o'clock, with sine moving x
			// and cosine moving y upward; a = 5 gives 180 (bottom) and a = 11 gives 360 (top).
			int angle = (a + 1) * 30;
			double rads = Math.toRadians(angle);
			int x = tablet ? (swap ? 227 : 571) : 316;
			x += (int)Math.round(Math.sin(rads) * 230);
			int y = tablet ? 260 : 232;
			y -= (int)Math.round(Math.cos(rads) * 220);
			// Piles 0 to 4 lie on the right half and shift 15 left, and piles 6 to 10 lie on the
			// left and shift 15 right; piles 5 and 11 at bottom and top stay put.
			if (a >= 0 && a <= 4) {
				x -= 15;
			}
			if (a >= 6 && a <= 10) {
				x += 15;
			}
			addPile(x, y, 4, 1, 0, fndPiles);
		}	
		state.addLabel(new HelpLabel(R.string.help_lbl_clock, 2, 8));
		
		LinkedPiles wsPiles = new WorkingRules();
		wsPiles.moveRule = 3;
		wsPiles.configure(2, 2, true);
		for (int n = 0; n < 8; ++n) {
			// On tablets the working piles form a grid four wide beside the clock, on the side
			// chosen by swap; otherwise they form one row of eight at y 560.
			int x = tablet ? (n % 4) * 86 + (swap ? 537 : 6) : 15 + n * 86;
			int y = tablet ? AppHelpers.rowPosition(n, 4, 300, 12) : 560;
			addPile(x, y, 5, 3, 6, wsPiles);
		}	
		c_2.o(R.string.help_lbl_working_stacks, 12, 19, state);
	}

	@Override
	public final void dealInitialCards() {
		// With ord 8, c = 0 gets 10, c = 3 gets 13, c = 4 gets 2 and c = 11 gets 9, so the twelve
		// piles hold each value 2 to 13 exactly once.
		int ord = 8;
		for (int c = 0; c < 12; ++c) {
			CardPile clockPile = piles.get(c);
			int suit = SUIT_ORDER[c % 4];
			int value = ((c + ord) % 12) + 2;
			Card card = new Card(suit, value, false);
			clockPile.addCard(card);
		}
		
		CardPile srcPile = new CardPile(layout.getContext());
		for (int n = 0; n < 52; ++n) {
			int suit = (n % 4) + 1;
			int value = 1 + (n / 4);
			// Skip the cards already placed on the clock
			if (value >= 2 && suit == SUIT_ORDER[(value - 2) % 4]) {
				continue;
			}
			Card card = new Card(suit, value, false);
			srcPile.addCard(card);
		}
		srcPile.moveCards(srcPile, srcPile.getSize(), 3, true);
		
		// The 40 cards fill piles 12 to 19 with five each, emptying srcPile.
		for (int n = 0; n < 8; ++n) {
			CardPile pile = piles.get(n + 12);
			srcPile.moveCards(pile, 5, 1, false);
		}
	}
}

/*
 * Builds a two-deck board with eight foundations in two columns (indices 0 to 7), twenty working
 * piles (8 to 27), then piles 28 and 29. It deals one card to each working pile and the rest to
 * pile 29. Working piles accept a card only from pile 28, and only while they hold fewer than two
 * cards. An empty foundation refuses a card whose suit and value already form the bottom card of
 * another foundation. clearMarks sets pile 29's base number from its deal count, then refills each
 * empty working pile from pile 28, or from pile 29 once 28 is empty.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Grandfather extends SolitaireBoard {
	public static final int[] HELP_TEXT_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_lr_half_ace_to_king,
			R.string.help_ws_from_stock, R.string.help_ws_grandfather, R.string.help_ws_no_move,
			R.string.help_gen_empty_auto_from_stk_only, R.string.help_stk_turn_1, R.string.help_stk_redeal_once };

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int index, int count, int player) {
			// The comparison is by reference, so only cards coming from pile 28 qualify; a working
			// pile already holding two cards refuses even those.
			if (src == piles.get(28) && dst.getSize() < 2) {
				return super.canDropOnto(src, dst, index, count, player);
			}
			return false;
		}
	}

	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int index, int count, int player) {
			Card srcCard = src.getCard(index);
			if (dst.getSize() == 0) {
				// Scans the other non-empty foundations, skipping dst and src. If one has a bottom
				// card matching srcCard's suit and value, the empty dst is refused, so the two
				// copies of a card cannot start two foundations.
				for (int n = 0; n < 8; ++n) {
					CardPile pile = piles.get(n);
					if (pile != dst && pile != src && pile.getSize() != 0) {
						Card tmpCard = pile.getCard(0);
						if (tmpCard.suit == srcCard.suit && tmpCard.value == srcCard.value) {
							return false;
						}
					}
				}
			}
			return super.canDropOnto(src, dst, index, count, player);
		}
	}

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean swap = (options.stockRight == 1);
		options.boardWidth = 667;
		options.boardHeight = 560;
		state.textIds = HELP_TEXT_IDS;
		
		LinkedPiles lfPiles = new FoundationRules();
		lfPiles.moveRule = 3;
		lfPiles.configure(3, 3, false);
		lfPiles.checkedOnce = true;
		lfPiles.sizeLimit = 13;
		// Each foundation column stacks four piles 111 apart at y 36, 147, 258 and 369; swap moves
		// both columns from the right edge to the left.
		for (int n = 0; n < 4; ++n) {
			int y = 36 + n * 111;
			addPile(swap ? 6 : 495, y, 7, 2, 3, lfPiles);
		}	

		LinkedPiles rlPiles = new FoundationRules();
		rlPiles.moveRule = 3;
		rlPiles.configure(4, 4, false);
		rlPiles.checkedOnce = true;
		rlPiles.sizeLimit = 13;
		for (int n = 0; n < 4; ++n) {
			int y = 36 + n * 111;
			addPile(swap ? 92 : 581, y, 19, 2, 3, rlPiles);
		}	
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 5));

		LinkedPiles wsPiles = new WorkingRules();
		wsPiles.moveRule = 3;
		wsPiles.configure(2, 2, false);
		for (int n = 0; n < 20; ++n) {
			int x = (swap ? 187 : 101) + (n % 5) * 77;
			int y = AppHelpers.rowPosition(n, 5, 140, 6);
			addPile(x, y, 5, 3, 1, wsPiles);
		}	
		LinkedPiles discardPiles = c_2.j(R.string.help_lbl_working_stacks_v, 8, 27, state);
		discardPiles.moveRule = 3;
		addPile(swap ? 581 : 6, 228, 5, 2, 3, discardPiles);
		
		LinkedPiles stockPile = new LinkedPiles();
		stockPile.minSize = 5;
		// Index 28 is the pile added just above, so this line must follow that addPile.
		stockPile.addLinkedPile(piles.get(28));
		addPile(swap ? 581 : 6, 117, 3, 2, 3, stockPile);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 28, 29));

		moveFinder = new HintFinder(piles, 3);
	}

	@Override
	public final void dealInitialCards() {
		CardPile srcPile = createDecks(2);
		// Working piles start at index 8, hence n + 8 covers 8 to 27.
		for (int n = 0; n < 20; ++n) {
			srcPile.moveCards(piles.get(n + 8), 1, 1, false);
		}
		srcPile.moveCards(piles.get(29), srcPile.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int player) {
		super.clearMarks(player);

		CardPile wasteCards = piles.get(29);
		// The base number is 3 until pile 29's deal count reaches one, then 2.
		wasteCards.setBaseNum(wasteCards.getDealCount() >= 1 ? 2 : 3);
		CardPile stockCards = piles.get(28);
		
		for (int n = 0; n < 20; ++n) {
			CardPile pile = piles.get(n + 8);
			if (pile.getSize() <= 0) {
				// Picks pile 28 while it has cards and pile 29 otherwise; if the chosen pile is
				// also empty the working pile stays empty.
				CardPile fillPile = (stockCards.getSize() == 0) ? wasteCards : stockCards;
				if (fillPile.getSize() > 0) {
					fillPile.moveCards(pile, 1, 1, false);
				}
			}
		}
	}
}

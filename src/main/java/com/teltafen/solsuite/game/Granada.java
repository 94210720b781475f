/*
 * Sets up eight working piles plus two extra piles, where a card may land on a non-empty working
 * pile only if it has the same value as the top card but a different group. Indices follow
 * setupLayout: working piles are 0 to 7, then 8 and 9; the deal puts every remaining card on pile
 * 9. After the base class clears marks, clearMarks removes cards from each working pile holding at
 * least four and refills each empty working pile with one card, from pile 8 first and from pile 9
 * once pile 8 is empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Granada extends SolitaireBoard {
	public static final int[] HELP_TEXT_IDS = {R.string.help_objective, R.string.help_obj_remove_all,
			R.string.help_rules, R.string.help_ws_granada, R.string.help_gen_empty_from_stk_auto,
			R.string.help_stk_turn_2, R.string.help_stk_redeal_none };

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int index, int count, int player) {
			Card srcCard = src.getCard(index);
			if (dst.getSize() > 0) {
				Card dstTop = dst.getTopCard();
				// Two sevens pass only when getGroup differs between them; any value mismatch is
				// refused. An empty target skips the check.
				if (srcCard.value != dstTop.value || srcCard.getGroup() == dstTop.getGroup()) {
					return false;
				}
			}
			return super.canDropOnto(src, dst, index, count, player);
		}
	}

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean swap = (options.stockRight == 1);
		options.boardWidth = 685;
		options.boardHeight = 238;
		state.textIds = HELP_TEXT_IDS;
		
		LinkedPiles wastePiles = new WorkingRules();
		wastePiles.moveRule = 3;
		wastePiles.configure(2, 2, true);
		wastePiles.checkedOnce = true;
		for (int n = 0; n < 8; ++n) {
			int x = 6 + n * 86;
			int y = 127;
			addPile(x, y, 5, 2, 3, wastePiles);
		}
		
		LinkedPiles discardPiles = c_2.j(R.string.help_lbl_working_stacks_v, 0, 7, state);
		discardPiles.moveRule = 3;
		addPile(swap ? 486 : 92, 15, 5, 5, 2, discardPiles);
		
		LinkedPiles stockPile = new LinkedPiles();
		stockPile.minSize = 6;
		// Index 8 is the pile added just above, so this must come after that addPile.
		stockPile.addLinkedPile(piles.get(8));
		addPile(swap ? 599 : 6, 6, 2, 2, 3, stockPile);
		c_2.o(R.string.help_lbl_stock, 8, 9, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile srcPile = createFullDeck();
		for (int n = 0; n < 8; ++n) {
			srcPile.moveCards(piles.get(n), 1, 1, false);
		}
		// Each working pile gets one card, and everything else goes to pile 9.
		srcPile.moveCards(piles.get(9), srcPile.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int player) {
		super.clearMarks(player);
		for (int n = 0; n < 8; ++n) {
			CardPile pile = piles.get(n);
			// Piles with fewer than four cards are skipped, so removeCards(4) is only called when
			// at least four cards are present.
			if (pile.getSize() >= 4) {
				pile.removeCards(4);
			}
		}
		CardPile stockCards = piles.get(8);
		CardPile wasteCards = piles.get(9);
		
		// Runs after the removal so that piles emptied by it are refilled in the same pass. A pile
		// stays empty when both 8 and 9 are empty.
		for (int n = 0; n < 8; ++n) {
			CardPile pile = piles.get(n);
			if (pile.getSize() <= 0) {
				if (stockCards.getSize() > 0) {
					stockCards.moveCards(pile, 1, 1, false);
				} else if (wasteCards.getSize() > 0) {
					wasteCards.moveCards(pile, 1, 1, false);
				}
			}
		}
	}
}

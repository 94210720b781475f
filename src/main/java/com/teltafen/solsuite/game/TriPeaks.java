/*
 * Builds and deals a board with 28 tableau piles, a pile using WasteRules and a stock linked to
 * it. The order in which setupLayout adds piles fixes the indices the rest of the class uses: 0–17
 * form three triangular peaks, 18–27 a row of ten, pile 28 uses WasteRules, and pile 29 is linked
 * to pile 28. WorkingRules returns 1 for a pile while any visible pile added after it overlaps it.
 * WasteRules accepts only a card one value away from its top card, and it treats king and ace as
 * adjacent. dealInitialCards gives piles 0–27 one card each and puts the rest on pile 29.
 */
package com.teltafen.solsuite.game;

import android.view.View;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class TriPeaks extends SolitaireBoard {

	public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_stock,
										   R.string.help_rules,
										   R.string.help_stk_turn_1, R.string.help_stk_any_adj,
										   R.string.help_gen_wrap_value,
										   R.string.help_stk_redeal_none};

	public class WorkingRules extends LinkedPiles {

		@Override
		public final int applyLinkedMoves(CardPile pile, int cardIndex, int relation) {
			//return 1 if another visible pile later in the list overlaps this one
			int pileNum = piles.indexOf(pile);
			// indexOf returns -1 for a pile that is not on the board, so such a pile skips the
			// overlap scan and goes straight to the base method.
			if (pileNum >= 0) {
				// Only piles added after this one are checked, so a pile later in the list counts
				// as lying on top; a row-1 pile can cover a row-0 pile, but not the reverse.
				for (int i = pileNum + 1; i < piles.size(); i++) {
					CardPile pUpper = piles.get(i);
					// Strict comparisons on all four edges mean that rectangles which only touch
					// along an edge do not count as overlapping, and piles set to GONE are
					// ignored.
					if (pUpper.getVisibility() != View.GONE &&
						pUpper.getLeft() < pile.getRight() && pile.getLeft() < pUpper.getRight() &&
						pUpper.getTop() < pile.getBottom() && pile.getTop() < pUpper.getBottom()) {
						return 1;
					}
				}
			}
			return super.applyLinkedMoves(pile, cardIndex, relation);
		}

	}

	public class WasteRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile drag, CardPile drop, int cardIndex, int numCards, int relation) {
			Card cDrag = drag.getCard(cardIndex);
			if (drop.getSize() > 0) {
				Card cDrop = drop.getTopCard();
				int valueDiff = Math.abs(cDrag.value - cDrop.value);
				// A difference of 12 lets ace (1) and king (13) connect. For example, 7 on 8
				// passes with a difference of 1, and 7 on 9 fails with 2. An empty drop pile skips
				// this check.
				if (valueDiff != 1 && valueDiff != 12) return false;
			}
			return super.canDropOnto(drag, drop, cardIndex, numCards, relation);
		}

	}

	@Override
	public final void setupLayout() {
		int boardWidth = 803;
		int boardHeight = 334;

		GameActivity.settings.boardWidth = boardWidth;
		GameActivity.settings.boardHeight = boardHeight;

		final int[] horizontalSpacing = {6, 80};
		HelpLayout state = this.state;

		state.textIds = HELP_IDS;

		WorkingRules rules = new WorkingRules();
		rules.moveRule = 3;
		rules.minSize = 2;

		for (int group = 0; group < 3; group++) {
			for (int row = 0; row < 3; row++) {
				for (int pileNum = 0; pileNum <= row; pileNum++) {
					// In group 0, row 1 gives x = 2*40+6 = 86 and 4*40+6 = 166, half a column
					// either side of the row-0 pile at 126. Each group shifts right by 6*40 = 240.
					int x = (pileNum * 2 + group * 6 + 3 - row) * horizontalSpacing[1] / 2 + horizontalSpacing[0];
					int y = AppHelpers.scaledOffset(row, 96, 3, 6);
					addPile(x, y, 1, 1, 0, rules);
				}
			}
		}

		// Ten piles at 80-unit steps, from x 6 to x 726, become indices 18–27 below the peaks.
		for (int pileNum = 0; pileNum < 10; pileNum++) {
			addPile(horizontalSpacing[1] * pileNum + horizontalSpacing[0], 102, 1, 1, 0, rules);
		}

		HelpLabel label = new HelpLabel(R.string.help_lbl_peaks, 22, 23);
		state.addLabel(label);

		WasteRules wRules = new WasteRules();
		wRules.configure(2, 1, false);
		wRules.checkedOnce = true;
		wRules.sizeLimit = -1;
		addPile(GameActivity.settings.stockRight == 1 ? 326 : 412, 223, 5, 2, 3, wRules);

		LinkedPiles sRules = new LinkedPiles();
		sRules.minSize = 5;
		// Pile 28 must already exist at this point, so the pile using WasteRules is added before
		// the stock.
		sRules.addLinkedPile(piles.get(28));
		sRules.sizeLimit = -1;
		addPile(GameActivity.settings.stockRight == 1 ? 412 : 326, 223, 2, 2, 3, sRules);

		c_2.o(R.string.help_lbl_stock, 28, 29, state);

	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();

		for (int i = 0; i < 28; i++) {
			CardPile pile = piles.get(i);
			// Each of piles 0–27 gets one card, and the flag is true only for the eighteen peak
			// piles 0–17.
			stock.moveCards(pile, 1, 1, (i < 18));
		}

		CardPile waste = piles.get(29);
		int num = stock.getSize();
		// All remaining cards go to pile 29, the stock linked to pile 28.
		stock.moveCards(waste, num, 1, true);
	}


}

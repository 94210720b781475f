/*
 * Sets up a two-deck game on a SolitaireBoard, with setupLayout registering piles in a fixed
 * order. Piles 0 to 7 are foundations capped at 13 cards, 8 to 15 are working stacks, and 16 is
 * the stock, which is linked to each working stack. Layout must run before dealing, because
 * dealInitialCards addresses piles by these indexes.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class MissMilligan extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_king_seq,
			R.string.help_stk_deal_ws
	};

	@Override
	public final void setupLayout() {
		boolean sp = GameActivity.settings.isTablet;
		boolean stockLeft = GameActivity.settings.stockRight != 1;
		GameActivity.settings.boardWidth = 717;
		// Tablets leave room for five card rows and other devices six, so the height is 5 * 96 +
		// 42 = 522 or 6 * 96 + 42 = 618.
		GameActivity.settings.boardHeight = (sp ? 5 : 6) * 96 + 42;
		state.textIds = HELP_STRINGS;
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		// With the stock on the left the row starts at x = 50, so the eighth foundation lands at 7
		// * 83 + 50 = 631.
		for (int i = 0; i < 8; ++i) {
			addPile(i * 83 + (stockLeft ? 50 : 12), 6, 7, 2, 3, foundations);
		}
		// working stacks
		LinkedPiles ws = c_2.j(R.string.help_lbl_foundations,
                0, 7, state);
		ws.moveRule = 5;
		ws.configure(7, 4, true);
		for (int i = 0; i < 8; ++i) {
			addPile((stockLeft ? 101 : 6) + i * 77, 126, 5, 3, sp ? 9 : 12, ws);
		}
		// stock, dealing onto the working stacks
		LinkedPiles stock = c_2.j(R.string.help_lbl_working_stacks,
                8, 15, state);
		stock.minSize = 5;
		// The stock is linked to the eight working stacks, which are piles 8 to 15 here because
		// only foundations and stacks have been added so far.
		for (int i = 8; i < 16; ++i) {
			stock.addLinkedPile(piles.get(i));
		}
		addPile(stockLeft ? 6 : 631, 177, 2, 2, 3, stock);
		// stock label
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));
		// move finder
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		// The second deck's 52 cards join the first, giving 104 cards before the deal.
		createFullDeck().moveCards(s, 52, 1, false);
		s.moveCards(s, s.getSize(), 3, false);
		// Each working stack starts with one card, and the remaining 96 all go to the stock, pile
		// 16.
		for (int i = 8; i < 16; ++i) {
			s.moveCards(piles.get(i), 1, 1, false);
		}
		s.moveCards(piles.get(16), s.getSize(), 1, true);
	}
}

/*
 * Sets up a two-deck game with eight foundations capped at 13 cards, a waste, a stock, and twelve
 * working stacks. Piles are added in order, so foundations are 0 to 7, the waste is 8, the stock
 * is 9, the four stacks across the top are 10 to 13, and the eight stacks at the sides are 14 to
 * 21. The stock is linked to the waste alone, and dealInitialCards depends on these indexes.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class NapoleonSqu extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_suit_desc,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout() {
		boolean stockLeft = GameActivity.settings.stockRight != 1;

		GameActivity.settings.boardWidth = 510;
		GameActivity.settings.boardHeight = 474;
		state.textIds = HELP_STRINGS;
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i = 0; i < 8; ++i) {
			// i % 4 picks the column, so foundations 0 and 4 share x = 95.
			addPile((i % 4 + 1) * 83 + 12, AppHelpers.rowPosition(i, 4, 108, 150), 7, 2, 3, foundations);
		}
		// waste
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations,
                0, 7, state);
		waste.moveRule = 3;
		// The waste and stock swap x positions, 178 and 261, depending on stockLeft.
		addPile(stockLeft ? 261 : 178, 366, 5, 2, 3, waste);
		// stock
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// The stock is linked only to pile 8, the waste.
		stock.addLinkedPile(piles.get(8));
		addPile(stockLeft ? 178 : 261, 366, 2, 2, 3, stock);
		// working stacks
		LinkedPiles ws = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		ws.moveRule = 3;
		ws.configure(4, 2, false);
		for (int i = 0; i < 4; ++i) {
			addPile((i + 1) * 83 + 12, 6, 5, 2, 3, ws);
		}
		for (int i = 0; i < 8; ++i) {
			addPile(AppHelpers.rowPosition(i, 4, 415, 12),
					c_2.f(i, 4, 108, 6), 5, 2, 3, ws);
		}
		// label
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks,
                10, 13));
		// move finder
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		createFullDeck().moveCards(s, 52, 1, false);
		s.moveCards(s, s.getSize(), 3, false);
		// Stacks 10 to 21 get four cards each, 48 in all, leaving 56 of the 104 cards for the
		// stock.
		for (int i = 0; i < 12; ++i) {
			s.moveCards(piles.get(i + 10), 4, 1, false);
		}
		s.moveCards(piles.get(9), s.getSize(), 1, true);
	}
}

/*
 * Builds and deals a twelve-pile game with a stock. Piles 0–11 are laid out four to a row, and
 * pile 12, the stock, is linked to all twelve. dealInitialCards puts one card on each of piles
 * 0–11 and the rest on pile 12. Every clearMarks call then refills empty piles from pile 12 after
 * the base method runs.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class TrustyTwelve extends SolitaireBoard {

	public static final int[] HELP_IDS = {R.string.help_objective,
										   R.string.help_obj_sweet_sixteen,
										   R.string.help_rules,
										   R.string.help_ws_any_desc,
										   R.string.help_ws_single_move,
										   R.string.help_gen_empty_auto_from_stk_only};

	@Override
	public final void setupLayout() {
		int boardWidth = 433;
		int boardHeight = 342;

		GameActivity.settings.boardWidth = boardWidth;
		GameActivity.settings.boardHeight = boardHeight;

		HelpLayout state = this.state;

		state.textIds = HELP_IDS;

		final int spacing = 6;

		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(9, 1, false);
		rules.sizeLimit = -1;

		for (int i = 0; i < 12; i++) {
			int x = c_2.f(i, 4, 86, GameActivity.settings.stockRight == 1 ? 6 : 92);
			int y = AppHelpers.rowPosition(i, 4, 111, 6);
			addPile(x, y, 5, 2, 3, rules);
		}

		LinkedPiles wRules = c_2.j(R.string.help_lbl_working_stacks_v, 0, 11, state);
		for (int i = 0; i < 12; i++) {
			// All twelve piles must already exist for this link, which is why this loop follows
			// the layout loop.
			wRules.addLinkedPile(piles.get(i));
		}
		addPile(GameActivity.settings.stockRight == 1 ? 347 : spacing, spacing, 4, 2, 3, wRules);

		c_2.o(R.string.help_lbl_stock, 12, 12, state);

	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();

		for (int i = 0; i < 12; i++) {
			CardPile pile = piles.get(i);
			stock.moveCards(pile, 1, 1, false);
		}

		int num = stock.getSize();
		stock.moveCards(piles.get(12), num, 1, true);
	}

	@Override
	public final void clearMarks(int flags) {
		// The base method runs first, and the refill below then acts on the board it leaves.
		super.clearMarks(flags);

		CardPile stock = piles.get(12);

		for (int i = 0; i < 12; i++) {
			CardPile pile = piles.get(i);
			// Empty piles are refilled in index order, one card each, so once pile 12 runs out,
			// higher-numbered empty piles stay empty.
			if (pile.getSize() == 0 && stock.getSize() > 0) {
				stock.moveCards(pile, 1, 1, false);
			}
		}
	}

}

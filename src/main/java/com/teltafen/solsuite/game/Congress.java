/*
 * Lays out and deals a two-pack game. Eight foundations sit in two middle columns, with eight
 * working stacks on either side of them that start with one card each, plus a stock that turns
 * onto a waste. setupLayout must run before dealInitialCards, because the deal and the stock's
 * link find piles by the index their addPile call gave them: foundations 0–7, waste 8, stock 9,
 * working stacks 10–17.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Congress extends SolitaireBoard {

	public static final int[] HELP_TEXT_IDS = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_any_desc, R.string.help_gen_empty_any_card, R.string.help_stk_turn_1, R.string.help_stk_redeal_none };

	@Override
	public final void setupLayout() {
		GameOptions g = GameActivity.settings;
		boolean tablet = g.isTablet;
		boolean isStockRight = (g.stockRight == 1);
		int w = tablet ? 564 : 377;
		int h = tablet ? 456 : 582;
		g.boardWidth = w;
		g.boardHeight = h;
		state.textIds = HELP_TEXT_IDS;

		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			// Foundations form two columns 86 apart. On a phone they sit at x 107 and 193; on a
			// tablet with the stock on the left they move to 294 and 380, between the working
			// columns set below.
			int base = (tablet && !isStockRight) ? 294 : 107;
			addPile((i % 2) * 86 + base, AppHelpers.rowPosition(i, 2, 111, 6), 7, 2, 3, foundations);
		}

		// waste
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 2, 3, state);
		waste.moveRule = 3;
		// Waste and stock trade places with stockRight; on a 564-wide tablet with stockRight the
		// waste is at x 392 and the stock at 478.
		addPile((tablet ? (isStockRight ? w - 172 : 92) : (isStockRight ? 107 : 193)), tablet ? 172 : 465, 5, 2, 3, waste);

		// stock, turning cards onto the waste
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// Index 8 is the waste only because it was the ninth pile added, so moving the waste's
		// addPile call would break this link.
		stock.addLinkedPile(piles.get(8));
		addPile((tablet ? (isStockRight ? w - 86 : 6) : (isStockRight ? 193 : 107)), tablet ? 172 : 465, 2, 2, 3, stock);

		// working stacks
		LinkedPiles working = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		working.minSize = 2;
		working.moveRule = 3;
		working.configure(9, 2, false);
		for (int i = 0; i < 8; i++) {
			int base = (tablet && !isStockRight) ? 193 : 6;
			// Working stacks form two columns 288 apart, for example x 6 and 294 on a phone, one
			// on each side of the foundation columns.
			addPile((i % 2) * 288 + base, AppHelpers.rowPosition(i, 2, 111, 6), 5, 2, 3, working);
		}

		// labels
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 14, 14));
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 15, 15));

		// hints
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// combine two packs
		CardPile wholeDeck = createFullDeck();
		// The second deck's 52 cards go onto the first, giving 104 before the whole pile is moved
		// onto itself with mode 3.
		createFullDeck().moveCards(wholeDeck, 52, 1, false);
		wholeDeck.moveCards(wholeDeck, wholeDeck.getSize(), 3, false);

		// Each working stack gets exactly one card, and the remaining 96 all go to the stock at
		// index 9.
		for (int i = 0; i < 8; i++)
			wholeDeck.moveCards(piles.get(i + 10), 1, 1, false);
		wholeDeck.moveCards(piles.get(9), wholeDeck.getSize(), 1, true);
	}

}

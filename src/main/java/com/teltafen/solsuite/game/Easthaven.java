/*
 * Builds a one-deck game with four foundations, seven working stacks and a stock whose group links
 * all seven stacks. Board size, stack position and stack spacing differ between tablet and phone
 * settings. Piles are indexed in the order added: foundations 0–3, working stacks 4–10 and stock
 * 11. dealInitialCards relies on that order.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Easthaven extends SolitaireBoard {
	public static final int helpStringIds[] = {
		R.string.help_objective, R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_alt_color_desc, R.string.help_ws_multi_move, R.string.help_gen_empty_king_seq,
		R.string.help_stk_deal_ws,
		R.string.help_hint, R.string.help_hint_long_stacks
	};

	// foundations and stock along the top, working stacks below
	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean mirror = options.stockRight == 1;
		int x1 = options.isTablet? 599: 545, y1 = options.isTablet? 411: 613;
		options.boardWidth = x1;
		options.boardHeight = y1;
		state.textIds = helpStringIds;
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i1 = 0; i1 < 4; i1++)
			addPile((mirror? 12 + i1 * 83: x1 - (4 - i1) * 83 - 6), 6, 7, 2, 3, foundations);
		LinkedPiles workingStacks = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		workingStacks.minSize = 2;
		workingStacks.moveRule = 5;
		workingStacks.configure(7, 4, true);
		y1 = options.isTablet? 117: 127;
		int dy = options.isTablet? 6: 12;
		for (int i1 = 0; i1 < 7; i1++)
			addPile(LayoutMath.sumTimesPlus(options.isTablet? 15: 6, 71, i1, 6), y1, 5, 3, dy, workingStacks);
	    LinkedPiles spareWings = c_2.j(R.string.help_lbl_working_stacks, 4, 10, state);
	    spareWings.minSize = 5;
	    // The stock's group links all seven working stacks before the stock itself is added as
	    // pile 11.
	    for (int i1 = 4; i1 < 11; i1++)
	    	spareWings.addLinkedPile(piles.get(i1));
	    addPile((mirror? x1 - 121: 41), 6, 2, 2, 3, spareWings);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 11, 11));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		for (int i1 = 0; i1 < 7; i1++) {
			// Each working stack gets two cards in one call and a third card in a separate call
			// with a different final flag, 21 cards in all. The rest form the stock.
			CardPile working = piles.get(i1 + 4);
			stock.moveCards(working, 2, 1, true);
			stock.moveCards(working, 1, 1, false);
		}
		stock.moveCards(piles.get(11), stock.getSize(), 1, true);
	}

}

/*
 * Sets up a two-deck board with eight foundations (piles 0-7), eight working stacks (8-15) and a
 * stock (16) whose rules link to all eight working stacks. The deal merges both decks into one
 * pile, gives each working stack three cards and leaves the rest in the stock. No drop rule is
 * overridden here, so every move check comes from the LinkedPiles settings made in setupLayout.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Gypsy extends SolitaireBoard {

	public static final int HELP_IDS[] = {
		R.string.help_objective, 
		R.string.help_obj_all_to_foundations, 
		R.string.help_obj_2pack, 
		R.string.help_rules, 
		R.string.help_fnd_ace_to_king, 
		R.string.help_ws_alt_color_desc, 
		R.string.help_ws_multi_move, 
		R.string.help_gen_empty_any_seq, 
		R.string.help_stk_deal_ws
	};


	@Override public final void setupLayout() {
		boolean isTablet = GameActivity.settings.isTablet;
		int flip = 0;
		if (GameActivity.settings.stockRight == 1) {
			flip = 1;
		}
		int scale = 96;
		int leap = 42;
		GameActivity.settings.boardWidth = 717;
		// Height depends on the device: 42 + 96 × 5 = 522 on a tablet, 42 + 96 × 7 = 714
		// otherwise.
		GameActivity.settings.boardHeight = leap + scale * (isTablet ? 5 : 7);
		state.textIds = HELP_IDS;
		LinkedPiles fndLPiles = new LinkedPiles();
		fndLPiles.moveRule = 3;
		fndLPiles.configure(3, 3, false);
		fndLPiles.checkedOnce = true;
		fndLPiles.sizeLimit = 13;
		for (int x=0; x<8; x++) {
			addPile(83 * x + (flip == 0 ? 53 : 12), 6, 7, 2, 3, fndLPiles);
		}
		fndLPiles = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		fndLPiles.minSize = 2;
		fndLPiles.moveRule = 5;
		fndLPiles.configure(7, 2, true);
		for (int x=0; x<8; x++) {
			addPile(77 * x + (flip == 0 ? 101 : 6),
					126,
					5, 3, (isTablet ? 9 : 15), fndLPiles);
		}
		fndLPiles = c_2.j(R.string.help_lbl_working_stacks, 8, 15, state);
		fndLPiles.minSize = 5;
		for (int x=0; x<8; x++) {
			// Linking all eight working stacks means the stock's rules cover piles 8-15 together.
			fndLPiles.addLinkedPile(piles.get(8 + x));
		}
		addPile((flip == 0 ? 6 : 631), 177, 2, 2, 3, fndLPiles);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));
		moveFinder = new HintFinder(piles, 1);
	}


	@Override public final void dealInitialCards() {
		CardPile nu0, nu1;
		int x;
		nu0 = createFullDeck();
		nu1 = createFullDeck();
		// The second deck's 52 cards join the first, so everything below deals from a single pile.
		nu1.moveCards(nu0, 52, 1, false);
		nu0.moveCards(nu0, nu0.getSize(), 3, false);
		for (x=0; x<8; x++) {
			CardPile ws = piles.get(8 + x);
			// Each working stack gets two cards with the flag set to true, then one more with it
			// false, three cards in all.
			nu0.moveCards(ws, 2, 1, true);
			nu0.moveCards(ws, 1, 1, false);
		}
		nu0.moveCards(piles.get(16), nu0.getSize(), 1, true);
	}


}

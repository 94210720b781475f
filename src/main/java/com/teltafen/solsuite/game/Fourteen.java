/*
 * Sets up a matching game on twelve stacks in two rows of six, with every pile sharing one rule
 * set that has a PileMatcher (built with 14) as its helper. dealInitialCards spreads one full deck
 * so that the end columns get five cards and the middle columns four.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Fourteen extends SolitaireBoard {

	public static final int[] helpIds = {
		R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules, R.string.help_mch_pair_14,
		R.string.help_gen_jqk_11_to_13
	};

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		g_.boardWidth = 468;
		g_.boardHeight = 492;
		HelpLayout state_ = state;

		// Layout parameters
		state_.textIds = helpIds;
		
		LinkedPiles rules = new LinkedPiles();
		// One matcher instance serves all twelve piles and is given the same pile list.
		PileMatcher matcher = new PileMatcher(piles, 14);
		rules.setHelper(matcher);

		for (int i = 0; i < 12; i++) {
			// Integer math runs left to right: row 0 gets y 6, and row 1 gets (1 * 768) / 3 + 6 =
			// 262.
			addPile(c_2.f(i, 6, 77, 6), i / 6 * 768 / 3 + 6, 5, 3, 4, rules);
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 5));
		c_2.o(R.string.help_lbl_working_stacks, 6, 11, state_);
	}

	@Override
	public final void dealInitialCards() {
		CardPile main = createFullDeck();

		for (int pi = 0; pi < 12; pi++) {
			CardPile pile = piles.get(pi);
			int col = pi % 6;
			
			// Each row gets 5 + 4 + 4 + 4 + 4 + 5 = 26 cards, so two rows use all 52.
			main.moveCards(pile, col == 0 || col == 5 ? 5 : 4, 1, false);
		}
	}

}

/*
 * Sets up a one-deck matching game with 28 single-card piles in a seven-row funnel (piles 0-27),
 * two piles (28-29) that share the same PileMatcher (built with 13), and a stock (30) linked to
 * both of them. dealInitialCards puts one card on each funnel pile and moves the remaining 24
 * cards to pile 30.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.LayoutMath;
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

import java.util.ArrayList;

public class Funnel extends SolitaireBoard {

	public static final int[] helpIds = {
		R.string.help_objective, R.string.help_obj_funnel, R.string.help_rules, R.string.help_mch_pair_13,
		R.string.help_gen_jqk_11_to_13, R.string.help_mch_single_king, R.string.help_mch_covered_pair, R.string.help_stk_funnel,
		R.string.help_stk_redeal_none,
	};

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		final boolean isRight = g_.stockRight == 1;

		g_.boardWidth = 599;
		g_.boardHeight = 430;

		HelpLayout state_ = state;

		// Layout parameters
		state_.textIds = helpIds;

		// The local variable refers to the same list as the field, so the matcher sees every pile
		// added later.
		ArrayList<CardPile> piles = this.piles;
		PileMatcher matcher = new PileMatcher(piles, 13);

		LinkedPiles rules = new LinkedPiles();
		rules.setHelper(matcher);
		// First row is 7 cards
		int COL_WIDTH = 86;
		for (int i = 0; i < 7; i++) {
			// Row i holds 7 - i piles, so the rows hold 7 + 6 + ... + 1 = 28 piles.
			int num = 7-i;
			for (int j = 0; j < num; j++) {
				// Each row starts half a column (43) further right. For example, i 1 and j 0 give
				// (0 + 1) * 86 / 2 + 6 = 49.
				addPile((j * 2 + i) * COL_WIDTH / 2 + 6, AppHelpers.scaledOffset(i, 96, 3, 6), 1, 3, 0, rules); // 0-27
			}
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_funnel, 19, 20));

		LinkedPiles resPiles = new LinkedPiles();
		resPiles.setHelper(matcher);
		// These two piles and the stock both set sizeLimit to -1.
		resPiles.sizeLimit = -1;
		for (int i = 0; i < 2; i++) {
			addPile(LayoutMath.sumTimesPlus(isRight ? 2 : 3, i, 86, 6), 319, 5, 2, 3, resPiles); // 28-29
		}

		LinkedPiles discard = new LinkedPiles();
		discard.minSize = 5;
		discard.sizeLimit = -1;
		for (int i = 0; i < 2; i++) {
			// Piles 28 and 29 must exist before they are linked, so the stock is added after them.
			discard.addLinkedPile(piles.get(28 + i));
		}
		// The stock sits at x 350 with isRight and at x 178 otherwise.
		addPile((isRight ? 4 : 2) * 86 + 6, 319, 2, 2, 3, discard); // 30
		c_2.o(R.string.help_lbl_stock, 28, 30, state_);
	}

	@Override
	public final void dealInitialCards() {
		CardPile main = createFullDeck();

		// Deal cards
		int i = 0;
		for (i = 0; i < 28; i++) {
			// One card per funnel pile uses 28 of the 52 cards.
			main.moveCards(piles.get(i), 1, 1, false);
		}

		// Create remainder pile
		main.moveCards(piles.get(30), main.getSize(), 1, true);
	}

}

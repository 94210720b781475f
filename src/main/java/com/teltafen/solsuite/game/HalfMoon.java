/*
 * Runs a two-deck removal game with twelve working piles (0-11) in an arc across the top and down
 * both sides, and eight reserve piles (12-19) in a row below. The deal gives eight cards to each
 * working pile and one to each reserve pile, 104 cards in all. WorkingMatcher handles every click.
 * It marks piles and, once the marked top cards form a valid group, takes the top card off each
 * marked pile.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class HalfMoon extends SolitaireBoard {

	public static final int HELP_IDS[] = {
		R.string.help_objective, 
		R.string.help_obj_remove_all, 
		R.string.help_obj_2pack, 
		R.string.help_rules, 
		R.string.help_ws_half_moon, 
		R.string.help_mch_elevens};


	@Override public final void setupLayout() {
		int x, y;
		GameActivity.settings.boardWidth = 817;
		GameActivity.settings.boardHeight = 465;
		state.textIds = HELP_IDS;
		LinkedPiles wsLPiles = new LinkedPiles();
		wsLPiles.setHelper(new WorkingMatcher(piles));
		for (x=0; x<6; x++) {
			// The quadratic y curves the row: x = 0..5 give y 66, 26, 6, 6, 26, 66.
			addPile(83 * x + 161, 6 + 10 * (x-3)*(x-2), 5, 2, 3, wsLPiles);
		}
		for (y=0; y<3; y++) {
			// The side offset shrinks down the sides: y = 0, 1, 2 give 72, 24 and 0, mirrored by
			// 731 - x. Piles 6-11 alternate left and right.
			x = 12 * (y-3)*(y-2);
			addPile(6 + x, 24 + 108 * (y + 1), 5, 2, 3, wsLPiles);
			addPile(731 - x, 24 + 108 * (y + 1), 5, 2, 3, wsLPiles);
		}
		c_2.o(R.string.help_lbl_working_stacks, 0, 5, state);
		for (x=0; x<8; x++) {
			addPile(77 * x + 100, 357, 5, 1, 0, wsLPiles);
		}
		c_2.o(R.string.help_lbl_reserve, 12, 19, state);
	}


	@Override public final void dealInitialCards() {
		CardPile nu0;
		int x;
		nu0 = createDecks(2);
		for (x=0; x<12; x++) {
			nu0.moveCards(piles.get(x), 8, 1, false);
		}
		for (x=0; x<8; x++) {
			nu0.moveCards(piles.get(12 + x), 1, 1, false);
		}
	}


	public class WorkingMatcher extends PileMatcher {

		public WorkingMatcher(ArrayList<CardPile> nu0) {
			super(nu0, 0);
		}

		@Override
		public final int handleClick(CardPile top) {
			int mark = 2;
			Card nu0 = top.getTopCard();
			boolean found = false;
			int count = 0;
			// keep only marked piles that still combine with the new top card
			for (int x=0; x<20; x++) {
				CardPile dp = piles.get(x);
				if (dp.getMarkNum() == 2) {
					int dv = dp.getTopCard().value;
					// A card of 10 or less pairs only with a marked card adding to 11, such as 4
					// and 7, and any such match sets found.
					if (nu0.value <= 10) {
						if (dv + nu0.value == 11) {
							found = true;
						} else {
							dp.setMarkNum(0);
						}
					} else {
						// For a card above 10, marked cards of 10 or less, or of the same value,
						// are dropped; count keeps the other distinct face cards still marked.
						if (dv <= 10 || dv == nu0.value) {
							dp.setMarkNum(0);
						} else {
							count++;
						}
					}
				}
			}
			top.setMarkNum(2);
			// Example: with a jack and queen marked, clicking a king keeps both, count is 2, and
			// all three top cards are removed with 3 returned. Otherwise the clicked pile stays
			// marked and 2 is returned.
			if (found || count >= 2) {
				mark = 3;
				for (int x=0; x<20; x++) {
					CardPile dp = piles.get(x);
					if (dp.getMarkNum() == 2) {
						dp.setMarkNum(0);
						dp.removeCards(1);
					}
				}
			}
			return mark;
		}


	}

}

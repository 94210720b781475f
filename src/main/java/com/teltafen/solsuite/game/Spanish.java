/*
 * Sets up and deals a one-pack game. setupLayout stores the board size in the shared
 * GameActivity.settings, adds four piles under one LinkedPiles rule set and thirteen under
 * another, and attaches a HintFinder. dealInitialCards reads those thirteen piles from the piles
 * list by index, so setupLayout must have run first.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

/**
 * Pile indices follow addPile order: 0-3 come from the first loop and 4-16 from the two later
 * loops. dealInitialCards() relies on this order, so the first loop must add exactly four piles.
 */
public class Spanish extends SolitaireBoard {
	public static final int helpIds[] = new int[] {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_any_desc, R.string.help_ws_single_move, R.string.help_gen_empty_any_card };


	@Override
	public final void setupLayout() {
		GameOptions settings = GameActivity.settings;
		boolean tablet = settings.isTablet;
		boolean right = (settings.stockRight == 1);

		int bw, bh;
		bw = tablet ? 631 : 541;
		bh = tablet ? 465 + 1 : 586 + 1;

		settings.boardWidth = bw;
		settings.boardHeight = bh;

		state.textIds = helpIds;


		LinkedPiles wss = new LinkedPiles();

		wss.moveRule = 3;
		wss.configure(3, 3, false);

		wss.checkedOnce = true;
		wss.sizeLimit = 13;

		for (int i = 0; i < 4; i++) {
			int x, y;
			if (tablet) {
				x = right ? 4 : 541;
			} else {
				// On phones the four piles form a centred row 83 apart: with bw 541, i = 0..3
				// gives x = 98, 181, 264, 347, since integer division drops the half.
				x = (bw - (4 - i * 2) * 83) / 2 - 6;
			}
			if (tablet) {
				// On tablets the same centring runs down a single column with a 108 step, so i = 0
				// gives y = (466 - 432) / 2 + 6 = 23 and i = 1 gives 131.
				y = (bh - (4 - i * 2) * 108) / 2 + 6;
			} else {
				y = 6;
			}

			addPile(x, y, 7, 2, 3, wss);
		}


		LinkedPiles fnd = c_2.j(R.string.help_lbl_foundations, 0, 3, state);

		fnd.moveRule = 3;
		fnd.configure(9, 2, false);

		for (int i = 0; i < 7; i++) {
			int x, y;
			if (tablet) {
				x = right ? 90 : 4;
			} else {
				x = 4;
			}
			x += ((tablet ? 4 : 6) + 71) * i;
			if (tablet) {
				y = 6;
			} else {
				y = 127;
			}

			addPile(x, y, 5, 3, 4, fnd);
		}


		c_2.o(R.string.help_lbl_working_stacks, 4, 10, state);

		// second row sits half a column offset from the first
		for (int i = 0; i < 6; i++) {
			int x, y;
			int n = i * 2 + 1;
			if (tablet) {
				x = right ? 92 : 6;
			} else {
				x = 6;
			}
			// Multiplying before dividing keeps the half column. On phones i = 0 gives n = 1 and
			// 77 * 1 / 2 = 38, so x = 44, while i = 1 gives 115, so x = 121.
			x += ((tablet ? 4 : 6) + 71) * n / 2;
			if (tablet) {
				y = 236;
			} else {
				y = 357;
			}

			addPile(x, y, 5, 3, 4, fnd);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 16));


		moveFinder = new HintFinder(piles, 1);
	}


	@Override
	public final void dealInitialCards()
	{
		CardPile cd = createFullDeck();
		CardPile t;

		// Piles 4 to 16 take four cards each, 13 * 4 = 52 cards, which is why the index is offset
		// by 4.
		for (int i = 0; i < 13; i++) {
			t = piles.get(i + 4);
			cd.moveCards(t, 4, 1, false);
		}
	}

}

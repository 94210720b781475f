/*
 * Lays out and deals a single-deck game with four foundations (piles 0–3), seven reserve piles
 * (4–10) and nine working piles (11–19), and no stock. The deal puts 1 card on each reserve and
 * i+1 cards on working pile 11+i, using all 52 cards (7 + 45).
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

public class KingAlbert extends SolitaireBoard {
	public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card,
            R.string.help_res_begin_7,
            R.string.help_res_move_fnd_ws
    };

	@Override
	public final void setupLayout() {
		boolean tablet = GameActivity.settings.isTablet;
		boolean reverse = GameActivity.settings.stockRight == 1;
		int rows = 5;
		if (!tablet) {
			rows += 2;
		}

		GameActivity.settings.boardWidth = 699;
		// The height is 513 on tablets (5 rows) and 705 otherwise.
		GameActivity.settings.boardHeight = 96 * rows + 33;

		state.textIds = HELP_IDS;
		LinkedPiles foundation = new LinkedPiles();
		foundation.moveRule = 3;
		foundation.configure(3, 3, false);
		foundation.checkedOnce = true;
		// A foundation is full at 13 cards.
		foundation.sizeLimit = 13;
		for (int i = 0; i < 4; i++) {
			int x = reverse ? 6 + 83 * i : c_2.w(4, i, 83, 693);
			addPile(x, 6, 7, 2, 3, foundation);
		}
		LinkedPiles helper = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		helper.moveRule = 3;
		for (int i = 0; i < 7; i++) {
			int x = reverse ? c_2.w(6, i, 43, 622) : 6 + 43 * i;
			// Reserve piles sit 43 apart, closer than a card's width, in a row at y 15.
			addPile(x, 15, 1, 1, 0, helper);
		}
		helper = c_2.j(R.string.help_lbl_reserve, 4, 10, state);
		helper.minSize = 2;
		helper.moveRule = 3;
		helper.configure(7, 2, false);
		for (int i = 0; i < 9; i++) {
			int x = 6 + 77 * i;
			// Working piles are spaced 77 apart, and the fifth argument is 9 on tablets and 15
			// otherwise.
			addPile(x, 123, 5, 3, tablet ? 9 : 15, helper);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 19));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile running = createFullDeck();
		for (int i = 0; i < 7; i++) {
			CardPile pile = piles.get(4+i);
			running.moveCards(pile, 1, 1, false);
		}
		for (int i = 0; i < 9; i++) {
			CardPile pile = piles.get(11+i);
			// Working pile 11 gets 1 card and pile 19 gets 9, for 1+…+9 = 45 cards; with the 7
			// reserve cards, this uses the whole deck.
			running.moveCards(pile, i+1, 1, false);
		}
	}
}

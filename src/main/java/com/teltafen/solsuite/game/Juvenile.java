/*
 * Lays out and deals 17 piles that share one rule object, whose helper is a PileMatcher over all
 * piles with 14 (the help text describes removing pairs that total 14). Two decks are dealt: 6
 * cards to each pile except pile 8, which takes 8, for 16×6+8 = 104 cards.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Juvenile extends SolitaireBoard {
	public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_mch_pair_14,
            R.string.help_gen_jqk_11_to_13
    };

	@Override
	public final void setupLayout() {
		GameActivity.settings.boardWidth = 699;
		GameActivity.settings.boardHeight = 556;
		state.textIds = HELP_IDS;
		LinkedPiles helper = new LinkedPiles();
		helper.setHelper(new PileMatcher(piles, 14));
		for (int i = 0; i < 17; i++) {
			int x = c_2.f(i, 9, 77, 6);
			int y = AppHelpers.rowPosition(i, 9, 288, 6);
			// Pile 8 is pushed 128 lower than its row position and gets 7 instead of 5 as the
			// fifth argument.
			if (i == 8)
				y += 96 + 32;
			addPile(x, y, 5, 3, i == 8 ? 7 : 5, helper);
		}
		// The labels cover piles 0–7 and 9–16; pile 8 has none.
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 7));
		c_2.o(R.string.help_lbl_working_stacks, 9, 16, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile running = createDecks(2);
		for (int i = 0; i < 17; i++) {
			CardPile src = piles.get(i);
			running.moveCards(src, i == 8 ? 8 : 6, 1, false);
		}
	}
}

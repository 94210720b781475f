/*
 * Lays out and deals a one-deck game with four foundations, ten working stacks, and no stock or
 * waste. The foundations are piles 0-3 and the stacks are 4-13, which is the range
 * dealInitialCards fills and the label covers.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Fortress extends SolitaireBoard {

	public static final int[] helpTextIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_suit_adj,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_any_card,
	};

    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean tablet = options.isTablet;

		// The height is 4 or 5 rows of 96 plus 42, so 426 on a tablet and 522 otherwise.
		int boardHeight = (tablet ? 4 : 5)*96 + 42;
		options.boardWidth = 776;
		options.boardHeight = boardHeight;
		
		state.textIds = helpTextIds;
		
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i=0; i<4; i++) {
			// The x positions run 222, 308, 394 and 480.
			addPile(i*86 + 222, 6, 7, 2, 3, foundations);
		}
		
		// working stacks
		LinkedPiles lpStack = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		lpStack.moveRule = 3;
		lpStack.configure(5, 2, false);
		for (int j=0; j<10; j++) {
			addPile(j*77 + 6, 126, 5, 3, tablet ? 6 : 9, lpStack);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 13));

		moveFinder = new HintFinder(piles, 1);
	}

    @Override
    public final void dealInitialCards() {
	CardPile deck0 = createFullDeck();
	// the two outer stacks get six cards, the others five
	for (int j=0; j<10; j++) {
		// Piles 4 and 13 take 6 cards and the eight between take 5, so 12 + 40 = 52 cards in all.
		int cards = (j==0 || j==9 ? 6 : 5);
		deck0.moveCards(piles.get(4+j), cards, 1, false);
	}
    }
}

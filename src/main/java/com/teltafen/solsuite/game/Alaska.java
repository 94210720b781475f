/*
 * Builds a one-deck board with four foundations in a centered top row and seven working stacks
 * below them, then deals the whole deck onto the working stacks. setupLayout must run before
 * dealInitialCards. The deal reaches the working stacks by list positions 4 to 10, and those
 * positions exist only because the four foundation piles are added first. Both methods share the
 * inherited piles list and state.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Alaska extends SolitaireBoard {

	public static final int helpIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_suit_adj,
			R.string.help_ws_multi_move_any,
			R.string.help_gen_empty_king_seq,
			R.string.help_hint,
			R.string.help_hint_long_stacks,
	};
	
	@Override
	public final void setupLayout() {
		
		GameOptions o = GameActivity.settings;
		boolean t = o.isTablet;
		
		int w = t ? 599 : 545;
		int h = t ? 507 : 709;
		
		o.boardWidth = w;
		o.boardHeight = h;
		
		state.textIds = helpIds;
		
		LinkedPiles fnd = new LinkedPiles();
		fnd.moveRule = 3;
		fnd.configure(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 0; i < 4; i++) {
			// Centers the row, with piles 83 pixels apart, on the board width; with w = 545 the
			// foundations land at x = 100, 183, 266 and 349.
			int x = (w - (4 - i * 2) * 83) / 2 - 6;
			addPile(x, 6, 7, 2, 3, fnd);
		}
		
		fnd = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		fnd.minSize = 2;
		fnd.moveRule = 2;
		fnd.configure(5, 4, true);
		
		for (int i = 0; i < 7; i++) {
			int x = LayoutMath.sumTimesPlus(t ? 15 : 6, 71, i, 6);
			int y = t ? 117 : 127;
			addPile(x, y, 5, 3, t ? 9 : 15, fnd);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 10));
		
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		
		CardPile stk = createFullDeck();
		
		for (int i = 0; i < 7; i++) {
			
			CardPile pile = piles.get(i + 4);
			
			// Stack 0 gets a single card. Stack i gets i cards with the true flag and then five
			// with false, so 1 + (6 + 7 + 8 + 9 + 10 + 11) = 52 cards and the deck is used up.
			if (i > 0) {
				stk.moveCards(pile, i, 1, true);
			}
			
			stk.moveCards(pile, i == 0 ? 1 : 5, 1, false);
		}
	}
}

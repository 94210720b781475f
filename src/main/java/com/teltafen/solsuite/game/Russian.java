/*
 * Lays out four foundations and seven working stacks, then deals the whole deck onto the stacks
 * with no stock left.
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

public class Russian extends SolitaireBoard
{
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_suit_desc,
		R.string.help_ws_multi_move_any,
		R.string.help_gen_empty_king_seq,
		R.string.help_hint,
		R.string.help_hint_long_stacks,
	};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;

		/* Size the view */
		G.boardWidth = 545;
		G.boardHeight = 613;

		/* Set help */
		state.textIds = helpStringIds;
	    
		LinkedPiles tPile;
		LinkedPiles fPile;
		int i;
		
		/** Foundations */
		tPile = new LinkedPiles();
		tPile.moveRule = 3;
		tPile.configure(3, 3, false);
		tPile.checkedOnce = true;
		tPile.sizeLimit = 13;

		// The foundations become piles 0-3, spaced 83 apart from x 106.
		for (i=0; i<4; i++) addPile(106+83*i, 6, 7, 2,3, tPile);
		
		/** Working stacks */
		fPile = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		fPile.minSize = 2;
		fPile.moveRule = 2;
		fPile.configure(4, 4, true);
		
		// The working stacks follow as piles 4-10, which is the range that dealInitialCards and
		// the label expect.
		for (i=0; i<7; i++) addPile(6+77*i, 127, 5, 3,12, fPile);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 10));
		
		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = createFullDeck();
		
		// Stack 0 gets one card. Each stack i from 1 to 6 gets i cards flagged true and then five
		// flagged false, so it holds i+5. In total that is 1 + 21 + 30 = 52, the entire deck.
		for (int i=0; i<7; i++) {
			CardPile start = piles.get(4 + i);
			if (i == 0) {
				pile.moveCards(start, 1, 1, false);
			} else {
				pile.moveCards(start, i, 1, true);
				pile.moveCards(start, 5, 1, false);
			}
		}
	}
}

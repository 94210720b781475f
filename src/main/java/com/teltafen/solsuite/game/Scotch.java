/*
 * Sets up a one-pack game with four foundations and eighteen working stacks, and deals the entire
 * deck onto the stacks with no stock.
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

public class Scotch extends SolitaireBoard
{
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_alt_color_ace_to_king,
		R.string.help_ws_any_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_none,
	};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		final boolean tablet = G.isTablet;
		final boolean stockRight = (G.stockRight == 1);

		final int width = tablet ? 781 : 695;
		final int height = tablet ? 466 : 587;

		/* Size the view */
		G.boardWidth = width;
		G.boardHeight = height;
		
		/* Set help */
		state.textIds = helpStringIds;;
		
		LinkedPiles tPile;
		LinkedPiles fPile;
		int i;
		
		/** Foundations */
		fPile = new LinkedPiles();
		fPile.moveRule = 3; 
		fPile.configure(6, 3, false);
		fPile.checkedOnce = true;
		fPile.sizeLimit = 13;
		 
		for (i=0; i<4; i++) {
			int x;
			int y;
			if (tablet) {
				x = stockRight ? 4 : 691;
				// On tablets the foundations form a column: with height 466, i=0 gives
				// (466-432)/2+6 = 23, and each step adds 108.
				y = (height - (4 - i*2) * 108)/2 + 6;
			} else {
				// Otherwise they are centred in a row: with width 695, i=0 gives 363/2-6 = 175,
				// and each step adds 83.
				x = (width - (4 - i*2) * 83)/2 - 6;
				y = 6;
			}

			addPile(x, y, 7, 2,3, fPile);
		}
		 
		/** Working stacks, two rows of nine */
		 
		tPile = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		tPile.moveRule = 3; 
		tPile.configure(9, 1, false);
 
		for (i=0; i<18; i++) {
			int col = i % 9;
			// The column is i%9 and the row is i/9, so piles 4-12 form the first row and 13-21 the
			// second, matching the two labels.
			addPile((tablet ? 75 : 77)*col + (tablet && stockRight ? 90 : 4), (tablet ? 6 : 127) + (i/9)*230, 5, 3,4, tPile);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 12));
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 13, 21));

		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = createFullDeck();

		for (int i=0; i<18; i++) {
			// The first seventeen stacks get three cards and the last gets one, and 17*3+1 = 52.
			final int j = i < 17 ? 3:1;
			CardPile moveTo = piles.get(i+4);
			pile.moveCards(moveTo, j, 1, false);			
		}
	}
}

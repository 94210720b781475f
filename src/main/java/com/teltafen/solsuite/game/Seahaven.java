/*
 * Sets up a one-pack game with four foundations, ten working stacks and four cells. Each stack is
 * dealt five cards, and only the first two cells get one card each. WorkingRules refuses any drop
 * where the target size plus offset exceeds 6, before the base rule is consulted.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Seahaven extends SolitaireBoard
{
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_seahaven,
		R.string.help_rules,
		R.string.help_fnd_seahaven,
		R.string.help_ws_suit_desc,
		R.string.help_ws_seahaven,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_king_seq,
		R.string.help_cell_any_one,
	};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;

		/* Size the view */
		G.boardWidth = 581;
		G.boardHeight = 536;

		/* Set help */	    
		state.textIds = helpStringIds;;

		LinkedPiles tPile;
		LinkedPiles fPile;
		LinkedPiles cPile;
		int i;
		
		/** Foundations */
		fPile = new LinkedPiles();
		fPile.moveRule = 3;
		fPile.configure(3, 3, false);
		fPile.checkedOnce = true;
		fPile.sizeLimit = 13;
		
		for (i=0; i<4; i++) {
			addPile(c_2.f(i, 2, 483, 12), AppHelpers.rowPosition(i, 2, 404, 6), 7, 2,3, fPile);
			// Each foundation gets its own label, covering only its own index.
			state.addLabel(new HelpLabel(R.string.help_lbl_tower, i, i));
		}

		/** Working stacks */
		
		tPile = new WorkingRules();
		tPile.moveRule = 4;
		tPile.configure(4, 4, true);
		
		// The working stacks become piles 4-13, and the cells that follow become 14-17.
		for (i=0; i<10; i++) addPile(c_2.f(i, 5, 77, 101), AppHelpers.rowPosition(i, 5, 268, 6), 5, 3,5, tPile);

		/** Cells */

		cPile = c_2.j(R.string.help_lbl_working_stacks_v, 4, 13, state);
		cPile.moveRule = 3;
		cPile.configure(1, 2, false);
		
		// The cells reuse the foundations' x positions. y is (i/2+1)*404/3+6, which gives 140 for
		// cells 0-1 and 275 for cells 2-3.
		for (i=0; i<4; i++) addPile(c_2.f(i, 2, 483, 12), (i/2+1)*404/3+6, 5, 2, 3, cPile);

		state.addLabel(new HelpLabel(R.string.help_lbl_cells, 14, 16));
		state.addLabel(new HelpLabel(R.string.help_lbl_cells, 15, 17));

		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = createFullDeck();

		// Ten stacks of five use 50 cards, and cells 14 and 15 take the remaining 2.
		for (int i=0; i<10; i++) {
			final int j = 5;
			CardPile pile2 = piles.get(4+i);
			pile.moveCards(pile2, j, 1, false);			
		}
		
		for (int i=0; i<2; i++) {
			pile.moveCards(piles.get(14+i), 1, 1, false);
		}
	}
	
	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile baseStack, CardPile pile, int n, int offset, int numCards)
		{
			// With offset 0, a target already holding 7 or more cards accepts nothing.
			if (pile.getSize()+offset > 6) {
				return false;
			}
			return super.canDropOnto(baseStack, pile, n, offset, numCards);
		}
	}
}

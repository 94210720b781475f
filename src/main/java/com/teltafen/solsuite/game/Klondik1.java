/*
 * Sets up and deals a board with four foundations at indices 0–3, a waste at 4, a stock at 5
 * linked to that waste, and seven working stacks at 6–12. setupLayout must run before
 * dealInitialCards, because the deal looks piles up by those fixed indices. The static initialized
 * flag is raised by every deal and is never cleared in this class.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Klondik1 extends SolitaireBoard {

	/**
	 * Set to true by each call to dealInitialCards; nothing here resets it, so once any game of
	 * this class is dealt it stays true.
	 */
	public static boolean initialized = false;
	
	public static final int[] helpTopics = {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_alt_color_desc,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_king_seq,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_many,
	};
	
	@Override
	public final void setupLayout() {
		int w = 545;
		int h = 613;
		if (GameActivity.settings.isTablet) {
			w = 599;
			h = 411;
		}
		// A stockRight of 1 puts the foundations on the left and the waste and stock on the right;
		// any other value mirrors that.
		boolean lh = (GameActivity.settings.stockRight == 1);
		GameActivity.settings.boardWidth = w;
		GameActivity.settings.boardHeight = h;
		
		state.textIds = helpTopics;
		
		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		
		//foundations
		for (int i=0; i<4; i++) {
			// Right-aligned case with w = 545: i = 0 gives 545-6-332 = 207, and each next
			// foundation is 83 further right, so the last sits at 456 and leaves a 6-unit margin
			// after an 83 step.
			addPile((lh ? 6+83*i : w-6-83*(4-i)), 6, 7, 2, 3, rules);
		}
		rules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		rules.moveRule = 3;
		
		//waste
		addPile((lh ? w-6-83*2 : 92), 6, 5, 2, 3, rules);
		
		//stock
		rules = new LinkedPiles();
		rules.minSize = 5;
		// Index 4 is the waste added just above, so the waste has to be added before this link is
		// made.
		rules.addLinkedPile(piles.get(4));
		addPile((lh ? w-86 : 6), 6, 3, 2, 3, rules);
		
		rules = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		rules.minSize = 2;
		rules.moveRule = 5;
		rules.configure(7, 4, true);
		
		//workingstacks
		for (int i=0; i<7; i++) {
			addPile(LayoutMath.sumTimesPlus((GameActivity.settings.isTablet ? 15 : 6), 71, i, 6), (GameActivity.settings.isTablet ? 71+46 : 127), 5, 3, (GameActivity.settings.isTablet ? 6 : 12), rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 12));

		moveFinder = new HintFinder(piles, 1);

	}
	
	@Override
	public final void dealInitialCards() {
		
		initialized = true;
		
		//deal working stacks
		CardPile stock = createFullDeck();
		// Stack i gets i cards from the first call (skipped for stack 0) and one more from the
		// second, so the stacks hold 1 to 7 cards and 28 in all.
		for (int i=0; i<7; i++) {
			CardPile p = piles.get(6+i);
			if (i > 0) {
				stock.moveCards(p, i, 1, true);
			}
			stock.moveCards(p, 1, 1, false);
		}

		//remaining cards to the stock
		stock.moveCards(piles.get(5), stock.getSize(), 1, true);
	}
	
}

/*
 * Sets up four foundations at indices 0–3, a waste at 4, a stock at 5 linked to that waste, and
 * six working stacks at 6–11, then deals the whole deck into the stock. The inner WorkingRules
 * class refuses any drop unless the moving card comes from the waste, so the stacks are fed only
 * through the waste.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class LadyBetty extends SolitaireBoard {

	public static final int[] helpTopics = {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_from_stock,
		R.string.help_ws_no_move,
		R.string.help_stk_turn_1_only,
		R.string.help_stk_redeal_none,
	};
	
	@Override
	public final void setupLayout() {
		int w = 522;
		int h = 619;
		boolean lh = (GameActivity.settings.stockRight == 1);

		GameActivity.settings.boardWidth = w;
		GameActivity.settings.boardHeight = h;
		

		state.textIds = helpTopics;

		LinkedPiles rules = c_2.k(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		
		//foundations
		for (int i=0; i<4; i++) {
			// Foundations sit 83 apart, starting at x = 12 when lh is set and at 187 otherwise, so
			// the last one is at 436 in the second case.
			addPile((lh ? 12 : 187) + i*83, 6, 7, 2, 3, rules);
		}
		rules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		rules.moveRule = 3;
		
		//waste
		addPile((lh ? 350 : 92), 6+9, 5, 2, 0, rules);
		
		//stock
		rules = new LinkedPiles();
		rules.minSize = 3;
		// Links the stock to the waste at index 4, added just above.
		rules.addLinkedPile(piles.get(4));
		addPile((lh ? 436 : 6), 6, 2, 2, 3, rules);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));
		
		rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(2, 2, false);

		//workingstacks
		for (int i=0; i<6; i++) {
			// Six stacks at x = 18, 101, ... 433 with a fixed y of 127; the layout ignores the
			// tablet setting.
			addPile((i*83 + 9 + 9), 127, 5, 3, 12, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 6, 11));
		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards() {

		//all cards to the stock
		CardPile stock = createFullDeck();
		// Nothing is dealt to the stacks; the whole deck goes to index 5, the stock.
		stock.moveCards(piles.get(5), stock.getSize(), 1, true);
	}
	
    public class WorkingRules extends LinkedPiles {
        @Override
		public final boolean canDropOnto(CardPile myPile, CardPile oPile, int myPos, int oPos, int cardNum) {
        	// Index 4 is the waste; a card from any other pile is refused before the parent rules
        	// are asked.
        	if (myPile != piles.get(4)) {
        		return false;
        	}
        	return super.canDropOnto(myPile, oPile, myPos, oPos, cardNum);
        }
    }
	
}

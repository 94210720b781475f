/*
 * Lays out and deals a two-deck game with eight foundations, a waste, a stock linked to the waste,
 * and twelve working stacks. setupLayout fixes the indices: foundations 0-7, waste 8, stock 9 and
 * stacks 10-21. dealInitialCards and WorkingRules read piles by those numbers. The deal gives
 * every stack four cards and the stock the rest, and clearMarks changes the stock's base number
 * once its deal count reaches one.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FollowKing extends SolitaireBoard {

	public static final int[] helpTextIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_king_to_ace,
		R.string.help_ws_suit_asc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_from_stk_only,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_once,
	};

    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean stockOnLeft = (options.stockRight==1);
		
		options.boardWidth = 510;
		options.boardHeight = 474;

		state.textIds = helpTextIds;
		
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(4, 4, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i=0; i<8; i++) {
			// Because i%4 repeats, both groups of four share the same x positions: i=0 and i=4 sit
			// at x 95, and i=3 and i=7 at 344.
			addPile(12 + (i%4 + 1)*83, AppHelpers.rowPosition(i, 4, 108, 150), 19, 2, 3, foundations);
		}
		
		// waste
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		waste.moveRule = 3;
		addPile(stockOnLeft ? 178 : 261, 366, 5, 2, 3, waste);
		
		// stock, linked to the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// The waste is read by index, so it must already be at 8; this pile then lands at index 9.
		stock.addLinkedPile(piles.get(8));
		addPile(stockOnLeft ? 261 : 178, 366, 3, 2, 3, stock);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));
		
		// working stacks
		WorkingRules lpStack = new WorkingRules();
		lpStack.moveRule = 3;
		lpStack.configure(3, 2, false);
		int i = 0;
		while (i < 4) {
			// Incrementing before addPile gives x positions 95, 178, 261 and 344 for indices
			// 10-13, matching the foundation columns.
			i++;
			addPile(i*83 + 12, 6, 5, 2, 3, lpStack);
		}

		// two separate stacks on the side
		for (int j=0; j<8; j++) {
			// Adds eight more piles, indices 14-21, under the same lpStack rules; the label below
			// covers only 10-13.
			addPile(AppHelpers.rowPosition(j, 4, 415, 12), c_2.f(j, 4, 108, 6), 5, 2, 3, lpStack);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 13));
		
		moveFinder = new HintFinder(piles, 2);
    }

    @Override
    public final void dealInitialCards() {
	CardPile deck1 = createFullDeck();
	CardPile deck0 = createFullDeck();
	deck0.moveCards(deck1, 52, 1, false);
	deck1.moveCards(deck1, deck1.getSize(), 3, false);
	// 12 stacks x 4 cards = 48 cards are dealt from the merged pile before the remainder goes to
	// the stock.
	for (int i=0; i<12; i++) {
		deck1.moveCards(piles.get(i+10), 4, 1, false);
	}
	deck1.moveCards(piles.get(9), deck1.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int numDeals) {
    	super.clearMarks(numDeals);
    	CardPile stock = piles.get(9);
    	// A deal count of 0 gives base number 3; a count of 1 or more gives 2.
    	stock.setBaseNum(stock.getDealCount()>=1 ? 2 : 3);
    }
    
    /**
     * Only empty drop piles get the extra source check; a non-empty stack goes straight to the
     * inherited rules whatever the drag source.
     */
    public class WorkingRules extends LinkedPiles {
    	@Override
    	public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, 
    			int dragPileCardIndex, int numberToMove, int destBaseNum) {
    		// empty stacks can only be filled from the waste pile
    		if (dropPile.getSize()==0 && dragPile!=FollowKing.this.piles.get(8)) {
    			return false;
    		}
    		return super.canDropOnto(dragPile, dropPile, dragPileCardIndex, numberToMove, destBaseNum);
    	}

    }

}

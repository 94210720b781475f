/*
 * Lays out a one-deck game with four foundations (0-3), a waste (4), a stock (5) linked to the
 * waste, and twelve working stacks (6-17). dealInitialCards gives each stack one card and puts the
 * rest in the stock. When clearMarks gets numDeals 1, it refills each empty working stack with one
 * card, drawing on the waste first and on the stock only once the waste is empty.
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

import java.util.ArrayList;

public class Fortunes extends SolitaireBoard {

	public static final int[] helpTextIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_suit_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_auto_from_stk,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none,
	};

    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean stockOnLeft = (options.stockRight==1);
		
		options.boardWidth = 522;
		options.boardHeight = 348;
	
		state.textIds = helpTextIds;
		
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int j=0; j<4; j++) {
			// The foundations start at x 6 when stockOnLeft is true and at 187 otherwise, 83
			// apart.
			addPile(j*83 + (stockOnLeft ? 6 : 187), 6, 7, 2, 3, foundations);
		}

		//-- waste pile
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		waste.moveRule = 3;
		addPile(stockOnLeft ? 350 : 92, 6, 5, 2, 3, waste);
		
		//-- stock pile, linked to the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// The waste must already be at index 4, so it is added first and this pile lands at 5.
		stock.addLinkedPile(piles.get(4));
		addPile(stockOnLeft ? 436 : 6, 6, 2, 2, 3, stock);
		
		//-- working stacks
		LinkedPiles lpStack = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		lpStack.moveRule = 3;
		lpStack.configure(4, 2, false);
		for (int i=0; i<12; i++) {
			addPile(c_2.f(i, 6, 86, 6), AppHelpers.rowPosition(i, 6, 111, 126), 5, 2, 3, lpStack);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 17));
		
		moveFinder = new HintFinder(piles, 1);
    }

	@Override
	public final void dealInitialCards() {
		CardPile deck0 = createFullDeck();
		int i;
		for (i=0; i<12; i++) {
			deck0.moveCards(piles.get(6+i), 1, 1, false);
		}
		// rest of the deck to the stock
		deck0.moveCards(piles.get(5), deck0.getSize(), 1, true);
	}
	
    @Override
    public final void clearMarks(int numDeals) {
    	super.clearMarks(numDeals);
    	ArrayList<CardPile> piles = this.piles;
    	if (numDeals == 1) {
    		// refill empty working stacks from the waste pile, else from the stock
    		CardPile waste = piles.get(4);
    		CardPile stock = piles.get(5);
    		// Stacks are visited from 6 to 17, so lower ones fill first. With one card in the
    		// waste and stacks 7 and 9 empty, stack 7 gets the waste card and stack 9 one stock
    		// card; a stack stays empty if both piles are.
    		for (int i=0; i<12; i++) {
    			CardPile ws = piles.get(i+6);
    			if (ws.getSize()<=0) {
    				if (waste.getSize()>0) {
    					waste.moveCards(ws, 1, 1, false);
    				} else if (stock.getSize()>0) {
    					stock.moveCards(ws, 1, 1, false);
    				}
    			}
    		}
    	}
    }
    
}

/*
 * Sets up seven working piles (0-6) and a stock (pile 7) that is linked to all of them, dealt from
 * one full deck. WorkingRules counts a pile as within its size limit only when it is empty or
 * holds a complete face-up, same-suit run from king down to ace. Hints come from a
 * SpiderMoveFinder.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Wasp
extends SolitaireBoard {

	public class WorkingRules 
	extends LinkedPiles {

		@Override
		public final boolean matchesSizeLimit(CardPile pile) 
		{
			int size = pile.getSize();
			if (size == 0)
				return true;
			// Any size other than 0 or 13 fails at once, so a 12-card pile is never within the
			// limit.
			if (size != 13)
				return false;
			
			int suit = pile.getCard(0).suit;
			// Value 13 - i puts the king at index 0 and the ace at index 12. One face-down card or
			// one change of suit fails the whole pile.
			for (int i = 0; i < 13; i++)
			{
				Card c = pile.getCard(i);
				if (c.faceDown ||
					c.value != 13-i || 
					c.suit != suit)
					return false;
			}
			
			return true;
		}
	};

	public static final int[] helpStringIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_scorpion,
        R.string.help_rules,
        R.string.help_ws_suit_desc,
        R.string.help_ws_multi_move_any,
        R.string.help_gen_empty_any_seq,
        R.string.help_stk_scorpion,
        R.string.help_hint,
        R.string.help_hint_long_stacks,
    };
    
	@Override
	public final void setupLayout() 
	{
		GameOptions app = GameActivity.settings;
		boolean isTablet = app.isTablet;
        boolean stkRight  = app.stockRight == 1;
		int bw = isTablet ? 703 : 545;
		int bh = isTablet ? 588 : 709;
		app.boardWidth = bw;
		app.boardHeight = bh;
		state.textIds = helpStringIds;
		
		int index, x, y;
		WorkingRules ws;
		LinkedPiles fndto;
		
		// Working Piles (7)
		
		ws = new WorkingRules();
		ws.minSize = 2;
		ws.moveRule = 2;
		ws.configure(4, 2, true);
		
		for (index = 0; index < 7; index++)
		{
			y = (isTablet ?  6 : 127);
			x = (isTablet && !stkRight ? 104 : 6) + index*(71 + (isTablet ? 15 : 6));
			addPile(x,y,5,4,15,ws);
		}
		
		fndto = c_2.j(R.string.help_lbl_working_stacks, 0,  6, state);
		fndto.minSize = 5;
		// Each working pile, 0-6, is linked to the stock added below as pile 7.
		for (index = 0; index < 7; index++)
		{
	        CardPile o =piles.get(index);
	        fndto.addLinkedPile(o);	
		}
		y = isTablet ? 102 : 6;
		x = 6 + (isTablet ? (stkRight ? bw - 86 : 6) : 231);
		addPile(x, y, 2, 2, 3, fndto);
			
	    HelpLabel lb = new HelpLabel(R.string.help_lbl_stock, 7, 7);
	    state.addLabel(lb);
	    
    	moveFinder = new SpiderMoveFinder(piles, 7, true, false);
	}

	@Override
	public final void dealInitialCards() 
	{
		CardPile wp = createFullDeck();
		CardPile ws;
    	
    	for (int i = 0; i < 7; i++)
    	{
    		ws = piles.get(i);
    		// Piles 0-3 get 3 cards with the flag true, then 4 with false. Piles 4-6 get 4 + 3 = 7
    		// with false, 49 cards in all before the rest goes to the stock.
    		if (i < 4)
    			wp.moveCards(ws, 3, 1, true);
    		wp.moveCards(ws, 4 + ((i < 4) ? 0 : 3), 1, false);
    	}

		wp.moveCards(piles.get(7), wp.getSize(), 1, true);
    	
	}

}

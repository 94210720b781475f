/*
 * Builds a two-deck board with eight foundations (piles 0-7), a pile 8, a stock (pile 9) and eight
 * working piles (10-17) dealt one card each. FoundationRules takes a king on an empty foundation,
 * then same-suit cards one higher, wrapping from king to ace, and keeps each suit inside one
 * adjacent pair of foundations. Each clearMarks call sets the stock's base number from its deal
 * count. It then gives any empty working pile one card from pile 8, or from the stock once pile 8
 * is empty.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class TwinQueens
extends SolitaireBoard {

	public class FoundationRules
	extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile pile, CardPile pile2, int n, int n2, int n3) 
		{
			Card anything = pile.getCard(n);
			int size = pile2.getSize();
			if (size >= 13)
				return false;

			if (size > 0)
			{
				Card anything2 = pile2.getTopCard();
				// Values wrap modulo 13: an ace follows a king because (13 + 1) % 13 = 1. A full
				// foundation therefore runs king, ace, two, up to the queen as its 13th card.
				if (anything.value % 13 != (anything2.value + 1) % 13 ||
					anything.suit != anything2.suit)
					return false;
			}
			else 
			{
				if (anything.value != 13)
					return false;
				
				// A king's suit must fill exactly the pair of foundations it starts in
				int suit = anything.suit;
				TwinQueens tg = TwinQueens.this;
				int s = tg.piles.indexOf(pile2);
				// Foundations pair by index / 2 (0-1, 2-3, 4-5, 6-7). For example, a king dropped
				// on pile 3 is refused if pile 2 starts with another suit, or if pile 5 starts
				// with the king's suit.
				for (int i = 0; i < 8; i++)
				{
					CardPile ws = tg.piles.get(i);
					if (ws.getSize() != 0)
						if ((ws.getCard(0).suit == suit) !=
						    (i/2 == s/2))
									return false;
				}
			}
			return super.canDropOnto(pile, pile2, n, n2, n3);
		}
	}
	
    public static final int[] helpStringIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_twin_queens,
        R.string.help_fnd_twin_queens_2,
        R.string.help_ws_suit_desc,
        R.string.help_gen_empty_auto_from_stk,
        R.string.help_stk_turn_1,
        R.string.help_stk_redeal_once,
    };

	@Override
	public final void setupLayout() {
		GameOptions app = GameActivity.settings;
		boolean isTablet = app.isTablet;
		boolean stkRight = app.stockRight == 1;
		int bw = isTablet ? 564 : 377;
		int bh = isTablet ? 456 : 582;
		app.boardWidth = bw;
		app.boardHeight = bh;
		state.textIds = helpStringIds;
		int x, y, index;
        HelpLabel label;
		LinkedPiles fndto;
        
		// Foundations
		
		fndto = new FoundationRules();
		fndto.moveRule = 3;
		fndto.configure(2, 4, false);
		fndto.checkedOnce = true;
		fndto.sizeLimit = 13;
		for (index = 0; index < 8; index++)
		{
			x = 107 + (index % 2) * 86 + (!stkRight && isTablet ? 187 : 0);
			y = AppHelpers.rowPosition(index, 2, 111, 6);
			addPile(x, y, 19, 2, 3, fndto);
		}

		fndto = c_2.j(R.string.help_lbl_foundations, 2, 3, state);
		fndto.moveRule = 3;
		x =    isTablet ? 6 + (stkRight ? bw - 178 : 86) : (stkRight ? 107 : 193);
		y = isTablet ? 172 : 465;
		addPile(x, y, 5, 2, 3, fndto);

		// Stock
		
		fndto = new LinkedPiles();
		fndto.minSize = 5;
		// The stock, added next as pile 9, is linked to pile 8.
		fndto.addLinkedPile(piles.get(8));
		x = isTablet ? (stkRight ? (bw-86) : 6) : (stkRight ? 193 : 107);
		y = isTablet ? 172 : 465;
		addPile(x, y, 3, 2, 3, fndto);
		
		LinkedPiles n = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		n.moveRule = 3;
		// This one rules object is shared by all eight working piles added below as piles 10-17.
		n.configure(4, 2, false);
		
		// Working Piles
		
		for (index = 0; index < 8; index++)
		{
			x = 6 + (isTablet && !stkRight ? 187 : 0) + (index % 2) * 288;
			y = AppHelpers.rowPosition(index, 2, 111, 6);
			addPile(x, y, 5, 2, 3, n);
		}
		
		// Other Labels
		
		label = new HelpLabel(R.string.help_lbl_working_stacks_v, 14, 14);
		state.addLabel(label);
		label = new HelpLabel(R.string.help_lbl_working_stacks_v, 15, 15);
		state.addLabel(label);
		
		moveFinder = new HintFinder(piles, 1);
	}


	@Override
	public final void dealInitialCards() {
		
		CardPile wp = createDecks(2);
		CardPile ws;
    	
    	for (int i = 0; i < 8; i++)
    	{
    		ws = piles.get(10+i);
    		wp.moveCards(ws, 1, 1, false);
    	}
    	// Pile 8 starts empty, and everything left after the eight working cards goes to the
    	// stock.
    	wp.moveCards(piles.get(9), wp.getSize(), 1, true);
    	
	}
	
	@Override
	public final void clearMarks(int n) 
	{
		super.clearMarks(n);
		
		// The stock's base number depends on whether it has been redealt
		
		CardPile stock   = piles.get(9);
		CardPile reserve = piles.get(8);
		// A deal count of 0 gives base number 3; a count of 1 or more gives 2.
		int baseNum = stock.getDealCount() >= 1 ? 2 : 3;
		stock.setBaseNum(baseNum);
		
		// re-fill working piles from reserve (or stock)

		CardPile ws;
    	for (int i = 0; i < 8; i++)
    	{
    		ws = piles.get(10+i);
    		// Only empty working piles are refilled, one card each, so a single call can take up
    		// to eight cards.
    		if (ws.getSize() > 0) continue;
          
    		if (reserve.getSize() > 0)
    			reserve.moveCards(ws, 1, 1, false);
    		else if (stock.getSize() > 0)
    			stock.moveCards(ws, 1, 1, false);
    	}
	}

}

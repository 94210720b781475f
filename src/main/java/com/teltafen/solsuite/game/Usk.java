package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Usk
extends SolitaireBoard {

	// Stock rules: a redeal gathers the working piles back into
	// the stock and deals them out again
	
	public class StockRules 
	extends LinkedPiles {

		@Override
		public final int applyLinkedMoves(CardPile pile, int n, int b) 
		{
			// Only a stock whose base number is still 3 redeals. After the first redeal
			// clearMarks sets it to 2, and this returns 1 without moving anything.
			if (pile.getBaseNum() != 3) 
				return 1;

			// Cards are collected into this pile starting from the highest index before the
			// redeal.
			for (int i = 10; i >= 0; i--)
			{
				CardPile ws = Usk.this.piles.get(4+i);
				if (ws.getSize() > 0)
					ws.moveCards(pile, ws.getSize(), 2, true);
			}
			
			// Deals round-robin from the left, capping pile 4+j at min(10-j, 8):
			// 8,8,8,7,6,5,4,3,2,1 = 52. Caps shrink to the right, so once one pile is full every
			// later one is too, and the inner break ends the round. Eight rounds cover the largest
			// cap.
			for (int i = 0; i < 8; i++)
			{
				if (pile.getSize() == 0) 
					break;
				
				for (int j = 0; j < 10; j++)
				{
					if (pile.getSize() == 0) break;
					
					CardPile ws = Usk.this.piles.get(4 + j);
					if (ws.getSize() >= Math.min(10-j,8))
						break;
					
					pile.moveCards(ws, 1, 1, false);
				}
			}
			
			// Counting the deal is what drops the base number to 2, which allows only one redeal.
			pile.setDealCount(pile.getDealCount()+1);
			
			return 3;
		}
	};
	
	
    public static final int[] helpStringIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_ws_alt_color_desc,
        R.string.help_ws_multi_move,
        R.string.help_gen_empty_king_only,
        R.string.help_stk_usk,
        R.string.help_stk_heap,
    };

	@Override
	public final void setupLayout() 
	{
		GameOptions app = GameActivity.settings;
		boolean stkRight  = app.stockRight == 1;
		boolean isTablet  = app.isTablet;
		
		int bw = 776;
		// 42 + 96*5 = 522 on tablets, and 42 + 96*7 = 714 otherwise.
		int bh =  42 + 96*(isTablet ? 5 : 7);
		app.boardWidth = bw;
		app.boardHeight = bh;
		state.textIds = helpStringIds;
				
		int i, x, y;
		LinkedPiles fndto;
		
		// Foundations
		
		fndto = new LinkedPiles();
		fndto.moveRule = 3;
		fndto.configure(3, 3, false);
		fndto.checkedOnce = true;
		fndto.sizeLimit = 13;
		y = 6;
		for (i = 0; i < 4; i++)
		{
			x = 222 + i*86;
			addPile(x, y, 7, 2, 3, fndto);
		}
		
		// Working piles
		
		fndto = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		fndto.moveRule = 5;
		fndto.configure(7, 4, true);
		y = 6+120;
		for (i = 0; i < 10; i++)
		{
			x = 6 + i*77;
			addPile(x, y, 5, 3, isTablet ? 9 : 15, fndto);
		}
		
		// Working piles label, then the stock

		HelpLabel tl = new HelpLabel(R.string.help_lbl_working_stacks, 4, 13);
		state.addLabel(tl);
		
		x = stkRight ? 690 : 6;
		y = 6;
		// Added last, the stock is pile 14, which clearMarks reads.
		addPile(x, y, 3, 2, 0, new StockRules());
	
		// Shuffle label 
		
		tl = new HelpLabel(R.string.help_lbl_shuffle, 14, 14);
		state.addLabel(tl);
		
		// Hints
		
		moveFinder = new HintFinder(piles, 1);
	}


	@Override
	public final void dealInitialCards() 
	{
		CardPile wp = createFullDeck();
    	
    	// This uses the same caps as the redeal: eight cards on each of the first three piles,
    	// then one fewer per pile down to one. The whole deck is used.
    	for (int i = 0; i < 10; i++)
    		wp.moveCards(piles.get(4+i), Math.min(10-i,8), 1, false);
    	
	}

	@Override
	public final void clearMarks(int n) 
	{
		super.clearMarks(n);
		
		// The stock's base number drops once it has been redealt
		
		CardPile stock   = piles.get(14);
		int baseNum = stock.getDealCount() >= 1 ? 2 : 3;
		stock.setBaseNum(baseNum);
	}

}

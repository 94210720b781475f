package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class VirginiaReel
extends SolitaireBoard {
	
	public class FoundationRules
	extends LinkedPiles {

		/**
		 * A pile in foundation row i is built from i+2 in steps of three within one suit. Row 0
		 * holds 2, 5, 8, J, row 1 holds 3, 6, 9, Q, and row 2 holds 4, 7, 10, K. Any correct
		 * prefix counts, but the reserve row (3) never does.
		 */
		public static boolean isFilledRun(CardPile pile, int i)
		{
			int size = pile.getSize();
			if (size == 0 || i == 3)
				return false;
			
			int suit = pile.getCard(0).suit;
			for (int j = 0; j < size; j++)
			{
				Card c = pile.getCard(j);
				if ( c.value != j*3 + (i+2) || c.suit != suit )
					return false;
			}
			return true;
		}
		
		@Override
		public final boolean canDropOnto(CardPile pile, CardPile pile2, int n, int n2, int n3) 
		{
			VirginiaReel vr = VirginiaReel.this;
			// Piles are grouped eight per row. Piles 0–23 are foundations, 24–31 the reserve, and
			// 32 the stock (row 4).
			int r = vr.piles.indexOf(pile2) / 8;

			// Only the three foundation rows accept drops
			
			if (r >= 3)
				return false;

			// Can only drop a card matching value

			Card top = pile.getTopCard();
			Card top2 = pile2.getTopCard();
			if (top2 == null)
			{
				// An empty foundation takes only its row's base card.
				if (top.value != r + 2)
					return false;
			}
			else 
			{
				int v2 = top2.value;
				// Swap case: the moved card is this row's base, and the lone card here is the
				// source row's base. The move is recorded, and clearMarks then sends the
				// lower card to the emptied source. For example, a 3 moved from row 0 onto a lone
				// 2 in row 1 leaves the 3 in row 1 and the 2 in row 0.
				if (top.value == r+2 && pile2.getSize()  == 1)
				{
					// dropping card onto initial card of row
					
					int i = vr.piles.indexOf(pile) / 8;
					if (i >= 3) return false;
					if (v2 != i + 2)
						return false;

					vr.pendingPile = pile2;
					vr.pendingDest = pile;
				}
				else
				{
					// Allow dropping 3 higher on a filled row
					
					if (!isFilledRun(pile2, r) || top.value != v2+3 || 
						 top.suit != top2.suit)
						 return false;
				}
			}
			return super.canDropOnto(pile, pile2, n, n2, n3);
		}
		
		@Override
		public final boolean canMoveSequence(CardPile pile, int n, int n2) 
		{
			int i = VirginiaReel.this.piles.indexOf(pile);
			// A correctly built foundation run cannot be moved away.
			if (isFilledRun(pile, i/8))
				return false;
			return super.canMoveSequence(pile, n, n2);
		}

		@Override
		public final int applyLinkedMoves(CardPile pile, int n, int b) {
			// Only a top ace is taken off. Any other pile is left alone and reports 1.
			if (pile.getSize() == 0 || pile.getTopCard().value != 1) return 1;
			pile.removeCards(1);
			return 3;
		}
		
	}
	
	
    public static final int[] helpStringIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_virginia_reel,
        R.string.help_fnd_virginia_reel_2,
        R.string.help_fnd_virginia_reel_3,
        R.string.help_fnd_virginia_reel_4,
        R.string.help_fnd_virginia_reel_5,
        R.string.help_fnd_virginia_reel_6,
        R.string.help_res_begin_1s,
        R.string.help_res_move_fnd,
        R.string.help_stk_deal_res,
    };

	/**
	 * Set by the swap case in canDropOnto, and always cleared on the next clearMarks.
	 */
	public CardPile pendingPile = null;
	public CardPile pendingDest = null;
	
	@Override
	public final void setupLayout() 
	{
		GameOptions app = GameActivity.settings;
		boolean stkRight = app.stockRight == 1; 

		int bw = 771;
		int bh = 438;
		app.boardWidth = bw;
		app.boardHeight = bh;
		state.textIds = helpStringIds;

		int i, x, y;
		LinkedPiles fndto, n;
		HelpLabel l;

		// foundation piles (3 sets of 8 = 24 foundations)
		
		fndto = new FoundationRules();
		fndto.moveRule = 3;
		fndto.configure(2, 2, false);
		fndto.checkedOnce = true;
		fndto.sizeLimit = 4;
		for (i = 0; i < 24; i++)
		{
			x = (stkRight ? 12 : 104) + (i%8)*83;
			y = 6 + 108*( (i/8) );
			addPile(x, y, (i/8)+8, 2, 3, fndto);
		}
		
		// Label for all those foundations
		
		l = new HelpLabel(R.string.help_lbl_foundations, 0, 23);
		state.addLabel(l);
		
		// Reserve piles
		
		fndto = new FoundationRules();
		fndto.moveRule = 3;
		for (i = 0; i < 8; i++)	{
			x = (stkRight ? 12 : 104) + (i%8)*83;
			y = 330;
			addPile(x, y, 5, 2, 3, fndto);
		}
		
		// Stock
		n = c_2.j(R.string.help_lbl_reserve, 24, 31, state);
		n.minSize = 5;
		for (i = 0; i < 8; i++)
		{
			n.addLinkedPile(piles.get(24+i));
		}
		x = stkRight ? 685 : 6;
		y = 330;
		addPile(x, y, 2, 2, 3, n);

		c_2.o(R.string.help_lbl_stock, 32, 32, state);
	}

	@Override
	public final void dealInitialCards() {
    	// Two packs are built here, with suit i%4+1 over eight passes giving each suit twice. The
    	// skipped 2 of suit 1, 3 of suit 2 and 4 of suit 3 are the starters placed on piles 0, 8
    	// and 16, so 101 cards go into wp.
    	CardPile wp = new CardPile(layout.getContext());
    	for (int i = 0; i < 8; i++)
    	{
    		for (int j = 1; j <= 13; j++)
    		{
    			if (i < 3 && j == i+2)
    				continue;
    			wp.addCard(new Card(i%4 + 1, j, true));
    		}
    	}
    	wp.moveCards(wp, wp.getSize(), 3, true);
    	
    	// Every pile except the three starters gets one card (29 in all), leaving 72 for the
    	// stock, pile 32.
    	for (int i = 0; i < 32; i++)
    	{
    		CardPile ws = piles.get(i);
    		if (i < 24 && i % 8 == 0)
    		{
    			Card e = new Card(i/8 + 1, i/8 + 2, false);
    			ws.addCard(e);
    		}
    		else
    			wp.moveCards(ws, 1, 1, false);
    	}
 
    	wp.moveCards(piles.get(32), wp.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int n) 
	{
		super.clearMarks(n);
		
		if (pendingPile != null && pendingDest != null)
		{
			// The swap happens only if the drop left exactly two cards here and emptied the
			// source. Otherwise it is abandoned.
			if (pendingPile.getSize() == 2 && 
				pendingDest.getSize() == 0)
			{
				Card top = pendingPile.getCard(0);
				Card above = pendingPile.getCard(1);
				pendingPile.removeCards(2);
				pendingPile.addCard(above);
				pendingDest.addCard(top);
			}
			pendingPile = null;
			pendingDest = null;
		}
	}


}

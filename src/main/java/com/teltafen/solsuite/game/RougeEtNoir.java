package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

/**
 Rouge Et Noir

 <pre>

 Layout
 ------

 P0 -- P7	foundations

 P8 -- P17	working stacks

 P18		stock

 2 packs of cards
 </pre>

 A face-up K..A run of alternating colours at the end of a working stack
 is moved to one of the foundations P4 -- P7.
 */
public class RougeEtNoir extends SolitaireBoard
{
    public static final int[] helpTextIds =
    {
		R.string.help_objective,					R.string.help_obj_all_to_foundations,		R.string.help_obj_2pack,
        R.string.help_rules,						R.string.help_fnd_rouge_noir,				R.string.help_fnd_rouge_noir_2,
        R.string.help_ws_alt_color_desc,			R.string.help_ws_multi_move,				R.string.help_gen_empty_king_seq,
        R.string.help_ws_rouge_noir,				R.string.help_stk_deal_ws
    };

	/**
	 * These rules apply to P0..P3 only. An empty foundation refuses a card once two of P0..P3
	 * already start with its colour, so the four split two per colour.
	 */
	public class FoundationRules extends LinkedPiles
    {
		@Override
		final public boolean isValidMove(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			Card card = src.cardAt(index);
        	if(dest.getSize() == 0)
            {
            	// at most two of the first four foundations may start with the same colour
            	int used = 0;
            	for(int i = 0; i < 4; i++)
                {
					CardPile pile = piles.get(i);
					if(pile.getSize() == 0)
						continue;
					Card c = pile.cardAt(0);
					if(c.getColor() == card.getColor())
						used++;
	        	}
				if(used >= 2)
					return false;
	        }
            else
            {
				// same colour as the top card
				Card dst = dest.getTop();
	        	if(card.getColor() != dst.getColor())
	        		return false;
	        }
			return super.isValidMove(src, dest, index, count, ctx);					
		}
	}

	@Override
	public final void setupLayout()
    {
        GameSettings gset = GameActivity.settings;
        boolean compact = gset.compact;
		boolean b = (gset.handedness == 1);

		// The table is 96*5+42 = 522 high when compact and 96*7+42 = 714 otherwise.
		int h = 96 * (compact ? 5 : 7) + 42;

        gset.tableWidth = 842;
        gset.tableHeight = h;

        layout.helpIds = helpTextIds;
        
        LinkedPiles rules = new FoundationRules();
		rules.dragMode = 3;
		rules.configure(8, false, 3);
		rules.circular = true;
		rules.wrapLimit = 13;

		for(int i = 0; i < 8; i++) {
			// P4..P7 get plain rules without the colour checks.
			if(i == 4) {
				rules = new LinkedPiles();
		        rules.circular = true;
				rules.wrapLimit = 13;
			}
			// Without the handedness flag, foundations span x 151..732 with the stock at 30; with
			// it, they span 30..611 with the stock at 720.
			placePile(i*83 + (b ? 30 : 151), 6, i < 4 ? 7 : 4, 2, 3, rules);
		}

		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, layout);
		rules.pileType = 2;
		rules.dragMode = 5;
		rules.configure(7, true, 4);
		for(int i = 0; i < 10; i++)
			placePile(i * 83 + 12, 126, 5, 3, (compact ? 9 : 15), rules);

		rules = c_2.j(R.string.help_lbl_working_stacks, 8, 17, layout);
		// The stock P18 is linked to all ten working stacks, P8..P17.
		rules.pileType = 5;
		for(int i = 0; i < 10; i++)
			rules.addPile(piles.get(i+8));

		placePile(b ? 720 : 30, 6, 2, 2, 3, rules);
		c_2.o(R.string.help_lbl_stock, 18, 18, layout);
	}

	@Override
	public final void dealInitialCards()
    {
		CardPile deck = createDeck();
		CardPile tmp = createDeck();
		tmp.moveTo(deck, 52, 1, false);

		deck.moveTo(deck, deck.getSize(), 3, false);

		// deal the working stacks
		for(int i = 0; i < 9; i++)
        {
			// For stacks up to P14, 7-i cards are dealt with the flag set, then one with it clear.
			// P8 gets 8 cards, P14 gets 2, P15 and P16 get 1 each and P17 none: 37 in all, with
			// the rest going to P18.
			CardPile dest = piles.get(i + 8);
			if(i < 7)
				deck.moveTo(dest, 7 - i, 1, true);
			deck.moveTo(dest, 1, 1, false);
		}

		deck.moveTo(piles.get(18), deck.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int event)
    {
		super.clearMarks(event);

		nextStack:
		for(int i = 0; i < 10; i++)
        {
			CardPile src, dest;
			dest = piles.get(i + 8);
			int n = dest.getSize();
			// Fewer than 13 cards cannot hold a full run.
			if(n < 13)
				continue;

			int a = 4;
			int b = 8;
			// the last 13 cards must run K..A face up in alternating colours
			int t = dest.getTop().getColor();
			// The card at r must have rank n-r, so the King is at n-13 and the Ace on top. t
			// starts as the Ace's colour; the King is 12 steps away, an even number, so it shares
			// that colour.
			int r = n - 13;
			for(; r<n; r++)
            {
				int k = dest.cardAt(r).rank;
				if(k != n-r || dest.cardAt(r).getColor() != t || dest.cardAt(r).faceDown)
					continue nextStack;
				// Colours alternate between 3 and 2, one card to the next.
				if(t == 3)
					t = 2;
				else
					t = 3;
			}
			
			// sequence can be removed
			src = null;
			t = dest.getTop().getColor();
			int count = 0;
			// This scans P4..P7 up to the first empty pile, which becomes src. count is how many
			// filled piles before it have a bottom card of the run's colour.
			for(int i2 = a; i2 < b; i2++)
            {
				src = piles.get(i2);
				if(src.getSize() == 0)
					break;
				if(src.cardAt(0).getColor() == t)
					count++;
			}

			// The run moves only while fewer than two of P4..P7 hold its colour; otherwise it
			// stays on the stack.
			if(count < 2)
            {
				dest.moveTo(src, 13, 1, false);
			}			
		}
	}
}

/*
 * Sets up a two-pack board of eight foundations, ten working stacks and a stock, deals it, and
 * after each clearMarks moves any complete run of thirteen from a working stack to a foundation.
 * Only the first four foundations use FoundationRules, which limit starting groups and keep each
 * pile to one group. The other four use a plain LinkedPiles and are where clearMarks places the
 * runs. Pile indices follow the order of the addPile calls.
 */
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

	public class FoundationRules extends LinkedPiles
    {
		@Override
		final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			Card card = src.getCard(index);
        	if(dest.getSize() == 0)
            {
            	// at most two of the first four foundations may start with the same colour
            	int used = 0;
            	// Only P0 to P3 are counted, whatever dest is, and empty ones are skipped; once
            	// two of them already match the card's group, the card is refused.
            	for(int i = 0; i < 4; i++)
                {
					CardPile pile = piles.get(i);
					if(pile.getSize() == 0)
						continue;
					Card c = pile.getCard(0);
					if(c.getGroup() == card.getGroup())
						used++;
	        	}
				if(used >= 2)
					return false;
	        }
            else
            {
				// same colour as the top card
				Card dst = dest.getTopCard();
	        	if(card.getGroup() != dst.getGroup())
	        		return false;
	        }
			return super.canDropOnto(src, dest, index, count, ctx);					
		}
	}

	@Override
	public final void setupLayout()
    {
        GameOptions gset = GameActivity.settings;
        boolean compact = gset.isTablet;
		boolean b = (gset.stockRight == 1);

		// Tablets get 96*5+42 = 522 pixels of height, other devices 96*7+42 = 714.
		int h = 96 * (compact ? 5 : 7) + 42;

        gset.boardWidth = 842;
        gset.boardHeight = h;

        state.textIds = helpTextIds;
        
        LinkedPiles rules = new FoundationRules();
		rules.moveRule = 3;
		rules.configure(8, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		for(int i = 0; i < 8; i++) {
			// From P4 on, the foundations get a new plain LinkedPiles with no extra drop check.
			if(i == 4) {
				rules = new LinkedPiles();
		        rules.checkedOnce = true;
				rules.sizeLimit = 13;
			}
			addPile(i*83 + (b ? 30 : 151), 6, i < 4 ? 7 : 4, 2, 3, rules);
		}

		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		rules.minSize = 2;
		rules.moveRule = 5;
		rules.configure(7, 4, true);
		for(int i = 0; i < 10; i++)
			addPile(i * 83 + 12, 126, 5, 3, (compact ? 9 : 15), rules);

		rules = c_2.j(R.string.help_lbl_working_stacks, 8, 17, state);
		rules.minSize = 5;
		// The stock is linked to every working stack, P8 to P17.
		for(int i = 0; i < 10; i++)
			rules.addLinkedPile(piles.get(i+8));

		addPile(b ? 720 : 30, 6, 2, 2, 3, rules);
		c_2.o(R.string.help_lbl_stock, 18, 18, state);
	}

	@Override
	public final void dealInitialCards()
    {
		CardPile deck = createFullDeck();
		CardPile tmp = createFullDeck();
		tmp.moveCards(deck, 52, 1, false);

		deck.moveCards(deck, deck.getSize(), 3, false);

		// deal the working stacks
		for(int i = 0; i < 9; i++)
        {
			CardPile dest = piles.get(i + 8);
			// Only P8 to P16 are dealt. The first seven take 7-i cards with the true flag, then
			// one more with false, so i = 0 gives 8 cards and i = 6 gives 2. P15 and P16 get one
			// each, P17 starts empty, and 37 cards are used in all.
			if(i < 7)
				deck.moveCards(dest, 7 - i, 1, true);
			deck.moveCards(dest, 1, 1, false);
		}

		// All remaining cards go to the stock, P18.
		deck.moveCards(piles.get(18), deck.getSize(), 1, true);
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
			if(n < 13)
				continue;

			// a and b limit the search to foundations P4 to P7.
			int a = 4;
			int b = 8;
			// the last 13 cards must run K..A face up in alternating colours
			int t = dest.getTopCard().getGroup();
			// r walks from the 13th card from the end up to the top, and the card at r must have
			// value n-r. With n = 20, the card at r = 7 must be 13 and the top card must be 1.
			int r = n - 13;
			for(; r<n; r++)
            {
				int k = dest.getCard(r).value;
				if(k != n-r || dest.getCard(r).getGroup() != t || dest.getCard(r).faceDown)
					continue nextStack;
				if(t == 3)
					t = 2;
				else
					t = 3;
			}
			
			// sequence can be removed
			src = null;
			t = dest.getTopCard().getGroup();
			int count = 0;
			// The scan stops at the first empty foundation, so src ends up on that pile, or on P7
			// if none is empty; count holds how many of the piles before it start with the top
			// card's group.
			for(int i2 = a; i2 < b; i2++)
            {
				src = piles.get(i2);
				if(src.getSize() == 0)
					break;
				if(src.getCard(0).getGroup() == t)
					count++;
			}

			// For example, if P4 starts with the same group as the top card and P5 is empty, count
			// is 1 and the run moves to P5.
			if(count < 2)
            {
				dest.moveCards(src, 13, 1, false);
			}			
		}
	}
}

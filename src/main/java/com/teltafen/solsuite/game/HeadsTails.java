package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;

import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.MoveFinder;

/**
 Heads & Tails

 <pre>
 Layout
 ------

 P0 -- P7	foundations

 P8 -- P23	working stacks, 2 rows of 8

 P24 -- P31	reserve, 11 cards each

 2 packs of cards
 </pre>

 An empty working stack is refilled from the reserve pile in its column.
 */
public class HeadsTails extends SolitaireBoard
{
	// help text ids
    public static final int[] helpTextIds =
    {
		R.string.help_objective,					R.string.help_obj_all_to_foundations,		R.string.help_obj_2pack,
        R.string.help_rules,						R.string.help_fnd_lr_half_ace_to_king,		R.string.help_ws_suit_adj,
        R.string.help_ws_single_move,				R.string.help_res_begin_11s,				R.string.help_res_heads_tails,
        R.string.help_res_heads_tails_2,
    };

    /**
     * An empty foundation refuses a card of the same suit and rank as the bottom card of another
     * foundation. With two packs every card exists twice, so the two copies cannot each start a
     * foundation.
     */
    public class FoundationRules extends LinkedPiles
    {
		@Override
		final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			Card card = src.getCard(index);

			if(dest.getSize() == 0)
            {
	        	// a new foundation may not start with the card that starts another foundation
	        	for(int i = 0; i < 8; i++)
                {
					CardPile pile = piles.get(i);
	        		// src is skipped so that a foundation's own bottom card, when moved off it, is
	        		// not matched against itself.
	        		if(pile == dest || pile == src)
	        			continue;
					if(pile.getSize() == 0)
						continue;
					Card c = pile.getCard(0);
					if(c.suit != card.suit)
						continue;
					if(c.value == card.value)
						return false;
	        	}
	        }
			return super.canDropOnto(src, dest, index, count, ctx);					
		}
	}

    /**
     * Cards build in the same suit, one rank apart either way. A difference of 12 joins Ace (1)
     * and King (13). An empty stack takes whatever the base rules allow.
     */
    public class WorkingRules extends LinkedPiles
    {
		@Override
		final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			Card card = src.getCard(index);
			Card dst = dest.getTopCard();
			if (dst != null)
			{
				if(card.suit != dst.suit)
		    		return false;
		    	int rank = Math.abs(card.value - dst.value);
		    	if(rank != 1 && rank != 12)
		    		return false;
			}
			return super.canDropOnto(src, dest, index, count, ctx);					
		}
	}

    public class ReserveRules extends LinkedPiles
    {
        /**
         * One reserve card goes to the first empty working stack, searching from P8. clearMarks
         * refills an empty stack from its own column's reserve, so a stack is only left empty here
         * once that reserve is used up. Returns 3 when a card moved and 1 otherwise.
         */
        @Override
        final public int applyLinkedMoves(CardPile src, int x, int y)
        {
        	if(src.getSize() == 0)
        		return 1;

        	// find empty pile
        	for(int i = 0; i < 16; i++)
            {
        		CardPile pile = piles.get(8 + i);
        		if(pile.getSize() > 0)
        			continue;

        		src.moveCards(pile, 1, 1, false);
        		return 3;
        	}
        	return 1;
        }
	}

	@Override
	public final void setupLayout()
    {
        GameOptions gset = GameActivity.settings;
        gset.boardWidth = 676;
        gset.boardHeight = 459;

        state.textIds = helpTextIds;
        
        // P0..P3 and P4..P7 get separate rule objects with different configure arguments.
        LinkedPiles rules = new FoundationRules();
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		int x = 12;
		for(int i = 0; i < 4; i++)
        {
			addPile(x + i * 83, 6, 7, 2, 3, rules);
		}

		rules = new FoundationRules();
		rules.configure(4, 4, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		for(int i = 4; i < 8; i++)
			addPile(x + i * 83, 6, 19, 2, 3, rules);

		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));
		
		rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(2, 1, false);

		// The stacks are laid out in two rows: y = 96 + 216*(i/8) + 27 puts P8..P15 at 123 and
		// P16..P23 at 339, with the reserve row at 231 between them.
		for(int i = 0; i < 16; i++)
        {
			addPile(c_2.f(i, 8, 83, 12), 96 + 108 * 2 * (i/8) + 27, 5, 2, 3, rules);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 16, 23));

		rules = new ReserveRules();
		for(int i = 0; i < 8; i++)
			addPile(x + i * 83, 231, 5, 2, 3, rules);

		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 24, 31));

		// The stock dealer only covers the reserve, P24..P31.
		MoveFinder stockDealer = new HintFinder(piles, 1);
		moveFinder = stockDealer;
		stockDealer.fromIndex = 24;
		stockDealer.toIndex = 31;
	}

	@Override
	public final void dealInitialCards()
    {
		CardPile deck = createFullDeck();
		CardPile tmp = createFullDeck();
		tmp.moveCards(deck, 52, 1, false);

		deck.moveCards(deck, deck.getSize(), 3, false);
		// Each column gets one card per row and 11 in reserve, 13 in all, so the 8 columns take
		// 104 cards.
		for(int i = 0; i < 8; i++)
        {
			deck.moveCards(piles.get(8 + i), 1, 1, false);
			deck.moveCards(piles.get(16 + i), 1, 1, false);
			deck.moveCards(piles.get(24 + i), 11, 1, false);
		}
	}

	@Override
	public final void clearMarks(int event)
    {
		super.clearMarks(event);

		// i%8 maps both rows onto one reserve. For example, P8 and P16 draw from P24, and P19 from
		// P27. If a reserve holds just one card, the upper stack gets it.
		for(int i = 0; i < 16; i++)
        {
			CardPile src, dest;
			dest = piles.get(i + 8);
			if(dest.getSize() > 0)
				continue;

			src = piles.get((i%8) + 24);
			
			if(src.getSize() > 0)
				src.moveCards(dest, 1, 1, false);
		}
	}
}

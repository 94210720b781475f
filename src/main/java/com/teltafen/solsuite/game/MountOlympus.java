/*
 * Sets up a two-pack board with sixteen foundations in two rows, nine working stacks and one
 * stock, deals it, and refills empty working stacks from the stock. Foundations build upward and
 * working stacks downward, in steps of two within one suit, as the two rules classes check before
 * deferring to LinkedPiles. dealInitialCards seeds the first foundation row with Aces and the
 * second with Twos, so each row keeps to one parity of rank. Pile indices follow the order of the
 * addPile calls, which the deal and clearMarks rely on.
 */
package com.teltafen.solsuite.game;


import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

/**
 Mount Olympus

 <pre>
 Layout
 ------

 P0 -- P15	foundations, 2 rows of 8

 P16 -- P24	working stacks

 P25		stock

 2 packs of cards
 </pre>

 An empty working stack is refilled from the stock.
 */
public class MountOlympus extends SolitaireBoard
{
	// help text ids
    public static final int[] helpTextIds =
    {
		R.string.help_objective,					R.string.help_obj_all_to_foundations,		R.string.help_obj_2pack,
        R.string.help_rules,						R.string.help_fnd_mount_olympus,			R.string.help_fnd_mount_olympus_2,
        R.string.help_ws_mount_olympus,				R.string.help_gen_empty_auto_from_stk,		R.string.help_stk_deal_ws
    };

	public class FoundationRules extends LinkedPiles
    {
        @Override
        final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
        	Card card = src.getCard(index);
        	Card dst = dest.getTopCard();
        	if (dst != null)
			{
        		// For example, a 3 may go on the 1 of its suit and a 4 on the 2. An empty
        		// foundation skips these checks and leaves the decision to the base rule.
        		if(card.value != dst.value + 2)
	        		return false;
	        	if(card.suit != dst.suit)
        			return false;
        	}
			return super.canDropOnto(src, dest, index, count, ctx);					
		}
	}

	public class WorkingRules extends LinkedPiles
    {
		@Override
		final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			Card card = src.getCard(index);
			Card dst = dest.getTopCard();
			if (dst != null)
			{
				// For example, a 7 may go on a 9 of the same suit. An empty stack is left to the
				// base rule.
				if(card.value != dst.value - 2)
	        		return false;
	        	if(card.suit != dst.suit)
	    			return false;
	    	}
	    	return super.canDropOnto(src, dest, index, count, ctx);
		}
	}

	@Override
	public final void setupLayout()
    {
        GameOptions gset = GameActivity.settings;
        boolean b = (gset.stockRight == 1);

        gset.boardWidth = 759;
        gset.boardHeight = 528;

        state.textIds = helpTextIds;

        LinkedPiles rules;

        rules = new FoundationRules();
		rules.configure(2, 2, false);
		rules.checkedOnce = true;
		// If ranks run 1 to 13, the odd run 1, 3, ..., 13 holds seven cards and the even run 2,
		// ..., 12 holds six, which matches the limits of 7 and 6.
		rules.sizeLimit = 7;
		for(int i = 0; i < 8; i++)
			addPile(LayoutMath.sumTimesPlus(i % 8, b ? 0 : 1, 83, 12), 6, 7, 2, 3, rules);

		rules = new FoundationRules();
		rules.configure(2, 2, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 6;
		for(int i = 0; i < 8; i++)
			addPile(LayoutMath.sumTimesPlus(i % 8, b ? 0 : 1, 83, 12), 114, 8, 2, 3, rules);

		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 15));

        rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(2, 2, false);

		for(int i = 0; i < 9; i++)
			addPile(i * 83 + 12, 231, 5, 3, 6, rules);

        rules = c_2.j(R.string.help_lbl_working_stacks, 16, 24, state);
		rules.minSize = 5;
		// The stock's rules are linked to all nine working stacks, P16 to P24, so these must be
		// added before this loop.
		for(int i = 0; i < 9; i++)
			rules.addLinkedPile(piles.get(i+16));

		addPile(b ? 673 : 6, 76, 2, 2, 3, rules);

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 25, 25));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
    {
		CardPile deck = buildDeck(3, 13);
		CardPile tmp = buildDeck(3, 13);
		tmp.moveCards(deck, 44, 1, false);

		deck.moveCards(deck, deck.getSize(), 3, false);

		// start the foundations with Aces and Twos
		for(int i = 0; i < 16; i++)
			piles.get(i).addCard(new Card((i%4)+1, (i < 8 ? 1 : 2), false));

		for(int i = 0; i < 9; i++)
			deck.moveCards(piles.get(i + 16), 1, 1, false);

		// Every card left after the nine dealt ones goes to the stock, P25.
		deck.moveCards(piles.get(25), deck.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int event)
    {
		super.clearMarks(event);

		for(int i = 0; i < 9; i++)
        {
			CardPile src, dest;
			dest = piles.get(i + 16);
			if(dest.getSize() > 0)
				continue;

			// Each empty working stack in turn takes one card from P25, until P25 is empty.
			src = piles.get(25);
			
			if(src.getSize() > 0)
				src.moveCards(dest, 1, 1, false);
		}
	}
}

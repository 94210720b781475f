/*
 * Deals one deck into sixteen piles so that no pile holds two cards of the same rank.
 * WorkingMatcher pairs two piles whose top cards share a rank. All piles share one rules object
 * that carries the matcher. The deal feeds a queue of cards through addUniqueRank, which picks the
 * first queued card whose rank the target pile lacks.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class Vertical
extends SolitaireBoard {

	public class WorkingMatcher 
	extends PileMatcher
	{
		public WorkingMatcher(ArrayList<CardPile> piles, int type) {
			super(piles, type);
		}

		@Override
		public final boolean matchPair(CardPile pile, CardPile pile1) 
		{
			if (pile1 == null)
				return false;
			
			// Only ranks are compared, so a 7 of any suit pairs with a 7 of any other suit.
			return pile.getTopCard().value == pile1.getTopCard().value;
		}
	}
	
	    
    public static final int[] helpStringIds = new int[] {
    	R.string.help_objective,
    	R.string.help_obj_remove_all,
        R.string.help_rules,
        R.string.help_mch_pair_same,
        R.string.help_mch_nestor,
    };

	@Override
	public final void setupLayout() {
		int bw = 695;
		int bh = 402;
		GameOptions app = GameActivity.settings;
		app.boardWidth = bw;
		app.boardHeight = bh;
		state.textIds = helpStringIds;
		
		int i, x, y;
		
		// Working piles
		
		WorkingMatcher wmatch = new WorkingMatcher(piles, 0);
		LinkedPiles ws = new LinkedPiles();
		ws.setHelper(wmatch);
		y = 6;
		// Piles 0-8 form a top row spaced 77 apart; piles 9-15 form a second row spaced 102 apart.
		for (i = 0; i < 9; i++)
		{
			x = 4 + i*77;
			addPile(x, y, 1, 1, 0, ws);
		}
		y = 6 + 102;
		for (i = 0; i < 7; i++)
		{
			x = 6+i*102;
			addPile(x, y, 1, 3, 6, ws);
		}
		
		c_2.o(R.string.help_lbl_working_stacks, 0, 15, state);
	}

	@Override
	public final void dealInitialCards() {

		int i,k;
		
		CardPile deck = createFullDeck();
    	LinkedList<Card> cards = new LinkedList<Card>();

    	for (i = 0; i < deck.getSize(); i++)
    		cards.add(deck.getCard(i));
    	
    	CardPile temp = new CardPile(layout.getContext());
    	// Six cards of distinct ranks are taken out and requeued at the end, so they are reached
    	// late in the deal.
    	for (i = 0; i < 6; i++)
    		addUniqueRank(temp, cards);
    	for (i = 0; i < temp.getSize(); i++)
    		cards.add(temp.getCard(i));
    	
    	for (i = 0; i < 52; i++)
    	{
    		// Passes i = 0-41 cycle over piles 9-15 (i % 7 + 9), giving each six cards. Pass i =
    		// 42 adds a seventh card to pile 12, and passes 43-51 put one card on each of piles
    		// 0-8, 52 in all.
    		if (i >= 37+6) k = i - 37-6;
    		else if (i == 37+5) k = 12;
    		else k = i % 7 + 9;
    		addUniqueRank(piles.get(k), cards);
    	}
	}

	// Moves the first queued card whose rank is not yet in the pile onto it, face up
	public static void addUniqueRank(CardPile pile, LinkedList<Card> queue)
	{
		Iterator<Card> itc = queue.iterator();
		while (itc.hasNext())
		{
			Card c = itc.next();
			int v = c.value;
			boolean any = false;
			for (int j = 0; j < pile.getSize(); j++)
				if (pile.getCard(j).value == v)
					{ any = true; break; }
			if (any) continue;
			
			// Removing through the iterator avoids a ConcurrentModificationException. If every
			// queued rank is already in the pile, the pile gets no card.
			itc.remove();
			c.faceDown = false;
			pile.addCard(c);
			break;
		}
	}
}

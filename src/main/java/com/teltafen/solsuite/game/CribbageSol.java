/*
 * Plays a cribbage patience. The stock deals six cards at a time into a working row, cards from
 * that row fill a four-card crib, and the four left over move into a hand. A turned cut card then
 * scores the crib and both hands. StockRules sets the order of each round: first hand, second
 * hand, cut, then clearing for the next round. WorkingRules moves cards into the crib and the
 * hands, and clearMarks scores each turned cut, adds it to the stock pile's points and judges the
 * 101-point target once the stock is empty. The won field is shared: clearMarks sets it and
 * WorkingRules reads it.
 */
package com.teltafen.solsuite.game;

import android.graphics.Color;
import android.view.View;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.ScoreView;
import com.teltafen.solsuite.SolitaireBoard;

public class CribbageSol extends SolitaireBoard
{
	/**
	 * Set by clearMarks when the stock is empty and the stock pile's points have reached 101.
	 */
	public boolean won = false;
	
	/**
	 * setupLayout assigns this array to state.textIds.
	 */
	public static final int[] helpTextIds =
		{
		R.string.help_objective, R.string.help_obj_cribbage_sol,
		R.string.help_rules,
		R.string.help_fnd_cribbage_sol, R.string.help_fnd_cribbage_sol_a,
		R.string.help_fnd_cribbage_sol_2, R.string.help_fnd_cribbage_sol_a,
		R.string.help_fnd_cribbage_sol_3, R.string.help_fnd_cribbage_sol_4, 
		R.string.help_scores, R.string.help_scr_cribbage, R.string.help_scr_cribbage_2, R.string.help_scr_cribbage_3,
		R.string.help_scr_cribbage_4, R.string.help_scr_cribbage_5, R.string.help_scr_cribbage_6, 
		};
    
    /**
     * Linked-move rules for working piles 12–23, which receive the six-card deals from StockRules.
     */
    public class WorkingRules extends LinkedPiles
    {
	    /** Sends the dropped card to the first empty crib space; after the second and fourth, the laid-out cards go to a hand. **/
	    @Override
	    public final int applyLinkedMoves(CardPile pile, int x, int y)
	    {
	        // An empty pile returns code 1 and nothing moves; every other path returns 3.
	        if (pile.getSize() == 0) return 1;

	    	// j ends as the number of filled crib piles 0–3 before the first empty one, so it
	    	// indexes the next crib slot; with a full crib it is 4 and nothing moves.
	    	int j = 0;
	    	
	    	for (int i = 0; i < 4; i++) 
	            if ((piles.get(i).getSize() > 0)) j++; else break;
	    	if (j < 4)
	    	{
	    		pile.moveCards(piles.get(j), 1, 1, false);
	    		// j is the slot just filled, so the odd values 1 and 3 mean the second or fourth
	    		// crib card has just arrived, which is when the current six have been cut down to
	    		// four.
	    		if (j % 2 == 1)
	    		{
	                int h = 8;
	                // The first hand, piles 4–7, fills first; once pile 4 holds a card, the
	                // leftovers go to the second hand, piles 8–11.
	                if ((piles.get(4).getSize() == 0)) h = 4;
	                
	                CardPile pile2;
	                // Each leftover working card goes to the next hand pile in order; e.g. with
	                // cards left in 13, 14, 16 and 17 and h = 4, they land in 4, 5, 6 and 7.
	                for (int i = 12; i < 24; i++)
	                {
	                    pile2 = piles.get(i);
	                    if (pile2.getSize() > 0)
	                    {
	                        pile2.moveCards(piles.get(h++), 1, 1, false);
	                    }
	                }
	    		}
	    		return 3;
	    	}
	        return 3;
	    }
        
	    @Override
	    public final boolean matchesSizeLimit(CardPile p) { return won; }
	}
    
    /**
     * Linked-move rules for the stock, pile 25; each call advances the round by one step.
     */
    public class StockRules extends LinkedPiles
    {
	    @Override
	    public final int applyLinkedMoves(CardPile pile, int x, int y)
	    {
	    	// An empty stock returns code 1 and deals nothing.
	    	if (!(pile.getSize() != 0)) return 1;

	        int j = 12;
	        
	        CardPile pile2;
	        // Dealing is refused while any working pile 12–23 still holds a card, so the current
	        // six must be placed first.
	        for (int i = j; i < 24; i++)
	        {
	            pile2 = piles.get(i);
	            if ((pile2.getSize() > 0)) return 1;
	        }
	        // A turned cut means the last round has been scored, so one card comes off every
	        // occupied pile 0–24, clearing crib, hands and cut before the next deal.
	        if (piles.get(24).getSize() > 0)
	        {
	            for (int i = 0; i < 25; i++)
	            {
	                pile2 = piles.get(i);
	                if ((pile2.getSize() > 0)) pile2.removeCards(1);
	            }
	        }
	        
	        // Deal order per round: six cards to 12–17 while the first hand is empty, six to 18–23
	        // while the second hand is empty, then the cut to 24. That is 13 cards a round.
	        if ((piles.get(4).getSize() == 0))
	        {
	        	for (int i = 12; i < 18; i++) pile.moveCards(piles.get(i), 1, 1, false);
	        }
	        else if ((piles.get(8).getSize() == 0)) 
	        {
	        	for (int i = 18; i < 24; i++) pile.moveCards(piles.get(i), 1, 1, false);
	        }
	        else 
	        {
	        	pile.moveCards(piles.get(24), 1, 1, false);
	        }
	        return 3;
	    }
	}

    @Override
    public final void setupLayout()
    {
    	// RHS is true when the stock-right setting is 1; it mirrors the stock, cut and score-view
    	// positions.
    	boolean RHS = (GameActivity.settings.stockRight == 1);
    	
    	GameActivity.settings.boardWidth = 683;
    	GameActivity.settings.boardHeight = 432;

        state.textIds = helpTextIds;

        int px, py, i, j;
        
        LinkedPiles rules;

	    rules = new LinkedPiles();
	    rules.sizeLimit = 1;
        for (i = 0; i < 12; i++)
        {
            j = i / 4;
            // Groups of four by j = i / 4: (j*2+4) % 3 gives 1, 0 and 2, so the crib (j 0) sits at
            // x 186, y 6, and the two hands (j 1, j 2) sit at x 6 and x 366, both at y 246.
            px = 6 + ((j * 2 + 4) % 3) * 180;
            py = 6;
            if (j > 0) py = 246;
        	addPile(c_2.f(i, 4, 80, px), py, (i < 4) ? 5 : 1, 1, 0, rules);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_crib, 0, 3));
        state.addLabel(new HelpLabel(R.string.help_lbl_hand, 4, 7));
        state.addLabel(new HelpLabel(R.string.help_lbl_hand, 8, 11));

        // Piles 12–23 form one row of working piles sharing a single WorkingRules.
        rules = new WorkingRules();
        for (i = 0; i < 12; i++)
            addPile(c_2.f(i, 6, 48, AppHelpers.rowPosition(i, 6, 360, 6)), 246, 0, 1, 0, rules);
        
        rules = new LinkedPiles();
        rules.sizeLimit = 1;
        px = RHS ? 517 : 92;
        // Pile 24 holds the cut card.
        addPile(px, 45, 5, 2, 0, rules);

        rules = new StockRules();
        px = RHS ? 597 : 6;
        // Pile 25 is the stock; its points field carries the running game total.
        addPile(px, 36, 2, 2, 3, rules);
        c_2.o(R.string.help_lbl_stock, 24, 25, state);
        
        for (i = 0; i < 3; i++)
        {
            // Score views 0–2 follow the pile groups: (i*2+4) % 3 - 1 gives 0, -1 and 1, so x is
            // 341, 161 and 521, with y 150 for the crib and 390 for the hands.
            px = (((i * 2 + 4) % 3) - 1) * 180 + 341; 
            py = 6 + 144;
            if (i > 0) py += 240;
            addScoreView(px, py, R.layout.score_simple);
            ((ScoreView)scoreViews.get(i)).setVisibility(View.GONE);
        }
        px = RHS ? 553 : 127;
        py = 192;
        // View 3 shows the 2 points for a jack cut, and view 4 shows the total.
        addScoreView(px, py, R.layout.score_simple);
        ((ScoreView)scoreViews.get(3)).setVisibility(View.GONE);
        px = RHS ? 77 : 597;
        py = 102;
        addScoreView(px, py, R.layout.score_simple);
        ((ScoreView)scoreViews.get(4)).setVisibility(View.GONE);
    }

    @Override
    public final void dealInitialCards()
    {
        CardPile pile2 = createFullDeck();
        // The whole deck starts in the stock, pile 25.
        pile2.moveCards(piles.get(25), pile2.getSize(), 1, true);
    }
    
    @Override
    public final void clearMarks(int event)
    {
    	super.clearMarks(event);

        CardPile totalPile = piles.get(25);

	    if (piles.get(24).getSize() > 0) // Cut card turned
	    {
            Card card, cutCard;
            Card[] hand = new Card[5];
	        int score  = 0;
	        int total = 0;
	        
	        // Scores the crib (i = 0), the first hand (i = 4) and the second hand (i = 8), each as
	        // four cards plus the cut in hand[4]. It reads the top card of all twelve piles, which
	        // the deal order fills before the cut is turned.
	        for (int i = 0; i < 12; i+=4)
	        {
	            cutCard = piles.get(24).getTopCard();
	            hand[4] = cutCard;
	        
	            score = 0;
	        
	            // fourFlush counts hand cards of hand[0]'s suit, hand[0] included, so it reaches 4
	            // only for a four-card flush; hisDob counts a hand jack (value 11) of the cut's
	            // suit, worth 1.
	            int fourFlush = 0;
	            int hisDob = 0;

	            for (int j = 0; j < 4; j++)
	            {
	                card = piles.get(i + j).getTopCard();
	                hand[j] = card;
	                if (card.suit == hand[0].suit) fourFlush++;
	                if (card.value == 11 && card.suit == cutCard.suit) hisDob++;
	            }

	            // Flush
	            if (fourFlush == 4) 
	            {
	                score += fourFlush;
	                // A four-card flush scores 4, or 5 when the cut matches too.
	                if (cutCard.suit == hand[0].suit) score++; 
	            }
	        
	            // Pairs and runs
	            int pairs = 0;
                int runs = 0;

	            // For each card, left and right count the cards one above and one below it; their
	            // product is the number of three-card runs centred on that card, and each matching
	            // pair is counted once from each side.
	            for (int j = 0; j < 5; j++)
	            {
	                int val = hand[j].value;
	                int left = 0;
	                int right = 0;

	                for (int k = 0; k < 5; k++)
	                {
	                    if (k == j) continue;
	                    if (hand[k].value == val) ++pairs;
	                    if (hand[k].value == val + 1) ++left;
	                    if (hand[k].value == val - 1) ++right;
	                }
	                
	                runs += (left * right);
    	               
	            }
	            // Halving gives true pairs; three of a kind yields 6 counts, so 3 pairs and 6
	            // points.
	            pairs = pairs / 2;
	            score += pairs * 2;
	        
	            // With no pairs, 3-4-5 gives runs 1 (3 points), 3-4-5-6 gives 2 (4 points) and
	            // 3-4-5-6-7 gives 3 (5 points). With one pair, 3-3-4-5 gives runs 2 and 2 × 3 = 6,
	            // while 3-3-4-5-6 gives runs 3 and 8. With two pairs, 3-3-4-4-5 gives runs 4 and
	            // 12.
	            if (runs > 0)
	            {
	            	if (pairs == 0)
	            	{
	            		score += (runs + 2);
	            	}
	            	else if (pairs == 1 && runs >= 3) 
	            	{
	            		score += 8;
		            }
	            	else
	            	{
	            		score += (runs * 3);
	            	}
	            }
	            
	            score += hisDob;
	            
	            // Fifteens, with picture cards counting 10
	            int[] vals = new int[5];
	            
	            for (int j = 0; j < hand.length; j++)
	            {
	                vals[j] = hand[j].value;
	            	if (vals[j] > 10) vals[j] = 10;
	            }
	            
	            int fifteens = 0; 
	            // Counts every set of two or more cards summing to 15; a partial sum at or above
	            // 15 is not extended.
	            for (int j1 = 0; j1 < 5; j1++) 
	            {
	                int j1vals = vals[j1];
	                for (int j2 = j1 + 1; j2 < 5; j2++)
	                {
	                    int j1j2vals = j1vals + vals[j2];
	                    if (j1j2vals == 15) fifteens++;                               
	                    if (j1j2vals < 15)
	                    {
	                    	for (int j3 = j2 + 1; j3 < 5; j3++) 
	                        {
	                            int j1j2j3vals = j1j2vals + vals[j3];
	                            if (j1j2j3vals == 15) fifteens++;                               
	                            if (j1j2j3vals < 15) 
	                            {
	                        
	                            	for (int j4 = j3 + 1; j4 < 5; j4++) 
	                                {
	                                    int j1j2j3j4vals = j1j2j3vals + vals[j4];
	                                    if (j1j2j3j4vals == 15) fifteens++;                               
	                                    // j4 can only be 3 when the earlier indices are 0, 1 and
	                                    // 2, so this adds the single five-card sum, the whole hand
	                                    // plus the cut.
	                                    if (j4 == 3 && (j1j2j3j4vals + vals[4] == 15)) fifteens++;
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            // Each fifteen adds 2; e.g. a 7 and an 8 with no other fifteens add 2.
	            int roundScore = score + fifteens * 2;
           	
            	((ScoreView)scoreViews.get(i/4)).setText(String.valueOf(roundScore));
            	((ScoreView)scoreViews.get(i/4)).setVisibility(View.VISIBLE);
            	
        		total = total + roundScore;
	        }
	        
	        // A jack as the cut adds 2, shown separately in view 3.
	        if (piles.get(24).getTopCard().value == 11)
	        {
	        	((ScoreView)scoreViews.get(3)).setText(String.valueOf(2));
	        	((ScoreView)scoreViews.get(3)).setVisibility(View.VISIBLE);
        		
        		total += 2;
	        }

	        // Points reach pile 25 only for events 1 and 2, so other calls redraw the scores
	        // without counting them again.
	        if (event == 1 || event == 2)
	        	totalPile.setPoints(totalPile.getPoints() + total);
	    }
        else
        {
	        // With no cut turned, views 0–3 are hidden.
	        for (int i = 0; i < 4; i++)
	            ((ScoreView)scoreViews.get(i)).setVisibility(View.GONE);
        }
    	// The total shows once the stock is down to 39 cards, i.e. after the first round's 13 have
    	// been dealt.
    	if (totalPile.getSize() <= 39)
    	{
    		int color = Color.WHITE;
    		
    		// An empty stock ends the game: 101 or more wins. Otherwise the total turns red and,
    		// if the game is not already finished, it is marked finished with reward number -1.
    		if (!(totalPile.getSize() != 0))
    		{
    			won = (totalPile.getPoints() >= 101);
    			if (!won) color = Color.RED;
    		
    			if (!GameActivity.gameState.finished && !won)
    			{
    				GameActivity.settings.setRewardNum(-1);
        			GameActivity.gameState.markFinished();
    			}
    		}
	        ((ScoreView)scoreViews.get(4)).setTextColor(color);
	        ((ScoreView)scoreViews.get(4)).setText("Total \n " + totalPile.getPoints());
	        ((ScoreView)scoreViews.get(4)).setVisibility(View.VISIBLE);
    	}
    	else ((ScoreView)scoreViews.get(4)).setVisibility(View.GONE);
    }
}

/*
 * Plays a cribbage square. Cards are drawn one at a time into pile 16 and placed into a 4 × 4
 * grid. Once all sixteen cells hold a card, each row and column is scored as a cribbage hand, with
 * pile 16's card as the cut. After event 1, clearMarks refills pile 16 from the stock, then calls
 * scoreHand eight times. It also sets the shared won flag when the total reaches 61, and
 * FoundationRules reads that flag as its size limit.
 */
package com.teltafen.solsuite.game;

import android.graphics.Color;
import android.view.View;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.ScoreView;
import com.teltafen.solsuite.SolitaireBoard;

public class CribbageSquare extends SolitaireBoard
{
	/**
	 * Set by clearMarks when the eight row and column scores total 61 or more.
	 */
	public boolean won = false;
	
	public static final int[] helpTextIds =
		{
		R.string.help_objective, R.string.help_obj_cribbage_square,
		R.string.help_rules,
		R.string.help_fnd_cribbage_square, R.string.help_fnd_cribbage_square_2,
		R.string.help_scores, R.string.help_scr_cribbage, R.string.help_scr_cribbage_2, R.string.help_scr_cribbage_3,
		R.string.help_scr_cribbage_4, R.string.help_scr_cribbage_5 
		};
    
    public class FoundationRules extends LinkedPiles
    {
	    /**
	     * Grid piles report their size limit as met only once a win is recorded.
	     */
	    @Override
	    public final boolean matchesSizeLimit(CardPile p) { return won; }
	}
    
    @Override
    public final void setupLayout()
    {
    	boolean RHS = (GameActivity.settings.stockRight == 1);
    	boolean tablet = GameActivity.settings.isTablet;
    	
    	// The board is 391 × 594 on phones and 563 × 482 on tablets.
    	int wd = 391, ht = 594;
    	
		if (tablet)
		{
			wd = 563; ht = 482;
		}
    	
    	GameActivity.settings.boardWidth = wd;
    	GameActivity.settings.boardHeight = ht;

        state.textIds = helpTextIds;

        int px, py, i;
		LinkedPiles rules;

		// On a tablet with the stock on the left, the grid and the row score views shift right by
		// 172 pixels.
		boolean bigScores = (tablet && !RHS);
        
        FoundationRules frules = new FoundationRules();
        frules.configure(1, 2, false);
        frules.sizeLimit = 1;
        rules = frules;

    	// Piles 0–15 form the grid, with pile i at row i / 4 and column i % 4, as scoreHand
    	// expects.
    	for (i = 0; i < 16; i++)
        {
            px = c_2.f(i, 4, 66 + 11, bigScores ? 178 : 6);
            py = AppHelpers.rowPosition(i, 4, 87 + 15, 6);
            addPile(px, py, 4, 1, 0, rules);
        }

    	// Pile 16 holds the card to be placed and also serves as the cut for scoring.
    	rules = c_2.j(R.string.help_lbl_working_spaces_v, 0, 15, state);
        rules.moveRule = 3;
        rules.sizeLimit = -1;
        px = tablet ? (RHS ? wd - 166 : 92) : (RHS ? 181 : 129);
        py = tablet ? 249 : 491;
    	addPile(px, py, 5, 2, 0, rules);

    	// Pile 17 is the stock, linked to pile 16.
    	rules = new LinkedPiles();
    	rules.minSize = 3;
    	rules.addLinkedPile(piles.get(16));
    	rules.sizeLimit = -1;
        
        px = tablet ? (RHS ? wd - 86 : 6) : (RHS ? 268 : 42);
        py = tablet ? 240 : 482;
    	addPile(px, py, 2, 2, 3, rules);
    	c_2.o(R.string.help_lbl_stock, 16, 17, state);

        for (i = 0; i < 4; i++)
        {
            px = 6 + 346;
    		if (bigScores) px += 172; 
            // Row score views 0–3 are centred on each row: y = (2i+1) × 102 / 2 + 6, e.g. 57 for
            // row 0 and 159 for row 1.
            py = (((i % 4)) * 2 + 1) * (87 + 15) / 2 + 6;
            addScoreView(px, py, R.layout.score_simple);
            ((ScoreView)scoreViews.get(i)).setVisibility(View.GONE);
        }
        
        for (i = 0; i < 4; i++)
        {
        	int x1 = bigScores ? 178 : 6;
            // Column score views 4–7 sit at y 442, centred on each column: x = x1 + (2i+1) × 77 /
            // 2, e.g. 44 for column 0 without the shift.
            px = x1 + (((i % 4)) * 2 + 1) * (66 + 11) / 2;
            py = 442;
            addScoreView(px, py, R.layout.score_simple);
            ((ScoreView)scoreViews.get(i + 4)).setVisibility(View.GONE);
        }

        // View 8 shows the total.
        px = tablet ? (RHS ? wd - 86 : 77) : (RHS ? 75 : 307);
        py = tablet ? 102 : 539;
        addScoreView(px, py, R.layout.score_simple);
        ((ScoreView)scoreViews.get(8)).setVisibility(View.GONE);
   }

    @Override
    public final void dealInitialCards()
    {
        CardPile pile2 = createFullDeck();
        // The whole deck starts in the stock, pile 17.
        pile2.moveCards(piles.get(17), pile2.getSize(), 1, true);
    }
    
    /**
     * Scores the grid piles start, start + offset, start + 2·offset and start + 3·offset, with
     * pile 16's top card as the cut. Offset 1 gives a row (start 4 gives 4, 5, 6, 7), and offset 4
     * gives a column (start 2 gives 2, 6, 10, 14).
     */
    public final int scoreHand(int start, int offset)
    {
        Card[] hand = new Card[5];
        Card card;
        int score = 0;
        int val = 0;
        int pairs = 0;
        
        Card cutCard = piles.get(16).getTopCard();
        hand[4] = cutCard;
    
        int fourFlush = 0;
        int hisDob = 0;

        for (int j = 0; j < 4; j++)
        {
            card = piles.get(start + j * offset).getTopCard();
            hand[j] = card;
            // fourFlush counts cards of hand[0]'s suit, hand[0] included, so 4 means a four-card
            // flush; hisDob counts a jack matching the cut's suit.
            if (card.suit == hand[0].suit) fourFlush++;
            if (card.value == 11 && card.suit == cutCard.suit) hisDob++;
        }

        // Flush
        if (fourFlush == 4) 
        {
            score += fourFlush;
            if (cutCard.suit == hand[0].suit) score++; 
        }
    
        // Pairs and runs
        pairs = 0;
        int runs = 0;

        // left × right counts the three-card runs centred on each card, and each pair is counted
        // once from each side before halving.
        for (int j = 0; j < 5; j++)
        {
            val = hand[j].value;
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
        pairs = pairs / 2;
        score += pairs * 2;
    
        // Examples: 3-4-5 with no pair gives runs 1 and 3 points; 3-3-4-5 gives runs 2 with one
        // pair, so 6; 3-3-4-5-6 gives runs 3 with one pair, so 8.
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
        // Counts every set of two or more cards summing to 15, stopping a branch once its sum
        // reaches 15.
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
                                // This is reached only for indices 0, 1, 2 and 3, so it is the
                                // single five-card sum that includes the cut.
                                if (j4 == 3 && (j1j2j3j4vals + vals[4] == 15)) fifteens++;
                            }
                        }
                    }
                }
            }
        }
        return score + fifteens * 2;
    }
    
    @Override
    public final void clearMarks(int event)
    {
    	super.clearMarks(event);
	    
        // After event 1, an empty pile 16 takes the next stock card, keeping one card ready to
        // place.
        if (event == 1)
        {
        	CardPile movePile = piles.get(17);
        	
	        if ((movePile.getSize() > 0) && piles.get(16).getSize() == 0) 
	        {
                movePile.moveCards(piles.get(16), 1, 1, false);
	        }
        }
  
        // Scoring waits until every grid pile holds a card.
        for (int j = 0; j < 16; j++)
        {
            if (piles.get(j).getSize() == 0) return;
        }
            
        int total = 0;
        int roundScore = 0;
        
        // Rows
        for (int i = 0; i < 4; i++)
        {
        	roundScore = scoreHand(i * 4, 1);

        	((ScoreView)scoreViews.get(i)).setText(String.valueOf(roundScore));
        	((ScoreView)scoreViews.get(i)).setVisibility(View.VISIBLE);
            
    		total = total + roundScore;
        }   
            
        // Columns
        for (int i = 0; i < 4; i++)
        {
        	roundScore = scoreHand(i, 4);

        	((ScoreView)scoreViews.get(i + 4)).setText(String.valueOf(roundScore));
        	((ScoreView)scoreViews.get(i + 4)).setVisibility(View.VISIBLE);
            
    		total = total + roundScore;
        }   
        
        // Below 61 the total is shown in red.
        won = (total >= 61);
        
        ((ScoreView)scoreViews.get(8)).setTextColor(won ? Color.WHITE : Color.RED);
        ((ScoreView)scoreViews.get(8)).setText("Total \n " + total);
        ((ScoreView)scoreViews.get(8)).setVisibility(View.VISIBLE);
        
		// A losing full grid marks the game finished once, with reward number -1.
		if (!GameActivity.gameState.finished && !won)
		{
			GameActivity.settings.setRewardNum(-1);
    		GameActivity.gameState.markFinished();
		}
    }
}

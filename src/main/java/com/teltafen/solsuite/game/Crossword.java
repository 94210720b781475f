/*
 * Plays a crossword patience on a 7 × 7 grid of piles 0–48. Cards are placed next to existing
 * ones, and face cards close off lines. FoundationRules walks the grid by index offsets: ±1
 * across, ±7 down, and ±6 or ±8 diagonally. It uses these to require a neighbour and to keep every
 * closed line's sum even. clearMarks turns placed face cards face down and, when one grid cell is
 * left, refills empty piles 49–52.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Crossword extends SolitaireBoard
{
	public static final int[] helpTextIds = 
	    {
	    R.string.help_objective, R.string.help_obj_crossword, 
	    R.string.help_rules, 
	    R.string.help_ws_crossword, R.string.help_ws_crossword_2, R.string.help_ws_crossword_3, R.string.help_ws_crossword_4
	    };
	
    public class FoundationRules extends LinkedPiles
    {
    	/**
    	 * Reports whether stepping from i to j leaves the grid: either index outside 0–48, or a
    	 * row or column difference of 6, which catches wrap-around. E.g. 6 + 1 = 7 goes from
    	 * column 6 to column 0, so it is off board.
    	 */
    	public static boolean isOffBoard(int i, int j)
    	{
    		return ((i < 0 || i >= 49) || (j < 0 || j >= 49) 
        			|| Math.abs(i / 7 - j / 7) == 6
        			|| Math.abs(i % 7 - j % 7) == 6
        			);
    	}
    	
    	/**
    	 * Sums card values along one direction, stopping at the edge or at a face card (value 11
    	 * or more), which is not added. It returns -1 if an empty cell comes first. E.g. a 5 and
    	 * then a king to the right gives 5.
    	 */
    	public final int checkDirection(int pile, int offset)
    	{
    		int total = 0;

    		for (int i = pile; true; i += offset)
    		{
    			int nextPile = i + offset;

        		if (isOffBoard(i, nextPile)) break;

        		CardPile neighbour = piles.get(nextPile);
        		if (neighbour.getSize() <= 0) return -1; // Line is open, not closed off by a face card

        		int val = neighbour.getCard(0).value;
    			if (val >= 11) break;
    			total = total + val;
    		}

    		return total;
    	}
    	
    	/**
    	 * True if any on-board neighbour at the given offsets holds a card, or, with check11,
    	 * holds a face card.
    	 */
    	public final boolean checkOrtho(int[] offset, int pile, boolean check11)
    	{
            for (int i = 0; i < offset.length; i++)
            {
    			int nextPile = (pile + offset[i]);

        		if (isOffBoard(pile, nextPile)) continue;

            	CardPile neighbour = piles.get(nextPile);
        		if (neighbour.getSize() <= 0) continue;
        		if (!check11 || neighbour.getCard(0).value >= 11) return true;
            }
        	return false;
    	}
    	
	    @Override
		public final boolean canDropOnto(CardPile from, CardPile to, int cardIndex, int cardOffset, int fromOffset)
	    {
	        int foundationPile;
	        Card card;
	        
	        foundationPile = to.getSize();
	        // Only an empty grid cell can take a card.
	        if (foundationPile > 0) return false;
	        
	        foundationPile = piles.indexOf(to);
	        
	        // The cell must touch an occupied cell orthogonally or diagonally.
	        boolean hasOrthoNeighbour = checkOrtho(neighbourOffsetsOrtho, foundationPile, false); 
	        boolean hasDiagNeighbour = hasOrthoNeighbour || checkOrtho(neighbourOffsetsDiag, foundationPile, false); 
	        if (!hasDiagNeighbour) return false;
	        
	        card = from.getCard(cardIndex);
            int cardVal = card.value;
	        
            boolean isParity = true;
	        
            // A side returning -1 is still open and adds no condition yet.
            int horiz1 = checkDirection(foundationPile, -1);
            int horiz2 = checkDirection(foundationPile, 1);
            int vert1 = checkDirection(foundationPile, -7);
            int vert2 = checkDirection(foundationPile, 7);

            // A face card may not sit orthogonally next to another face card, and each closed side
            // it ends must sum to an even value. E.g. with 7 and 6 to its left up to the edge,
            // that side sums to 13 and the card is refused.
            if (cardVal >= 11)
            {
            	// Face card
            	if (checkOrtho(neighbourOffsetsOrtho, foundationPile, true)) return false;
            	
            	if (horiz1 >= 0 && (horiz1 % 2 == 1)) isParity = false;
            	if (horiz2 >= 0 && (horiz2 % 2 == 1)) isParity = false;
            	if (vert1 >= 0 && (vert1 % 2 == 1)) isParity = false;
            	if (vert2 >= 0 && (vert2 % 2 == 1)) isParity = false;
        	}
            else
            {
	            // A number card joins the two sides into one line, and when both sides are closed
	            // the total including the card must be even. E.g. 3 and 4 with a 5 gives 12, which
	            // is allowed; with a 4 it gives 11, which is refused.
	            if (horiz1 >= 0 && horiz2 >= 0 && ((horiz1 + horiz2 + cardVal) % 2 == 1)) isParity = false;
	            if (vert1 >= 0 && vert2 >= 0 && ((vert1 + vert2 + cardVal) % 2 == 1)) isParity = false;
    		}

    		if (!isParity) return false;
    		
	        // Once the parity checks pass, the inherited rules make the final decision.
	        return super.canDropOnto(from, to, cardIndex, cardOffset, fromOffset);
	    }
	}
    
	/**
	 * Offsets for left, right, up and down on the 7-wide grid, then for the four diagonals.
	 */
	public final static int[] neighbourOffsetsOrtho = {-1, 1, -7, 7};
	public final static int[] neighbourOffsetsDiag = {-6, -8, 6, 8};

    @Override
	public final void setupLayout()
    {
    	boolean RHS = (GameActivity.settings.stockRight == 1);

    	int wd = 652, ht = 720;
    	
    	GameActivity.settings.boardWidth = wd;
    	GameActivity.settings.boardHeight = ht;

        state.textIds = helpTextIds;

        int px, py, i;
		LinkedPiles rules;

		int cellW = 77, cellH = 102;
		
        FoundationRules frules = new FoundationRules();
        frules.configure(1, 2, false);
        frules.sizeLimit = 1;
        rules = frules;

    	// Piles 0–48 form the grid, with pile i at row i / 7 and column i % 7.
    	for (i = 0; i < 49; i++)
        {
            px = c_2.f(i, 7, cellW, RHS ? 6 : 107);
            py = AppHelpers.rowPosition(i, 7, cellH, 6);
            addPile(px, py, 4, 1, 0, rules);
        }

    	rules = c_2.j(R.string.help_lbl_working_spaces_v, 0, 48, state);
        rules.moveRule = 3;
        rules.sizeLimit = -1;
        
        // Piles 49–52 form a column beside the grid; 49 is labelled reserve and 51 stock.
        for (i = 0; i < 4; i++)
        {
            px = RHS ? 566 : 6;
            py = 136 + (i) * (cellH + 9);
        	addPile(px, py, (i % 2 == 0) ? 1 : 0, 2, 3, rules);
        }
        
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 49, 49));
        c_2.o(R.string.help_lbl_stock, 51, 51, state);
   }

    @Override
	public final void dealInitialCards()
    {
        CardPile stock = buildDeck(1, 10);
        // One card from the pile built with bounds 1 and 10 goes to the centre cell, pile 24, and
        // the rest go to pile 51; the pile built with 11 and 13 goes to pile 49.
        stock.moveCards(piles.get(24), 1, 1, false);
        stock.moveCards(piles.get(51), stock.getSize(), 1, false);

        CardPile reserve = buildDeck(11, 13);
        reserve.moveCards(piles.get(49), reserve.getSize(), 1, false);
    }
    
    @Override
	public final void clearMarks(int event)
    {
    	super.clearMarks(event);

    	// Only event 1 triggers these updates.
    	if (!(event == 1)) return;
    	
    	CardPile pile;
    	Card card;
    	
        int ok = 0;
        // ok counts occupied grid cells, and any face-up face card found is taken off and put back
        // face down.
        for (int i = 0; i < 49; i++)
        {
            pile = piles.get(i);
            card = pile.getTopCard();
            if (card == null) continue; 
        	ok++;
            if (!(card.value >= 11)) continue; 
            if (card.faceDown) continue; 
            pile.removeCards(1);
            card.faceDown = true;
            pile.addCard(card);
        }
        // Refilling happens only when exactly 48 cells are filled. Each empty pile 49–52 then
        // takes a card from pile 49 if it holds more than one, otherwise from pile 51 if it holds
        // more than one.
        if (ok != 48) return;
        for (int i = 0; i < 4; i++)
        {
            pile = piles.get(i + 49);
            if (pile.getSize() <= 0)
            {
                if (piles.get(49).getSize() > 1)
                {
                	 piles.get(49).moveCards(pile, 1, 1, false);
                }
                else if (piles.get(51).getSize() > 1)
                {
                	 piles.get(51).moveCards(pile, 1, 1, false);
                }
            }
        }
    }
}

/*
 * Sets up and deals a solitaire board with four foundations, four working piles, a waste pile and
 * a stock, and supplies the rules that link them. setupLayout adds piles in a fixed order: indices
 * 0–3 are foundations, 4–7 working piles, 8 the waste and 9 the stock, and every later piles.get
 * call relies on that order. dealInitialCards creates the aces directly, StockRules turns cards
 * from the stock to the waste or gathers the working piles back, and clearMarks sets the stock's
 * base number from its deal count, which StockRules reads to decide whether a gather is allowed.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class PussInCorner extends SolitaireBoard {

	@Override
	public final void setupLayout() {
		final GameOptions settings = GameActivity.settings;
		final boolean tabletLayout = settings.isTablet;
		final boolean stockRight = (settings.stockRight == 1);
		final int boardWidth = (tabletLayout ? 550 : 338);
		final int boardHeight = (tabletLayout ? 447 : 570);
		settings.boardWidth = boardWidth; 
		settings.boardHeight = boardHeight;       
		final HelpLayout state = this.state;
		// cornerLeft shifts the whole group right by 212 only on a tablet with the stock on the
		// left, giving 218 there and 6 otherwise.
		final int cornerLeft = 6 + (tabletLayout && !stockRight ? 212 : 0);		
		
		state.textIds = helpIds;
		
		// foundations
		LinkedPiles foundationLogic = c_2.k(3, 3, false);
		foundationLogic.sizeLimit = 13;
		for (int i = 0; i < 4; i++) {
			final int col = i % 2;
			final int row = i / 2;
			// Foundations form a 2×2 grid: i = 3 gives col 1 and row 1, so x = cornerLeft + 166
			// and y = 222.
			int x = cornerLeft + ((col + 1) * 83);
			int y = 6 + ((row + 1) * 108);
			addPile(x, y, 7, 2, 3, foundationLogic);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
		
		// 4 working piles
		WorkingRules pileLogic = new WorkingRules ();
		pileLogic.configure(2, 2, false);
		pileLogic.moveRule = 3;
		for (int i = 0; i < 4; i++) {
			int x = c_2.f(i, 2, 249, cornerLeft);
			int y = AppHelpers.rowPosition(i, 2, 324, 6);
			addPile(x, y, 5, 2, 3, pileLogic);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 5));
		
		// waste pile (only the working piles can take cards from it)
		LinkedPiles bottomLeftLogic = c_2.j(R.string.help_lbl_working_stacks, 6, 7, state);
		bottomLeftLogic.moveRule = 3;
		// On a phone with the stock on the left the waste sits at x = 149 ((51*2)+47); on a tablet
		// with the stock on the right it is measured back from the board's right edge.
		final int xOfLastPile = tabletLayout ?
				(stockRight ? (boardWidth - 218) : 92) :
				(stockRight ? 68 : ((51 * 2) + 47));
		final int yOfLast = tabletLayout ? (3 * 59) : 467;
		addPile(xOfLastPile, yOfLast, 5, 5, 3, bottomLeftLogic);
		
		// stock (turns up to 4 cards at a time onto the waste pile)
		LinkedPiles stockLogic = new StockRules();
		stockLogic.minSize = 5;
		// Links the stock to index 8, the waste added just above, so the stock has to be created
		// after the waste for that index to exist.
		stockLogic.addLinkedPile(piles.get(8));
		final int xOfStock = tabletLayout ?
				(stockRight ? (boardWidth - 86) : 6) : 
				(stockRight ? 200 : 62);
		final int yOfStock = tabletLayout ? (3 * 56) : 458;
		addPile(xOfStock, yOfStock, 3, 2, 3, stockLogic);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// deal the 4 aces, then one card to each of the 4 working piles; leave the rest in the stock
		CardPile dealPile = buildDeck(2, 13);
		// These aces are created rather than dealt, and the remaining cards come from buildDeck(2,
		// 13).
		for (int i = 0; i < 4; i++) {
			piles.get(i).addCard(new Card(i + 1, 1, false));
		}
		// Working pile number pile sits at index pile + 4 and gets one card each.
		for (int pile = 0; pile < 4; pile++) {
			dealPile.moveCards(piles.get(pile + 4), 1, 1, false);
		}
			
		final CardPile stockPile = piles.get(9);
		// Everything left in the deal pile goes to the stock at index 9.
		dealPile.moveCards(stockPile, dealPile.getSize(), 1, true);
	}
    
	@Override
	public final void clearMarks(int delay) {
    	super.clearMarks(delay);
		CardPile stockPile = piles.get(9);
		// The base number stays 3 while the deal count is 0 and becomes 2 once it reaches 1;
		// StockRules only gathers when it reads 3, so the working piles can be gathered back a
		// single time.
		stockPile.setBaseNum(stockPile.getDealCount() >= 1 ? 2 : 3);
	}

    /**
     * Inner class so it can read the enclosing game's piles; applyLinkedMoves returns 3 when it
     * moved cards and 1 when it did nothing.
     */
    public class StockRules extends LinkedPiles {
    	
    	@Override
    	public final int applyLinkedMoves(CardPile dest, int delay, int moveType) {

    		final PussInCorner game = PussInCorner.this;
    		
    		// A moveType of 0 is refused whenever dest still holds cards, before any other test.
    		if (moveType == 0 && dest.getSize() > 0) {
    			return 1;
    		}
    		final CardPile wastePile = game.piles.get(8);    		
    		// Nothing happens while the waste holds cards, so the waste must be played out before
    		// the stock acts again.
    		if (wastePile.getSize() > 0) {
    			return 1;
    		}
    		if (dest.getSize() > 0) {
    			// Turns at most four cards: a stock of 6 sends 4, then the remaining 2 on a later
    			// call once the waste is empty again.
    			dest.moveCards(wastePile, Math.min(4, dest.getSize()), 2, false);
    			return 3;
    		}
    		else {
    			// An empty stock gathers the working piles only while its base number is 3, as set
    			// by clearMarks.
    			if (dest.getBaseNum() == 3) {
    				// turn over: gather the working piles back into the stock
    				boolean hasMoved = false;
    				for (int i = 0; i < 4; i++) {
    					final CardPile workingPile = game.piles.get(i + 4);
    					if (workingPile.getSize() == 0) {
    						continue;
    					}
    					workingPile.moveCards(dest, workingPile.getSize(), 2, true);
    					hasMoved = true;
    				}
    				// If every working pile was empty nothing is gathered, the deal count stays as
    				// it is and the method falls through to return 1.
    				if (hasMoved) {
    					dest.setDealCount(dest.getDealCount() + 1);
    					return 3;
    				}
    			}
    		}
    		return 1;
    	}    	
    }	

    /**
     * Working piles accept a drop only when the dragged cards come from the waste at index 8;
     * anything else is refused before the base class rules run.
     */
    public class WorkingRules extends LinkedPiles {
    	
    	@Override
    	public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, int card, int offsetX, int offsetY) {

    		if (dragPile != piles.get(8)) {
    			return false;
    		}
    		return super.canDropOnto(dragPile, dropPile, card, offsetX, offsetY); 
    	}
    }
    
    /**
     * String resource ids for the help text, assigned to state.textIds in setupLayout.
     */
    public static final int[] helpIds = {
    		R.string.help_objective, R.string.help_obj_all_to_foundations,
			R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_from_stock,
			R.string.help_ws_no_move, R.string.help_stk_turn_4_only, R.string.help_stk_redeal_once,
		};        	
}

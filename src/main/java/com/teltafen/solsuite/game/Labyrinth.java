/*
 * Builds four foundations at indices 0–3, 48 single-card working spaces at 4–51 handled as six
 * rows of eight, and a stock at 52, then deals from buildDeck(2, 13). Each foundation is seeded
 * with one card, only the first row of spaces gets a card at the deal, and the rest stays in the
 * stock. WorkingRules decides from neighbouring spaces whether a card may leave a space, and
 * StockRules refills gaps in the first row and then fills the row after the last occupied one.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.AppHelpers;

public class Labyrinth extends SolitaireBoard {

	public static final int[] helpTopics = {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_labyrinth,
		R.string.help_ws_labyrinth_2,
		R.string.help_stk_labyrinth,
	};	

	@Override
	public final void setupLayout() {
		// One fixed board size, with no tablet variant.
		int w = 622;
		int h = 737;
		boolean lh = (GameActivity.settings.stockRight == 1);

		GameActivity.settings.boardWidth = w;
		GameActivity.settings.boardHeight = h;

		state.textIds = helpTopics;

		LinkedPiles rules = c_2.k(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		
		//foundations
		for (int i=0; i<4; i++) {
			addPile((lh ? 41+83*i : c_2.w(4, i, 83, 581)), 6, 7, 2, 3, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
		
		rules = new WorkingRules();
		rules.moveRule = 3;

		//workingstacks
		for (int i=0; i<12*4; i++) {
			addPile(c_2.f(i, 8, 77, 6), AppHelpers.rowPosition(i, 8, 102, 127), 1, 1, 0, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 4, 16*3+3));

		addPile((lh ? 501 : 41), 6, 2, 2, 3, new StockRules());
		c_2.o(R.string.help_lbl_stock, 52, 52, state);
	}
	
	@Override
	public final void dealInitialCards() {

		//deal foundations
		for (int i=0; i<4; i++) {
			// For i below 4, i%4 equals i, so the four seeded cards get first arguments 1 to 4 and
			// the same second argument, 1.
			piles.get(i).addCard(new Card((i%4)+1, 1, false));
		}

		//deal working stacks
		CardPile stock = buildDeck(2, 13);
		// Only the first row, indices 4–11, gets a card at the deal; StockRules fills the other
		// rows later.
		for (int i=0; i<8; i++) {
			CardPile p = piles.get(4+i);
			stock.moveCards(p, 1, 1, false);
		}

		//remaining cards to the stock
		stock.moveCards(piles.get(52), stock.getSize(), 1, true);
	}
	
    public class WorkingRules extends LinkedPiles {
        @Override
		public final boolean canMoveSequence(CardPile myPile, int pos1, int pos2) {
        	// A space in the first row (4–11) or the last row (44–51) can always move; any other
        	// space is blocked only when the spaces 8 above and 8 below both hold cards.
        	int mypos = piles.indexOf(myPile);
        	if (mypos >= 12) {
        		CardPile p = piles.get(mypos-8);
        		if (p.getSize() != 0 && mypos < 4*11) {
        			p = piles.get(mypos+8);
        			if (p.getSize() != 0) {
            			return false;
        			}
        		}
        	}
        	return true;
        }
    }

    public class StockRules extends LinkedPiles {
        @Override
		public final int applyLinkedMoves(CardPile p_stock, int pos1, int pos2) {

        	if (p_stock.getSize() == 0) {
        		// An empty stock returns 1 and leaves the grid untouched; otherwise the method
        		// fills gaps and returns 3.
        		return 1;
        	}
        	
        	// First-row gaps are refilled first, one card each, for as long as the stock lasts.
        	for (int i=4; i<12; i++) {
        		CardPile p = piles.get(i);
        		if (p.getSize() == 0 && p_stock.getSize() > 0) {
        			p_stock.moveCards(piles.get(i), 1, 1, false);
        		}
        	}
        	
        	//find the row after the last occupied one
        	int r = 4;
        	for (int i=4; i<52; i++) {
        		CardPile p = piles.get(i);
        		if (p.getSize() != 0) {
        			if (i >= r) {
        				// r is always a row start, 4+8k. An occupied pile at or past r moves r to
        				// the start of the row after that pile's row: with i=5, r becomes 12.
        				r = ((i-4)/8)*8 + 12;
        			}
        		}
        	}
        	
        	//fill that row
        	for (int i=r; i<r+8 && i<52; i++) {
        		CardPile p = piles.get(i);
        		if (p.getSize() == 0 && p_stock.getSize() > 0) {
        			p_stock.moveCards(piles.get(i), 1, 1, false);
        		}
        	}
        	
			return 3;
        }
    }
}

/*
 * Sets up eight foundations in two groups of four and 35 working stacks, then deals two full
 * decks, 104 cards, onto the stacks. Both groups use the FoundationRules class, but each gets its
 * own rules object with different configure values; both groups cap at 13 cards. FoundationRules
 * stops a card from starting a foundation when another foundation already starts with the same
 * value and suit. Piles 0-7 are foundations and piles 8-42 are working stacks.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class HouseOnHill extends SolitaireBoard {

	public final static int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules,
            R.string.help_fnd_lr_half_ace_to_king, R.string.help_ws_suit_adj, R.string.help_ws_single_move, R.string.help_gen_empty_none };

    @Override
	public final void setupLayout() {
        GameActivity.settings.boardWidth = 900;
        GameActivity.settings.boardHeight = 774;
        state.textIds = helpIds;

        LinkedPiles foundationRules = new FoundationRules();					// foundations
        foundationRules.moveRule = 3;
        foundationRules.configure(3, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;

        for (int n=0; n<4; ++n)
        	addPile(c_2.w(4, n, 83, 456), 6, 7, 2, 3, foundationRules);

        // Piles 4-7 need their own rules object because they use configure(4, 4) rather than the
        // left group's configure(3, 3).
        LinkedPiles rightRules = new FoundationRules();
        rightRules.moveRule = 3;
        rightRules.configure(4, 4, false);
        rightRules.checkedOnce = true;
        rightRules.sizeLimit = 13;

        for (int n=4; n<8; ++n)
        	addPile(c_2.w(4, n, 83, 456), 6, 19, 2, 3, rightRules);

        LinkedPiles workingRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);	// working stacks
        workingRules.moveRule = 3;
        workingRules.configure(5, 1, false);

        for (int n=0; n<35; ++n)
        	addPile(c_2.f(n, 6, 148, 12), AppHelpers.rowPosition(n, 6, 108, 126), 5, 5, 4, workingRules);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 42));

        moveFinder = new HintFinder(piles, 3);
	}

    @Override
    public final void dealInitialCards() {
    	CardPile stock = createFullDeck();
    	// A second full deck is moved into the first, giving 104 cards before the shuffle.
    	createFullDeck().moveCards(stock, 52, 1, false);
    	stock.moveCards(stock, stock.getSize(), 3, false);

    	// Thirty-four stacks of three plus one of two take exactly 104 cards, so nothing is left
    	// in the stock.
    	for (int n=0; n<35; ++n)
    		stock.moveCards(piles.get(n+8), n < 34 ? 3 : 2, 1, false);
    }

	// --- RULE CLASSES

	public class FoundationRules extends LinkedPiles {						// only one of each card on the foundations
        @Override
        public boolean canDropOnto(CardPile src, CardPile dest, int fromPos, int nMov, int nDel) {
        	// Only a drop onto an empty foundation is checked here; once a foundation is started,
        	// placement is left to the base rules.
        	if (dest.getSize() == 0) {
	    		Card card = src.getCard(fromPos);
	        	boolean matching = false;
	        	// Scans the bottom card of all eight foundations. With two decks, once one ace of
	        	// a suit starts a foundation, the second copy of that ace can't start another.
	        	for (int n=0; n<8; ++n) {
	        		CardPile pile = piles.get(n);
	        		if (pile.getSize() != 0) {
	        			Card card2 = pile.getCard(0);
	        			if (card2.value == card.value && card2.suit == card.suit) {
	        				matching = true;
	        			}
	        		}
	        	}
            	if (matching)
        			return false;
        	}
    		return super.canDropOnto(src, dest, fromPos, nMov, nDel);
        }
    }
}

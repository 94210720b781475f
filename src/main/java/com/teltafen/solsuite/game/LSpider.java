/*
 * Lays out and deals four foundations at indices 0–3, eight working stacks at 4–11 and a stock at
 * 12 that is linked to all eight stacks. WorkingRules allows a drop only once the stock is empty,
 * and only onto a non-empty stack whose top card is one value away, with 1 and 13 treated as
 * adjacent. FoundationRules lets an empty foundation start only with a 1 or a 13, and only if, for
 * each started foundation, the new card shares both group and value with its bottom card or shares
 * neither.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class LSpider extends SolitaireBoard {

	public static final int[] helpTopics = {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_little_spider,
		R.string.help_stk_deal_ws,
		R.string.help_stk_no_ws_move,
		R.string.help_ws_any_adj,
		R.string.help_gen_wrap_value,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_none,
	};
	
	@Override
	public final void setupLayout() {
		int w = 604;
		int h = 613;
		if (GameActivity.settings.isTablet) {
			w = 618;
			h = 411;
		}
		boolean lh = (GameActivity.settings.stockRight == 1);

		GameActivity.settings.boardWidth = w;
		GameActivity.settings.boardHeight = h;

		state.textIds = helpTopics;

		// FoundationRules is an inner class, so its override reads this board's piles list
		// directly.
		LinkedPiles rules = new FoundationRules();
		rules.moveRule = 3;
		rules.configure(5, 2, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		
		//foundations
		for (int i=0; i<4; i++) {
			// When lh is set, an extra 6 shifts the foundations right, so x runs 12, 95, 178, 261.
			addPile((lh ? 6+6+83*i : w-6-83*(4-i)), 6, 4, 2, 3, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
		
		rules = new WorkingRules();
		rules.minSize = 2;
		rules.moveRule = 3;
		rules.configure(2, 1, false);

		//workingstacks
		for (int i=0; i<8; i++) {
			addPile(LayoutMath.sumTimesPlus((GameActivity.settings.isTablet ? 6 : 4), 71, i, 4), (GameActivity.settings.isTablet ? 71+46 : 127), 5, 3, (GameActivity.settings.isTablet ? 6 : 12), rules);
		}
		rules = c_2.j(R.string.help_lbl_working_stacks, 4, 11, state);
		rules.minSize = 5;
		// The stock is linked to indices 4 through 11, which relies on the eight working stacks
		// having been added just above; the stock itself then becomes index 12.
		for (int i=4; i<12; i++) {
			rules.addLinkedPile(piles.get(i));
		}

		//stock
		addPile((lh ? w-121 : 41), 6, 2, 2, 3, rules);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 12, 12));

		moveFinder = new HintFinder(piles, 3);
		
	}
	
	@Override
	public final void dealInitialCards() {
		
		//deal working stacks
		CardPile stock = createFullDeck();
		// Each of the eight stacks gets exactly one card at the deal; everything else goes to the
		// stock at index 12.
		for (int i=0; i<8; i++) {
			CardPile p = piles.get(4+i);
			stock.moveCards(p, 1, 1, false);
		}

		//remaining cards to the stock
		stock.moveCards(piles.get(12), stock.getSize(), 1, true);
	}
	
    public class WorkingRules extends LinkedPiles {
        @Override
		public final boolean canDropOnto(CardPile myPile, CardPile oPile, int myPos, int oPos, int cardNum) {

        	// Index 12 is the stock, so every drop is refused while it still holds cards, and a
        	// drop onto an empty stack is refused at any time.
        	if (piles.get(12).getSize() > 0 || oPile.getSize() == 0) {
        		return false;
        	}
        	Card c = myPile.getCard(myPos);
        	Card oc = oPile.getTopCard();
        	
        	// The absolute difference lets the ends wrap: 13 onto 1 gives 12 and 5 onto 4 gives 1,
        	// and both go on to the parent check; 7 onto 4 gives 3 and is refused outright.
        	int wrapVal = Math.abs(c.value-oc.value);
        	return (wrapVal == 1 || wrapVal == 12) ? super.canDropOnto(myPile, oPile, myPos, oPos, cardNum) : false;
        }
    }
    
    public class FoundationRules extends LinkedPiles {
        @Override
		public final boolean canDropOnEmpty(CardPile myPile, CardPile oPile, int pos1, int pos2) {

        	Card myCard = myPile.getCard(pos1);
        	// Only values 1 and 13 may start a foundation.
        	if (myCard.value != 1 && myCard.value != 13) {
        		return false;
        	}
        	
        	//match to foundations
        	for (int i=0; i<4; i++) {
        		CardPile p = piles.get(i);
        		if (p.getSize() > 0) {
        			Card c = p.getCard(0);
        			// A new base is refused when it shares exactly one of group and value with a
        			// started foundation's bottom card: a 13 of the same group as a pile based on
        			// a 1 fails, and so does a 1 of another group.
        			if ((myCard.getGroup() == c.getGroup()) != (myCard.value == c.value)) {
        				return false;
        			}
                }
        	}
        	
        	return super.canDropOnEmpty(myPile, oPile, pos1, pos2);
        }
        
    }

}

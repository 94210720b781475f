/*
 * Sets up a one-suit board of three working stacks and deals nine shuffled cards of one random
 * suit across them. Drops allow only a lower card onto a higher one. A stack counts as complete
 * only when it reads 9 down to 1 in order.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class Hanoi extends SolitaireBoard {

    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_hanoi, R.string.help_ws_hanoi,
            R.string.help_ws_single_move, R.string.help_gen_empty_any_card };

    @Override
    public final void setupLayout() {
        GameActivity.settings.boardWidth = 267;
        GameActivity.settings.boardHeight = 364;
        state.textIds = helpIds;

        LinkedPiles workingRules = new WorkingRules();                          // working stacks
        workingRules.moveRule = 3;
        workingRules.configure(2, 2, false);

        for (int n=0; n<3; ++n)
        	addPile(6+n*(64+28), 6, 5, 3, 8, workingRules);

        c_2.o(R.string.help_lbl_working_stacks, 0, 2, state);
    }

    @Override
    public final void dealInitialCards() {
    	CardPile handPile = new CardPile(layout.getContext());
    	int suit = GameActivity.gameState.nextRandom(4) + 1;
    	for (int val=1; val<=9; ++val) {
    		handPile.addCard(new Card(suit, val, true));
    	}
    	// A self-move with mode 3 shuffles the nine cards before they are dealt.
    	handPile.moveCards(handPile, handPile.getSize(), 3, true);

    	// Three stacks take three cards each, which uses all nine cards.
    	for (int n=0; n<3; ++n)
    		handPile.moveCards(piles.get(n), 3, 1, false);
    }

    // --- RULE CLASSES

    public class WorkingRules extends LinkedPiles {
        @Override
        public boolean canDropOnto(CardPile src, CardPile dest, int fromPos, int nMov, int nDel) {
            // An empty destination accepts any card; otherwise the moved card must be strictly
            // lower, so a 4 may go on a 7 but a 7 may not go on a 4.
            if (dest.getSize() > 0 && src.getCard(fromPos).value >= dest.getTopCard().value) {
                return false;
            }
            return super.canDropOnto(src, dest, fromPos, nMov, nDel);
        }

		@Override
		public boolean matchesSizeLimit(CardPile pile) {
            // complete when the cards run down from 9 in order
			for (int n=0; n<pile.getSize(); ++n) {
				// The card at position n from the bottom must be 9-n, so 9,8,7 passes while 9,7
				// fails at n=1 (7+1=8); an empty pile skips the loop and counts as complete.
				if (pile.getCard(n).value + n != 9)
					return false;
			}
			return true;
		}
    }
}

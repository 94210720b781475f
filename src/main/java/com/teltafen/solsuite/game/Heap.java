/*
 * Builds a board of 13 foundations, 23 working stacks and a stock that can redeal. Each foundation
 * starts with one preset card whose suit follows suitOrder and whose value steps up from 7,
 * wrapping past the king; the remaining cards are shuffled into the working stacks. Foundations
 * build upward with wrap and are capped at 8 cards. The stock's first use gathers, shuffles and
 * redeals the stacks, after which clearMarks lowers its base number. Pile indices are 0-12 for
 * foundations, 13-35 for working stacks and 36 for the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class Heap extends SolitaireBoard {

	public final static int[] helpIds = new int[] {
			R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
			R.string.help_fnd_heap, R.string.help_gen_wrap_king, R.string.help_ws_heap, R.string.help_ws_no_move,
			R.string.help_stk_st_helena, R.string.help_stk_collect_shuffle, R.string.help_stk_heap };
	/**
	 * Foundation n gets the suit at n%4, and dealInitialCards() uses the same table to skip those cards.
	 */
	public final static int[] suitOrder = { 1, 3, 4, 2 };

	@Override
	public final void setupLayout() {
        GameActivity.settings.boardWidth = 1085;
        GameActivity.settings.boardHeight = 561;
        state.textIds = helpIds;

        LinkedPiles foundationRules = new FoundationRules();					// foundations
        foundationRules.configure(2, 1, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 8;

        for (int n=0; n<13; ++n)
        	addPile(6+n*(65+18), 6, 7+(n+6)%13, 2, 3, foundationRules);

        LinkedPiles workingRules = c_2.j(R.string.help_lbl_foundations, 0, 12, state);	// working stacks
        workingRules.moveRule = 3;

        for (int n=0; n<23; ++n)
        	addPile(c_2.f(n, 6, 148, 110), AppHelpers.rowPosition(n, 6, 108, 126), 5, 5, 3, workingRules);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 19, 30));

        addPile(877, 450, 3, 1, 0, new StockRules());				// stock

        c_2.o(R.string.help_lbl_redeal, 36, 36, state);
}

	@Override
	public final void dealInitialCards() {
    	// Foundation n gets value (n+6)%13+1, so foundation 0 holds a 7, foundation 6 a king and
    	// foundation 7 an ace of suit suitOrder[3].
    	for (int n=0; n<13; ++n)
  			piles.get(n).addCard(new Card(suitOrder[n%4], ((n+6)%13)+1, false));

    	CardPile allCards = createFullDeck();
    	for (int n=0; n<52; ++n) {
    		int suit = n / 13 + 1;
    		int value = n % 13 + 1;
    		// Inverts the foundation formula: value v sat on foundation (v-1+7)%13, so that suit
    		// is skipped for that value; for a 7 the index is 0, and suit suitOrder[0] = 1 is left
    		// out, which excludes each preset card once.
    		if (suit != suitOrder[((value-1)+7)%13%4])
    			allCards.addCard(new Card(suit, value, false));
    	}
    	allCards.moveCards(allCards, allCards.getSize(), 3, false);

    	// Twenty-two stacks of four and a last stack of three take 91 cards.
    	for (int n=0; n<23; ++n)
    		allCards.moveCards(piles.get(n+13), n == 22 ? 3 : 4, 1, false);
	}

	@Override
	public final void clearMarks(int dealCount) {
		super.clearMarks(dealCount);
		CardPile stock = piles.get(36);					// modify deal rule to match current stage
		// The stock keeps base number 3 until its first counted deal and then switches to 2, which
		// makes StockRules return early from then on.
		stock.setBaseNum(stock.getDealCount() >= 1 ? 2 : 3);
	}

	// --- RULE CLASSES

	public class StockRules extends LinkedPiles {
		@Override
		public int applyLinkedMoves(CardPile src, int nMov, int nDel) {
			if (src.getBaseNum() != 3)						// only apply rule when dealing
				return 1;

			// Gathers every non-empty working stack into a fresh pile and shuffles it with a
			// self-move. It then deals up to four cards back to each stack in order, so once the
			// cards run out the later stacks stay empty.
			CardPile stock = createDecks(0);
			for (int n=0; n<23; ++n) {
				CardPile pile = piles.get(n+13);
				if (pile.getSize() > 0)
					pile.moveCards(stock, pile.getSize(), 1, false);
			}

			stock.moveCards(stock, stock.getSize(), 3, false);
			for (int n=0; n<23; ++n) {
				CardPile pile = piles.get(n+13);
				if (stock.getSize() > 0)
					stock.moveCards(pile, Math.min(stock.getSize(), 4), 1, false);
			}

			// Counting this deal is what makes clearMarks() switch the base number to 2.
			src.setDealCount(src.getDealCount() + 1);
			return 3;
		}
	}

    public class FoundationRules extends LinkedPiles {
        @Override
        public boolean canDropOnto(CardPile src, CardPile dest, int fromPos, int nMov, int nDel) {
            Card card = src.getCard(fromPos);
            if (dest.getSize() > 0) {
                // A non-empty foundation stops taking cards at 8, matching its sizeLimit.
                if (dest.getSize() >= 8)
                    return false;
                Card prev = dest.getTopCard();
                // The card must be one above the top card; prev%13+1 wraps a king (13) to an ace
                // (1).
                if (card.value != prev.value % 13 + 1) return false;
                int pos = piles.indexOf(dest);
                // This parses as (same group) != (pos<12). Foundations 0-11 need the card's
                // getGroup() to equal the top card's, while foundation 12 needs the two to differ.
                if (card.getGroup() == prev.getGroup() != (pos < 12)) return false;
            }
            return super.canDropOnto(src, dest, fromPos, nMov, nDel);
        }
    }
}

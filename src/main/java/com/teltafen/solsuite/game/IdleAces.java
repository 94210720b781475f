/*
 * Builds four foundations seeded with twos, four corner foundations seeded with kings, four
 * one-card working stacks, a target stack and a stock. The rest of the cards are shuffled into the
 * stock, which is linked to the target stack. Pile indices are 0-3 for foundations, 4-7 for
 * corners, 8-11 for working stacks, 12 for the target and 13 for the stock. clearMarks drops the
 * stock's base number from 3 to 2 after its first counted deal, and no foundation can give up its
 * bottom card.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class IdleAces extends SolitaireBoard {

	public final static int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules,
            R.string.help_fnd_idle_aces, R.string.help_fnd_idle_aces_2, R.string.help_fnd_idle_aces_3,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_once };

    @Override
	public final void setupLayout() {
		// The stockRight setting flips the layout: it shifts all the middle piles by this offset
		// and moves the target and stock to the other side.
		int xOffset = GameActivity.settings.stockRight == 1 ? 6 : 131;

        GameActivity.settings.boardWidth = 561;
        GameActivity.settings.boardHeight = 450;
        state.textIds = helpIds;

        LinkedPiles foundationRules = new FoundationRules();					// foundations
        foundationRules.moveRule = 3;
        foundationRules.configure(8, 2, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 12;

        for (int n=0; n<4; ++n)
        	addPile(xOffset+(Math.min(n, 4-n)+1)*86, 6+(Math.max(n-1, 1-n)+2)*111/2, 8, 2, 3, foundationRules);

        LinkedPiles cornerRules = new FoundationRules();						// corner foundations
        cornerRules.moveRule = 3;
        cornerRules.configure(9, 2, false);
        cornerRules.checkedOnce = true;
        cornerRules.sizeLimit = 12+1;

        for (int n=0; n<4; ++n)
        	addPile(xOffset+Math.min(n, 4-n)*172, 6+Math.max(n-1, 1-n)*333/2, 19, 2, 3, cornerRules);

        LinkedPiles workingRules = new LinkedPiles();							// working stacks
        workingRules.moveRule = 3;
        workingRules.configure(1, 3, false);
        workingRules.checkedOnce = true;
        workingRules.sizeLimit = 1;

        for (int n=0; n<4; ++n)
        	addPile(xOffset+(n%2*2+1)*86, 6+(n/2*4+1)*111/2, 7, 2, 3, workingRules);

        LinkedPiles targetRules = c_2.j(R.string.help_lbl_foundations, 0, 2, state);	// target stack
        targetRules.moveRule = 3;
        addPile(GameActivity.settings.stockRight == 1 ? 389 : 92, 6, 5, 2, 3, targetRules);

        LinkedPiles stockRules = new LinkedPiles();								// stock
        stockRules.minSize = 5;
        // The target stack must already be added at index 12 before the stock can be linked to it.
        stockRules.addLinkedPile(piles.get(12));
        addPile(GameActivity.settings.stockRight == 1 ? 475 : 6, 6, 3, 2, 3, stockRules);

        c_2.o(R.string.help_lbl_stock, 12, 13, state);
}

    @Override
    public final void dealInitialCards() {
    	CardPile handPile = buildDeck(2, 2);								// deal twos to the first foundations
    	for (int n=0; n<4; ++n)
       		handPile.moveCards(piles.get(n), 1, 1, false);

		handPile = buildDeck(13, 13);									// deal kings to corner stacks
        for (int n=0; n<4; ++n)
       		handPile.moveCards(piles.get(n+4), 1, 1, false);

        CardPile stock = createFullDeck();
    	// Four cards from buildDeck(1, 1) and 3*10+10 = 40 from buildDeck(3, 12) join a full deck
    	// before the shuffle, and the whole stock then goes to pile 13.
    	buildDeck(1, 1).moveCards(stock, 4, 1, false);
    	buildDeck(3, 12).moveCards(stock, 3*10+10, 1, false);
    	stock.moveCards(stock, stock.getSize(), 3, false);				// shuffle
    	stock.moveCards(piles.get(13), stock.getSize(), 1, true);
    }

	@Override
	public final void clearMarks(int dealCount) {
		super.clearMarks(dealCount);

		CardPile stock = piles.get(13);								// modify deal rule to match current stage
		// Base number 3 holds until the stock's first counted deal, then 2.
		stock.setBaseNum(stock.getDealCount() >= 1 ? 2 : 3);
	}

	// --- RULE CLASSES

	public class FoundationRules extends LinkedPiles {							// the bottom card of a foundation cannot be moved
		@Override
		public boolean canMoveSequence(CardPile src, int fromPos, int nDel) {
			// Position 0 holds the seeded two or king, so a move starting there is refused, while
			// moves starting higher go on to the base check.
			if (fromPos == 0) return false;
			return super.canMoveSequence(src, fromPos, nDel);
		}
    }
}

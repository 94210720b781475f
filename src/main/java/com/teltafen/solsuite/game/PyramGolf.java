/*
 * Builds a pyramid of 28 single-card piles above a waste and a stock, where a card may go onto the
 * waste only if it is one value above or below the waste's top card. Piles 0–27 form the pyramid
 * row by row, 28 is the waste and 29 the stock, which is linked to the waste, and dealInitialCards
 * fills them by those indices. WorkingRules holds covered pyramid cards in place, and WasteRules
 * applies the value check before deferring to the base class.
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
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class PyramGolf extends SolitaireBoard {

	@Override
	public final void setupLayout() {
		final GameOptions settings = GameActivity.settings;
		final boolean stockRight = (settings.stockRight == 1);
		final int boardWidth = 599;
		settings.boardWidth = boardWidth; 
		settings.boardHeight = 430;
		final HelpLayout state = this.state;
		state.textIds = helpIds;

		LinkedPiles bottomLeftLogic;
		int i;

		// 28 pyramid piles
		WorkingRules pileLogic = new WorkingRules();
		pileLogic.moveRule = 3;
		for (int row = 0; row < 7; row++) {
			for (int col = 0; col <= row; col++) {
				// Centres each row: neighbours sit 86 apart and each row starts half a step
				// further left, so row 0 gives x = 264 and row 6 runs from x = 6 to 522.
				int x = 6 + ((col * 2) + 6 - row) * 86 / 2;
				int y = AppHelpers.scaledOffset(row, 96, 3, 6);
				addPile(x, y, 1, 3, 0, pileLogic);
			}
		}		
		state.addLabel(new HelpLabel(R.string.help_lbl_pyramid, 7, 8));

		// waste pile (takes a card one value above or below its top card)
		bottomLeftLogic = new WasteRules();
		bottomLeftLogic.configure(2, 1, false);
		bottomLeftLogic.checkedOnce = true;
		bottomLeftLogic.sizeLimit = -1;
		// Waste and stock swap places: the waste takes 221 when the stock is on the right and 307
		// otherwise, with the + 2 belonging only to that branch.
		i = stockRight ? 221 : 305 + 2;
		addPile(i, 319, 5, 2, 3, bottomLeftLogic);
		
		// stock 
		LinkedPiles stockLogic = new LinkedPiles();
		stockLogic.minSize = 5;
		stockLogic.addLinkedPile(piles.get(28));
		stockLogic.sizeLimit = -1;
		i = stockRight ? 307 : 221;
		addPile(i, 319, 2, 2, 3, stockLogic);
		c_2.o(R.string.help_lbl_stock, 28, 29, state);
	}

	@Override
	public final void dealInitialCards() {
		CardPile dealPile = createFullDeck();
		for (int i = 0; i < 28; i++) {
			dealPile.moveCards(piles.get(i), 1, 1, false);
		}
		// After one card per pyramid pile in index order, every remaining card goes into the stock
		// at index 29.
		dealPile.moveCards(piles.get(29), dealPile.getSize(), 1, true);
	}

    public class WorkingRules extends LinkedPiles {
    	
    	@Override
    	public final boolean canMoveSequence(CardPile pile, int offset, int cardCount) {
    		
			// A pyramid card is refused while overlapsAbove reports the pile as covered; only then
			// are the base class checks applied.
			if (overlapsAbove(pile)) {
				return false;
			}
			return super.canMoveSequence(pile, offset, cardCount);
    	}
    }
    
    public class WasteRules extends LinkedPiles {
    	
		@Override
		public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, int card, int count, int offsetY) {
	  		
			final Card draggedCard = dragPile.getCard(card);
			if (dropPile.getSize() > 0) {
				// allow any suit, value +/- 1 (king and ace wrap)
				final Card landingCard = dropPile.getTopCard();
				// Suit is ignored, and a difference of 12 lets king 13 and ace 1 join: 13 on 1
				// passes, while 5 on 7 gives 2 and fails. An empty waste skips this test.
				int diff = Math.abs(draggedCard.value - landingCard.value);
				if (diff != 1 && diff != 12) {
					return false;
				}
			}			
			return super.canDropOnto(dragPile, dropPile, card, count, offsetY);
		}
    }
    
    /**
     * Help text resource ids shown for this game.
     */
    public static final int[] helpIds = {
    		R.string.help_objective, R.string.help_obj_all_to_stock,
			R.string.help_rules, R.string.help_stk_turn_1,
			R.string.help_stk_any_adj, R.string.help_gen_wrap_value,
			R.string.help_stk_redeal_none,
		};        	
}

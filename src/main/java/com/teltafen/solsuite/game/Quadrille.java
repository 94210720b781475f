/*
 * Lays out eight foundations around four one-card working piles, plus a waste and a stock, and
 * deals the four queens to the working piles. Index order is 0–3 foundations built down from 5,
 * 4–7 foundations built up from 6, 8–11 working piles, 12 the waste and 13 the stock, which is
 * linked to the waste. FoundationRules reads a pile's index to choose its starting value, so the
 * order in which setupLayout adds piles decides which foundations go down and which go up.
 * clearMarks sets the stock's base number from its deal count.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Quadrille extends SolitaireBoard {

	@Override
	public final void setupLayout() {
		final GameOptions settings = GameActivity.settings;
		final boolean tabletLayout = settings.isTablet;
		final boolean stockRight = (settings.stockRight == 1);
		final int boardWidth = (tabletLayout ? 590 : 409);
		final int boardHeight = (tabletLayout ? 438 : 552);
		settings.boardWidth = boardWidth;
		settings.boardHeight = boardHeight;
		final HelpLayout state = this.state;
		state.textIds = helpIds;

		int i;
		int x1;
		
        LinkedPiles foundationLogic = new FoundationRules();
        foundationLogic.configure(2, 2, false);
        foundationLogic.checkedOnce = true;
        foundationLogic.sizeLimit = 6;
        for (int i2 = 0; i2 < 4; i2++) {
			final int col = i2 / 2;
        	// The horizontal slot is x1 - i2: i2 = 0..3 gives 1, 0, 2, 1, multiplied by 160 from
        	// the left edge.
        	x1 = (col * 3) + 1;
            i = x1 - i2;
            int x = 6 + (tabletLayout && !stockRight ? 181 : 0);
            int y = AppHelpers.rowPosition(i2 + 1, 2, 162, 6);
            addPile(x + (i * 160), y, 11, 2, 3, foundationLogic);
        }
        for (int i2 = 0; i2 < 4; i2++) {
            // These four foundations become indices 4–7 and share the same rules object, so only
            // their index makes them start at 6.
            int x = c_2.f(i2, 2, 190, 65) + 6 + (tabletLayout && !stockRight ? 181 : 0);
            int y = AppHelpers.rowPosition(i2, 2, 228, 54);
            addPile(x, y, 12, 2, 3, foundationLogic);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 0));
                
        // working piles (one card each)
        LinkedPiles pileLogic = c_2.j(R.string.help_lbl_foundations, 3, 3, state);
        pileLogic.sizeLimit = 1;
        for (int i2 = 0; i2 < 4; i2++) {
			final int col = i2 / 2;
        	x1 = (col * 3) + 1;
            // Same 1, 0, 2, 1 slot pattern as the first foundations, with a step of 77.
            i = x1 - i2;
            int x = 83 + 6 + (tabletLayout && !stockRight ? 181 : 0);
            int y = AppHelpers.rowPosition(i2 + 1, 2, 51, 126);
            addPile(x + (i * 77), y, 18, 1, 0, pileLogic);
        }
        
		// waste pile
        LinkedPiles bottomLeftLogic = new LinkedPiles();
		bottomLeftLogic.moveRule = 3;
		final int xOfLastPile = tabletLayout ?
				(stockRight ? (boardWidth - 172) : 92) : 
				(stockRight ? 122 : 209); 
		final int yOfLast = tabletLayout ? 168 : 444; 
		addPile(xOfLastPile, yOfLast, 5, 2, 3, bottomLeftLogic);

		// stock 
		LinkedPiles stockLogic = new LinkedPiles();
		stockLogic.minSize = 5;
		stockLogic.addLinkedPile(piles.get(12));
		final int xOfStock = tabletLayout ?
				(stockRight ? (boardWidth - 86) : 6) : 
				(stockRight ? 209 : 122);
		final int yOfStock = tabletLayout ? (3 * 56) : 444; 
		addPile(xOfStock, yOfStock, 3, 2, 3, stockLogic);
		c_2.o(R.string.help_lbl_stock, 12, 13, state);
	}

	@Override
	public final void dealInitialCards() {
		// deal the 4 queens to the working piles
		CardPile dealPile = buildDeck(12, 12);
		// The cards from buildDeck(12, 12) go one each to the working piles at indices 8–11.
		for (int i = 8; i < 12; i++) {
			dealPile.moveCards(piles.get(i), 1, 1, false);
		}
		CardPile fillPile = buildDeck(13, 13);
		fillPile.moveCards(dealPile, 4, 1, false);
		fillPile = buildDeck(1, 11);
		// The deal pile is then refilled from two more builds, taking 4 cards and then 44.
		fillPile.moveCards(dealPile, 44, 1, false);
			
		// put the rest in the main stock
		dealPile.moveCards(dealPile, dealPile.getSize(), 3, false);
		final CardPile stockPile = piles.get(13);
		// Everything left goes to the stock at index 13.
		dealPile.moveCards(stockPile, dealPile.getSize(), 1, true);
	}

    @Override
    public final void clearMarks(int delay) {
    	super.clearMarks(delay);
		CardPile stockPile = piles.get(13);
		// The base number stays 3 for deal counts 0 and 1 and becomes 2 after that.
		stockPile.setBaseNum(stockPile.getDealCount() < 2 ? 3 : 2);
    }
    
    public class FoundationRules extends LinkedPiles {
    	
		@Override
		public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, int card, int count, int offsetY) {
			// Caps every foundation at six cards, the same limit as sizeLimit.
			if (dropPile.getSize() >= 6) {
				return false;
			}

			final int draggedValue = dragPile.getCard(card).value;
			if (dropPile.getSize() == 0) {
				// An empty foundation at indices 0–3 needs a 5; one at 4–7 needs a 6.
				final int neededValue = piles.indexOf(dropPile) < 4 ? 5 : 6;
				if (draggedValue != neededValue) {
					return false;
				}
							
			} else {
				final int landingValue = dropPile.getTopCard().value;							
				// Tops of 5 or less build down with a wrap: 4 on 5 passes since (4+1)%13 is 5, and
				// king on ace passes since (13+1)%13 is 1, so 5, 4, 3, 2, A, K fills six. Tops of
				// 6 or more build up by one, 6 through 11, and a king on top would need 14, so it
				// takes nothing.
				if (landingValue <= 5 && ((draggedValue + 1) % 13) != (landingValue % 13) ||
						landingValue >= 6 && draggedValue != landingValue + 1) {
					return false;
				}
				// The dragged card must also share the top card's suit.
				if (dragPile.getCard(card).suit != dropPile.getTopCard().suit) {
					return false;
				}
			}			
			return super.canDropOnto(dragPile, dropPile, card, count, offsetY);
		}
    }

	public static final int[] helpIds = {
			R.string.help_objective, R.string.help_obj_quadrille,
			R.string.help_rules, R.string.help_fnd_quadrille,
			R.string.help_fnd_quadrille_2, R.string.help_stk_turn_1,
			R.string.help_stk_redeal_twice,
	};
}

/*
 * Lays out and deals a two-deck game with eight foundations (0-7), a waste (8), a stock (9) linked
 * to the waste, and eight working stacks (10-17). dealInitialCards merges two full decks, deals
 * five cards to each stack and sends the rest to the stock. clearMarks sets the stock's base
 * number from its deal count.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FortyEight extends SolitaireBoard {

	public static final int[] helpTextIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_suit_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_once,
	};

    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean tablet = options.isTablet;
		boolean stockOnLeft = (options.stockRight==1);

		// On a tablet the height is 4*96+42 = 426, otherwise 6*96+42 = 618. The tablet branch also
		// passes 6 instead of 12 to the stacks' addPile.
		int boardHeight = (tablet ? 4 : 6)*96 + 42;
		options.boardWidth = 771;
		options.boardHeight = boardHeight;
		
		state.textIds = helpTextIds;
		
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i=0; i<8; i++) {
			addPile(i*83 + (stockOnLeft ? 6 : 104), 6, 7, 2, 3, foundations);
		}

		//-- waste pile
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		waste.moveRule = 3;
		addPile(stockOnLeft ? 685 : 6, 177, 5, 2, 3, waste);
		
		//-- stock pile, linked to the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		stock.addLinkedPile(piles.get(8));
		// The stock uses the same x as the waste but y 66 instead of 177, so the two share a
		// column. It is added after the waste because piles.get(8) must already exist.
		addPile(stockOnLeft ? 685 : 6, 66, 3, 2, 3, stock);
		
		//-- working stacks
		LinkedPiles lpStack = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		lpStack.moveRule = 3;
		lpStack.configure(4, 2, false);
		for (int i=0; i<8; i++) {
			addPile((stockOnLeft ? 6 : 104) + i*83, 126, 5, 3, tablet ? 6 : 12, lpStack);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 17));
		
		moveFinder = new HintFinder(piles, 1);
    }

	@Override
	public final void dealInitialCards() {
		CardPile deck1 = createFullDeck();
		CardPile deck0 = createFullDeck();
		// All 52 cards of deck0 join deck1 before deck1 is moved onto itself, so the stacks and
		// stock draw from the combined cards.
		deck0.moveCards(deck1, 52, 1, false);
		deck1.moveCards(deck1, deck1.getSize(), 3, false);
		int i;
		for (i=0; i<8; i++) {
			// 8 x 5 = 40 cards go to the stacks, and everything left goes to the stock.
			deck1.moveCards(piles.get(10+i), 5, 1, false);
		}
		deck1.moveCards(piles.get(9), deck1.getSize(), 1, true);
	}
	
    @Override
    public final void clearMarks(int numDeals) {
    	super.clearMarks(numDeals);
    	
    	CardPile stock = piles.get(9);
    	// A deal count of 0 gives base number 3; a count of 1 or more gives 2.
    	stock.setBaseNum(stock.getDealCount()>=1 ? 2 : 3);
    }
}

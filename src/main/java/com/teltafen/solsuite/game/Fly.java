/*
 * Builds and deals a two-deck board of eight foundations, a reserve, a waste, a stock and five
 * working stacks. setupLayout adds the piles, sets the board size and help texts, and attaches the
 * hint finder. dealInitialCards reaches the piles by index, so setupLayout must have run first.
 * Each foundation starts with one card, the reserve gets 13 cards, the stock takes the rest, and
 * the working stacks start empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

/**
 * Pile indices are fixed by the order of addPile calls: foundations 0-7, reserve 8, waste 9, stock
 * 10 and working stacks 11-15. dealInitialCards and WorkingRules depend on these indices.
 */
public class Fly extends SolitaireBoard {

	public static final int[] helpTextIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_any_ace_to_king,
		R.string.help_ws_from_stock,
		R.string.help_ws_no_move,
		R.string.help_res_begin_13,
		R.string.help_res_move_fnd_not_ws,
		R.string.help_stk_turn_1_only,
	};

    /**
     * dealInitialCards passes entry i%4 as the first Card constructor argument for foundation i,
     * so piles 0 and 4 get 5, piles 1 and 5 get 4, piles 2 and 6 get 2, and piles 3 and 7 get 3.
     */
    public static final int[] rankOrder = { 5, 4, 2, 3 };

    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean stockOnLeft = (options.stockRight==1);
		
		options.boardWidth = 700;
		options.boardHeight = 612;
		
		state.textIds = helpTextIds;
		
		// foundations
		LinkedPiles foundations = c_2.k(8, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i=0; i<8; i++) {
			addPile(i*86 + 12, 6, 7, 2, 3, foundations);
		}
		
		// reserve
		LinkedPiles reserve = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		reserve.moveRule = 3;
		addPile(stockOnLeft ? 528 : 92, 286, 1, 3, 7, reserve);
		
		// waste
		LinkedPiles waste = c_2.j(R.string.help_lbl_reserve, 8, 8, state);
		waste.moveRule = 3;
		addPile(stockOnLeft ? 493 : 127, 141, 5, 2, 3, waste);
		
		// stock, linked to the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 3;
		// The waste is read by index here, so it must be added before this pile, and this pile
		// before the working stacks so they land at 11-15.
		stock.addLinkedPile(piles.get(9));
		addPile(stockOnLeft ? 579 : 41, 141, 2, 2, 3, stock);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 9, 10));

		// working stacks
		LinkedPiles lpStack = new WorkingRules();
		lpStack.moveRule = 3;
		lpStack.configure(2, 2, false);
		for (int i=0; i<5; i++) {
			addPile(stockOnLeft ? i*86 + 12 : LayoutMath.sumTimesPlus(i, 3, 86, 12),
					126, 5, 3, 12, lpStack);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 15));
		
		moveFinder = new HintFinder(piles, 1);
    }


    @Override
    public final void dealInitialCards() {
		// first 8 aces
		for (int i=0; i<8; i++) {
		    CardPile pile = piles.get(i);
		    int num = rankOrder[i%4];
		    pile.addCard(new Card(num, 1, false, null));
		}
	    
		CardPile deck1 = buildDeck(2, 13);
		CardPile deck0 = buildDeck(2, 13);
		// The first 48 cards of deck0 join deck1 before deck1 is moved onto itself, so the reserve
		// and stock draw from the combined pile; whatever remains in deck0 is not dealt.
		deck0.moveCards(deck1, 48, 1, false);
		deck1.moveCards(deck1, deck1.getSize(), 3, false);
		//...then reserve
		deck1.moveCards(piles.get(8), 13, 1, false);
		// rest of the cards to the stock
		deck1.moveCards(piles.get(10), deck1.getSize(), 1, true);
    }
    
    /**
     * This is an inner class, not a static one, so canDropOnto can read the board's piles through
     * Fly.this. The inherited rules only ever see drags that come from pile 9.
     */
    public class WorkingRules extends LinkedPiles {
    	@Override
    	public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, 
    			int dragPileCardIndex, int moveNum, int baseNum) {
    		// working stacks only take cards from the waste pile
    		if (dragPile != Fly.this.piles.get(9)) {
    			return false;
    		}
    		return super.canDropOnto(dragPile, dropPile, dragPileCardIndex, moveNum, baseNum);
    	}
    }
}

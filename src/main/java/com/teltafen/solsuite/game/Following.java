/*
 * Runs a game built from one createFullDeck deck, whose foundations and working stacks follow a
 * fixed chain of suit groups. setupLayout puts the foundations at 0-3, the waste at 4, the stock
 * at 5 and six working stacks at 6-11. dealInitialCards gives each stack one card and the stock
 * the rest. FoundationRules and WorkingRules check a dropped card against groupOrder before the
 * inherited rules, and WorkingRules applies the same chain to every adjacent pair in a moved
 * sequence. clearMarks changes the stock's base number after its first deal.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.EnumCodes;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Following extends SolitaireBoard {

	public static final int[] helpTextIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_following,
		R.string.help_fnd_following_2,
		R.string.help_ws_following,
		R.string.help_fnd_following_2,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_once,
	};

    /**
     * The index is the value EnumCodes.index gives for the top card's suit. The entry is the value the next
     * card's suit must give: 0 follows 0, 1 is followed by 2, 2 by 4, 4 by 3 and 3 by 1. A value
     * outside 0-4 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] groupOrder = {0,2,4,1,3};
	
    @Override
    public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean tablet = options.isTablet;
		boolean stockOnLeft = (options.stockRight==1);

		// On a tablet the height is 411, otherwise 613. The tablet branch below also puts the
		// stacks at y 117 and passes 6 instead of 12.
		int boardHeight = tablet ? 411 : 613;
		options.boardWidth = 545;
		options.boardHeight = boardHeight;

		state.textIds = helpTextIds;
		
		// foundations
		FoundationRules foundations = new FoundationRules();
		foundations.moveRule = 3;
		foundations.configure(8, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int j=0; j<4; j++) {
			int x = stockOnLeft ? j*83 + 6 : c_2.w(4, j, 83, 539);
			addPile(x, 6, 7, 2, 3, foundations);
		}

		//-- waste pile
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		waste.moveRule = 3;
		addPile(stockOnLeft ? 373 : 92, 6, 5, 2, 3, waste);
		
		//-- stock pile, linked to the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// The waste must already be at index 4, so it is added before this pile, which lands at 5.
		stock.addLinkedPile(piles.get(4));
		addPile(stockOnLeft ? 459 : 6, 6, 3, 2, 3, stock);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));
		
		//-- working stacks
		WorkingRules lpStack = new WorkingRules();
		lpStack.minSize = 2;
		lpStack.moveRule = 6;
		lpStack.configure(9, 2, true);
		// The working stacks are piles 6-11, and dealInitialCards gives each one card.
		for (int j=0; j<6; j++) {
			addPile(j*86 + 18, tablet ? 117 : 127, 5, 3, tablet ? 6:12, lpStack);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 11));
		
		moveFinder = new HintFinder(piles, 1);
    }

	@Override
	public final void dealInitialCards() {
		CardPile deck0 = createFullDeck();
		int i;
		for (i=0; i<6; i++) {
			deck0.moveCards(piles.get(6+i), 1, 1, false);
		}
		// rest of the deck to the stock
		deck0.moveCards(piles.get(5), deck0.getSize(), 1, true);
	}

   @Override
    public final void clearMarks(int numDeals) {
    	super.clearMarks(numDeals);
    	CardPile stock = piles.get(5);
    	// A deal count of 0 keeps base number 3; any later count sets 2.
    	stock.setBaseNum(stock.getDealCount()>=1 ? 2 : 3);
    }
    
    public class FoundationRules extends LinkedPiles {
    	@Override
    	public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, 
    			int dragPileCardIndex, int moveNum, int baseNum) {
    		Card topCard = dropPile.getTopCard();
    		if (topCard!=null) {
    			// the dropped card must be of the group that follows the top card's
    			int group = groupOrder[EnumCodes.index(topCard.suit)];
    			Card newCard = dragPile.getCard(dragPileCardIndex);
    			if (EnumCodes.index(newCard.suit) != group) {
    				return false;
    			}
    		}
    		return super.canDropOnto(dragPile, dropPile, dragPileCardIndex, moveNum, baseNum);
    	}
    }

    public class WorkingRules extends LinkedPiles {
    	@Override
    	public final boolean canDropOnto(CardPile dragPile, CardPile dropPile, 
    			int dragPileCardIndex, int moveNum, int baseNum) {
    		Card topCard = dropPile.getTopCard();
    		if (topCard!=null) {
    			// This is the same check as FoundationRules, and only the card at
    			// dragPileCardIndex is compared with the top card. An empty stack passes straight
    			// to super.
    			int group = groupOrder[EnumCodes.index(topCard.suit)];
    			Card newCard = dragPile.getCard(dragPileCardIndex);
    			if (EnumCodes.index(newCard.suit) != group) {
    				return false;
    			}
    		}
    		return super.canDropOnto(dragPile, dropPile, dragPileCardIndex, moveNum, baseNum);
    	}

    	@Override
    	public final boolean canMoveSequence(CardPile pile, int index, int baseNum) {
    		// Only the first card's face is checked. The loop below assumes baseNum cards exist
    		// from index onward.
    		if (pile.getCard(index).faceDown) return false;

    		// The loop makes baseNum-1 comparisons, one per adjacent pair. With baseNum 3 it
    		// checks index against index+1 and index+1 against index+2; a baseNum of 1 or less
    		// skips the loop.
    		for (int i=0; i<baseNum-1; i++) {
    			int group = groupOrder[EnumCodes.index(pile.getCard(index+i).suit)];
    			if (EnumCodes.index(pile.getCard(index+i+1).suit) != group) {
    				return false;
    			}
    		}

    		return super.canMoveSequence(pile, index, baseNum);
    	}
    }
}

/*
 * Sets up a one-pack game with seven tableau stacks and a stock linked to all of them.
 * WorkingRules overrides matchesSizeLimit, so a stack passes only when it is empty or holds one
 * full same-suit run.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;

public class Scorpion extends SolitaireBoard
{
	
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_scorpion,
		R.string.help_rules,
		R.string.help_ws_suit_desc,
		R.string.help_ws_multi_move_any,
		R.string.help_gen_empty_king_seq,
		R.string.help_stk_scorpion,
		R.string.help_hint,
		R.string.help_hint_long_stacks,
	};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		final boolean tablet = G.isTablet;
		final boolean stockRight = (G.stockRight == 1);

		final int margin = 6;
		final int dx = tablet ? 86 : 77;

		int totalW = tablet ? 703 : 545;
		int totalH = tablet ? 588 : 709;
		
		/* Size the view */
		G.boardWidth = totalW;
		G.boardHeight = totalH;

		/* Set help */		
		state.textIds = helpStringIds;

		LinkedPiles tsPile;

		/** Tableau stacks */
		tsPile = new WorkingRules();
		tsPile.minSize = 2;
		tsPile.moveRule = 2; 
		tsPile.configure(4, 4, true);
		
		// The stacks are piles 0-6 and the stock is pile 7. The label ranges and the
		// SpiderMoveFinder count of 7 rely on this order.
		for (int i=0; i<7; i++) addPile((tablet && !stockRight ? 104 : margin)+dx*i, tablet ? margin : 127, 5, 4,15, tsPile);

		/** Stock, deals onto all tableau stacks */
		
		LinkedPiles labelPile = c_2.j(R.string.help_lbl_working_stacks, 0, 6, state);
		labelPile.minSize = 5;

		for (int i=0; i<7; i++) labelPile.addLinkedPile(piles.get(i));
		
		addPile(tablet ? (stockRight ? 623 : 12) : 237, tablet ? 102 : margin, 2,2,3, labelPile);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 7, 7));

		moveFinder = new SpiderMoveFinder(piles, 7, false, false);		
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = createFullDeck();

		for (int i=0; i<7; i++) {
			CardPile stack = piles.get(i);
			// Stacks 0-3 get 3 cards flagged true plus 4 flagged false, and stacks 4-6 get 7
			// flagged false. That deals 28+21 = 49 cards, so the stock receives the last 3.
			if (i < 4) pile.moveCards(stack, 3, 1, true);			
			pile.moveCards(stack, (i <4 ? 4 : 7), 1, false);
		}
	
		pile.moveCards(piles.get(7), pile.getSize(), 1, true);
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean matchesSizeLimit(CardPile pile)
		{
			final int n = pile.getSize();

			// An empty stack passes, and every size other than 13 fails.
			if (n == 0) return true;

			if (n != 13) return false;

			int suit = pile.getCard(0).suit;

			// Each card from index 0 up must be face up, match the bottom card's suit and have
			// value 13-i. That means a king at the bottom through an ace on top.
			for (int i=0; i<13; i++) {
				Card card = pile.getCard(i);
				if (card.faceDown || card.value != 13-i || card.suit != suit) return false;
			}
			
			return true;
		}
	}

}

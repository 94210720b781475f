/*
 * Sets up a two-pack game in which the stock plays one card at a time. StockRules picks each
 * card's destination from its value and from how many working stacks are non-empty. The deal puts
 * one card on stack 8 and everything else into the stock, pile 16. WorkingRules accepts drops only
 * onto stacks holding exactly one card, and never lets a stack give up its only card.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class SalicLaw extends SolitaireBoard
{
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_salic_law,
		R.string.help_obj_no_queens,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_salic_law,
		R.string.help_ws_salic_law,
		R.string.help_stk_salic_law,
		R.string.help_stk_salic_law_2,
		R.string.help_stk_salic_law_3,
	};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		final boolean stockRight = (G.stockRight == 1);
		final boolean wsLarge = G.isTablet; 

		/* Size the view */
		G.boardWidth = 717;
		// 5*96+42 gives 522 on tablets, and 7*96+42 gives 714 otherwise.
		G.boardHeight = (wsLarge ? 5 : 7) * 96 + 42;

		/* Set help */
		state.textIds = helpStringIds;;

		LinkedPiles tPile;
		LinkedPiles fPile;
		int i;

		/** Foundations */
		
		fPile = c_2.k(8, 3, false);
		fPile.checkedOnce = true;
		fPile.sizeLimit = 10+1;
		
		for (i=0; i<8; i++) addPile((stockRight ? 12 : 53)+83*i, 6, 7, 2,3, fPile);

		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));

		/** Working stacks */
		
		tPile = new WorkingRules();
		tPile.moveRule = 3;
		tPile.configure(2, 2, false);
		tPile.sizeLimit = 1;

		// The working stacks become piles 8-15, which are the indices StockRules counts.
		for (i=0; i<8; i++) addPile((stockRight ? 6 : 101)+77*i, 126, 5, 3, wsLarge ? 9 : 15, tPile);

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));

		/** Stock */
		
		LinkedPiles sPile = new StockRules();

		addPile(stockRight ? 631 : 6, 177, 2, 2,3, sPile);

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));

		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = buildDeck(13, 13);
		// This card is placed first, so StockRules later finds stack 8 non-empty.
		pile.moveCards(piles.get(8), 1, 1, false);
		buildDeck(13, 13).moveCards(pile, 4, 1, false);

		buildDeck(1, 11).moveCards(pile, 44, 1, false);
		buildDeck(1, 11).moveCards(pile, 44, 1, false);

		pile.moveCards(pile, pile.getSize(), 3, false);
		
		pile.moveCards(piles.get(16), pile.getSize(), 1, true);		
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile baseStack, CardPile pile, int n, int offset, int numCards)
		{
			// Even with one card on the target, the base rule must still agree.
			if (pile.getSize() == 1)
			{
				return super.canDropOnto(baseStack, pile, n, offset, numCards);
			}
						
			return false;
		}

		@Override
		public final boolean canMoveSequence(CardPile pile, int n, int numCards)
		{
			// A stack with one card or none cannot move cards away.
			if (pile.getSize() <= 1) return false;
			return super.canMoveSequence(pile, n, numCards);
		}
	}

	public class StockRules extends LinkedPiles
	{
		@Override
		public final int applyLinkedMoves(CardPile pile, int n, int numCards)
		{
			// Returns 1 without moving anything when the stock is empty, or when numCards is 0 and
			// the stock has cards. Otherwise one card moves and 3 is returned.
			if ((numCards == 0 && pile.getSize() > 0) || pile.getSize() <= 0) return 1;

			int total = 0;
			for (int i=0; i<8; i++) {
				if (((CardPile) SalicLaw.this.piles.get(8+i)).getSize() > 0) total ++;
			}

			int value = pile.getTopCard().value;
			/* Kings start the next working stack, other cards go onto the last one */
			int ind = (value == 13 ? 8 : 7) + total;
			
			/* Aces go to the next free foundation */
			if (value == 1) {
				// Aces skip the working stacks. Their index is the count of non-empty foundations,
				// so two filled foundations send the ace to pile 2.
				ind = 0;
				for (int i=0; i<8; i++) {
					if (((CardPile) SalicLaw.this.piles.get(i)).getSize() > 0) ind++;
				}				
			}

			pile.moveCards((CardPile) SalicLaw.this.piles.get(ind), 1,2, false);
			return 3;
		}
	}
	
}

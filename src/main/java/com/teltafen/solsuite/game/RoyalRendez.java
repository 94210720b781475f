/*
 * Sets up and deals a two-pack game. setupLayout registers thirty piles, and the order of the
 * addPile calls fixes each pile's index. Each group of piles shares one rule object.
 * dealInitialCards then fills the piles by index. New cards go onto the foundations and corner
 * stacks, sixteen cards go to the working spaces, and the rest go to pile 13. FoundationRules
 * governs both the second-row foundations and the corner stacks.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

/**
 * Royal Rendezvous layout: pile order is 0-3 top foundations, 4-7 second-row foundations, 8-11
 * corner stacks, 12 stock, 13 waste, 14-29 working spaces. dealInitialCards and the labels depend on
 * these indices.
 */
public class RoyalRendez extends SolitaireBoard
{
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_royal_rendez,
		R.string.help_fnd_royal_rendez_2,
		R.string.help_fnd_royal_rendez_3,
		R.string.help_ws_labyrinth,
		R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none,
	};

	/* Constants */
	public static final int[] pileSizes = new int[] {4,5,3,2};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		final boolean stockRight = (G.stockRight == 1);

		/* Size the view */
		G.boardWidth = 670;
		G.boardHeight = 672;

		/* Set help */
		state.textIds = helpStringIds;;

		LinkedPiles tPile;
		LinkedPiles fPile;
		LinkedPiles cPile;
		LinkedPiles labelPile;
		int i;
		
		/** Foundations, top row */
		
		tPile = c_2.k(3, 3, false);
		tPile.checkedOnce = true;
		tPile.sizeLimit = 13;
		
		// Foundations sit 83 apart from x 172. addPile appends, so these become indices 0-3.
		for (i=0; i<4; i++) addPile(172+83*i, 6, 7, 2,3, tPile);
		
		/** Foundations, second row */

		fPile = new FoundationRules();
		fPile.configure(2, 3, false);
		fPile.checkedOnce = true;
		fPile.sizeLimit = 7;
		
		for (i=0; i<4; i++) addPile(172+83*i, 114, 7, 2,3, fPile);

		/** Cornermost stacks */
		
		cPile = new FoundationRules();
		cPile.configure(2, 2, false);
		cPile.checkedOnce = true;
		cPile.sizeLimit = 6;
		
		// The (i/2)*4 term moves the last two corners across the board: x is 6 and 89 for i 0 and
		// 1, then 504 and 587 for i 2 and 3.
		for (i=0; i<4; i++) addPile(6+83*(i+(i/2)*4), 60, 8, 2,3, cPile);

		/** Stock */
		
		labelPile = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		labelPile.moveRule = 3;
		addPile(stockRight ? 463 : 127, 421, 5, 2,3, labelPile);

		/** Waste */
		
		LinkedPiles wPile = new LinkedPiles();
		wPile.minSize = 5;
		// piles.get(12) exists only because the stock was added just above, so this link must
		// follow that addPile call.
		wPile.addLinkedPile(piles.get(12));
		addPile(stockRight ? 549 : 41, 421, 2, 2,3, wPile);
		
		/** Working spaces, four per row */
		
		LinkedPiles sPile = c_2.j(R.string.help_lbl_stock, 12, 13, state);
		sPile.minSize = 2;
		sPile.moveRule = 3;
		sPile.configure(1, 2, false);

		for (i=0; i<16; i++) addPile((stockRight ? 47 : 296) + 83*(i%4), AppHelpers.rowPosition(i, 4, 108, 238), 5, 1,0, sPile);

		state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 14, 29));

		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = buildDeck(3, 13);
		CardPile stock = buildDeck(2, 13);
		// 12*4 = 48 cards come from the second deck before the whole pile is passed through mode
		// 3.
		stock.moveCards(pile, 12*4, 1, false);
		pile.moveCards(pile, pile.getSize(), 3, false);
		
		// Piles 0-7 take pileSizes[i%4], so both foundation rows get 4, 5, 3, 2 as the first Card
		// argument.
		for (int i=0; i<8; i++) piles.get(i).addCard(new Card(pileSizes[i%4], 1, false, null));

		// The corners read indexes 2, 3, 0, 1, which gives 3, 2, 4, 5.
		for (int i=0; i<4; i++) piles.get(8+i).addCard(new Card(pileSizes[(i+2)%4], 2, false, null));

		for (int i=0; i<16; i++) pile.moveCards(piles.get(14+i), 1, 1, false);

		pile.moveCards(piles.get(13), pile.getSize(), 1, true);
	}

	/**
	 * On a non-empty pile, a card may land only if it has the same suit and is exactly two higher,
	 * such as a 5 on a 3. An empty pile falls back to the base check.
	 */
	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile baseStack, CardPile pile, int n, int offset, int numCards)
		{
			if (pile.getSize() > 0)
			{
				Card c2 = pile.getTopCard();
				Card c3 = baseStack.getCard(n);
				
				if (c3.value == c2.value + 2 && c3.suit == c2.suit) return true;
				return false;
			}
			else return super.canDropOnto(baseStack, pile, n, offset, numCards);
		}
	}
}

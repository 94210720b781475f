/*
 * Sets up a two-pack game on ten tableau stacks, with a stock linked to every stack. clearMarks
 * first runs the base behavior. It then scans each stack and removes the top thirteen cards when
 * they run face up from king down to ace.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;

public class Scarab extends SolitaireBoard
{
	
	public static final int[] helpStringIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_remove_all,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_ws_any_desc,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_ws_scarab,
		R.string.help_stk_deal_ws,
	};

	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings; 
		final boolean tablet = G.isTablet;
		final boolean stockRight = (G.stockRight == 1); 

		final int margin = 6; 

		/* Size the view */
		G.boardWidth = tablet ? 862 : 776;
		G.boardHeight = tablet ? 492 : 603;

		/* Set help */
		state.textIds = helpStringIds;;

		LinkedPiles tsPile;
		int i;

		/** Tableau stacks */
		tsPile = new LinkedPiles();
		tsPile.moveRule = 6;
		tsPile.configure(9, 2, true);
		tsPile.minSize = 2;

		for (i=0; i<10; i++) addPile((tablet && !stockRight ? 92 : margin)+77*i, tablet ? margin : 117, 5, 3,12, tsPile);

		/** Stock, deals onto all tableau stacks */
		
		LinkedPiles labelPile = c_2.j(R.string.help_lbl_working_stacks, 0, 9, state);
		labelPile.minSize = 5;

		// The stock is linked to piles 0-9 in index order.
		for (i=0; i<10; i++) labelPile.addLinkedPile(piles.get(i));
		
		addPile(tablet ? (stockRight ? 776 : margin) : 343, tablet ? 150 : margin, 2,2,3, labelPile);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 10, 10));

		moveFinder = new SpiderMoveFinder(piles, 10, true, true);		
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pile;

		pile = createFullDeck();
		// The second 52-card deck joins the first, giving 104 cards.
		createFullDeck().moveCards(pile, 52, 1, false);
		pile.moveCards(pile, pile.getSize(), 3, false);

		// Stacks 0-3 get 6+1 cards and stacks 4-9 get 5+1. That uses 28+36 = 64 cards and leaves
		// 40 for the stock.
		for (int i=0; i<10; i++) {
			pile.moveCards(piles.get(i), (i <4 ? 6 : 5),1, true);
			pile.moveCards(piles.get(i), 1, 1, false);
		}

		pile.moveCards(piles.get(10), pile.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int moveID)
	{
		super.clearMarks(moveID);
		
		CardPile pile;
		for (int i=0; i<10; i++) {
			pile = piles.get(i);
			final int count = pile.getSize();
			if (count < 13) continue;
			
			/* The top 13 cards must run face up from king down to ace */
			boolean complete = true;
			// The card at j must have value count-j. With 15 cards, index 2 must be 13 and index
			// 14 must be 1. Suits are not compared.
			for (int j=count-13; j<count; j++) {
				if (pile.getCard(j).value != count-j || pile.getCard(j).faceDown) {
					complete = false;
					break;
				}
			}
			
			if (!complete) continue;
			
			// Only the thirteen matched cards are removed, and any cards beneath them stay.
			pile.removeCards(13);
		}
	}
	
}

/*
 * Sets up a two-deck game with eight foundations, a waste with a linked stock, and seven working
 * stacks dealt seven cards each. dealInitialCards relies on these positions: 0–7 foundations, 8
 * waste, 9 stock linked to the waste, and 10–16 working stacks.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Alternation extends SolitaireBoard {

	public static final int helpIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_any_seq,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none,
	};
	
	@Override
	public final void setupLayout() {
		
		GameOptions o = GameActivity.settings;
		boolean t = o.isTablet;
		boolean r = o.stockRight == 1;
		
		// Allows five 96-pixel rows on tablets and seven otherwise, giving a height of 516 or 708
		// pixels.
		int h = (t ? 5 : 7) * 96 + 36;
		
		o.boardWidth = 723;
		o.boardHeight = h;
		
		state.textIds = helpIds;
		
		LinkedPiles fnd = new LinkedPiles();
		fnd.moveRule = 3;
		fnd.configure(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 0; i < 8; i++) {
			addPile(i * 86 + 24, 6, 7, 2, 3, fnd);
		}
		
		fnd = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		fnd.moveRule = 3;
		
		addPile(r ? 551 : 92, 219, 5, 2, 3, fnd);
				
		LinkedPiles res = new LinkedPiles();
		res.minSize = 5;
		// The stock links to the waste at position 8, so the waste must be added first.
		res.addLinkedPile(piles.get(8));
		
		addPile(r ? 637 : 6, 219, 2, 2, 3, res);
		
		LinkedPiles ws = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		ws.minSize = 2;
		ws.moveRule = 5;
		ws.configure(7, 2, true);
		
		for (int i = 0; i < 7; i++) {
			// With the stock on the right, the stacks run from x = 6 to 468 and the waste and
			// stock sit at 551 and 637. Otherwise the stacks start at 182 and the pair moves to 92
			// and 6.
			addPile(77 * i + (r ? 6 : 182), 126, 5, 3, t ? 9 : 15, ws);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 16));
		
		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards() {
		
		CardPile stk = createFullDeck();
		
		// Combines two full decks into stk, then moves stk onto itself with mode 3 before dealing.
		createFullDeck().moveCards(stk, 52, 1, false);
		stk.moveCards(stk, stk.getSize(), 3, false);
		
		for (int i = 0; i < 7; i++) {
			CardPile pile = piles.get(i + 10);
			for (int j = 0; j < 7; j++) {
				// The flag alternates, with j = 1, 3 and 5 using true, so each stack gets four
				// false and three true cards. In all 7 × 7 = 49 cards are dealt, and the other 55
				// of the 104 go to the stock.
				stk.moveCards(pile, 1, 1, j % 2 == 1);
			}
		}
		
		stk.moveCards(piles.get(9), stk.getSize(), 1, true);
	}
}

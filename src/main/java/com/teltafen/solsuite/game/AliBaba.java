/*
 * Sets up a one-deck game with four foundations, a waste and stock pair in the top row and ten
 * working stacks, then deals four cards to each stack and the rest to the stock. The methods are
 * tied together by positions: 0–3 are foundations, 4 is the waste, 5 is the stock linked to it and
 * 6–15 are working stacks.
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

public class AliBaba extends SolitaireBoard {

	public static final int helpIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_suit_desc,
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
		
		// Allows four 96-pixel card rows on tablets and six otherwise, giving a height of 426 or
		// 618 pixels.
		int h = (t ? 4 : 6) * 96 + 42;
		
		o.boardWidth = 857;
		o.boardHeight = h;
		
		state.textIds = helpIds;
		
		LinkedPiles fnd = new LinkedPiles();
		fnd.moveRule = 3;
		fnd.configure(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 0; i < 4; i++) {
			// With the stock on the right, the foundations fill x = 6 to 264 and the waste and
			// stock take 685 and 771. Otherwise the foundations shift to 510–768 and the pair
			// moves to 92 and 6.
			addPile(i * 86 + (r ? 6 : 510), 6, 7, 2, 3, fnd);
		}
		
		fnd = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		fnd.moveRule = 3;
		
		int x = r ? 685 : 92;
		
		addPile(x, 6, 5, 2, 3, fnd);
		
		LinkedPiles res = new LinkedPiles();
		res.minSize = 5;
		// Links the stock to the waste at position 4, so the waste pile must be added before this
		// line.
		res.addLinkedPile(piles.get(4));
		
		x = r ? 771 : 6;
		
		addPile(x, 6, 2, 2, 3, res);
		
		LinkedPiles ws = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		ws.moveRule = 4;
		ws.configure(4, 2, true);
		
		for (int i = 0; i < 10; i++) {
			addPile(i * 86 + 6, 126, 5, 3, t ? 6 : 12, ws);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 15));
		
		moveFinder = new HintFinder(piles, 1);
	}
	
	@Override
	public final void dealInitialCards() {
		
		CardPile stk = createFullDeck();
		
		for (int i = 0; i < 10; i++) {
			// Ten stacks of four take 40 cards, and the remaining 12 go to the stock at position
			// 5.
			stk.moveCards(piles.get(i + 6), 4, 1, false);
		}
		
		stk.moveCards(piles.get(5), stk.getSize(), 1, true);
	}
}

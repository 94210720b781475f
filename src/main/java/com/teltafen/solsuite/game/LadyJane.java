/*
 * Sets up eight foundations at indices 0–7, a waste at 8, a stock at 9 linked to that waste and
 * ten working stacks at 10–19, then deals from two decks. Working stack i gets i+1 cards at the
 * deal and the rest go to the stock. clearMarks first runs the base version and then sets the
 * stock's base number to 2 once its deal count reaches 1, or to 3 before that.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class LadyJane extends SolitaireBoard {

	public static final int[] helpTopics = {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_any_desc,
		R.string.help_ws_multi_move_suit,
		R.string.help_gen_empty_any_seq,
		R.string.help_stk_turn_3,
		R.string.help_stk_redeal_once,
	};
	
	@Override
	public final void setupLayout() {
		boolean lh = (GameActivity.settings.stockRight == 1);

		int w = 854;
		// Height is 42 plus 96 per row: 5 rows give 522 on tablets and 7 rows give 714 on phones.
		int h = 42 + (GameActivity.settings.isTablet ? 5 : 7) * 96;
		GameActivity.settings.boardWidth = w;
		GameActivity.settings.boardHeight = h;
		
		state.textIds = helpTopics;

		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		
		//foundations
		for (int i=0; i<8; i++) {
			// Eight foundations 83 apart: from x = 6 to 587 when lh is set, otherwise from 190 to
			// 771.
			addPile((i*83 + (lh ? 6 : 190)), 6, 7, 2, 3, rules);
		}
		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		rules.moveRule = 3;
		
		//waste
		addPile((lh ? 682 : 92), 6, 5, 2, 3, rules);
		
		//stock
		rules = new LinkedPiles();
		rules.minSize = 7;
		rules.addLinkedPile(piles.get(8));
		addPile((lh ? 768 : 6), 6, 3, 2, 3, rules);
		
		rules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		rules.minSize = 2;
		rules.moveRule = 4;
		
		rules.configure(9, 2, true);
		
		//workingstacks
		for (int i=0; i<10; i++) {
			// Ten stacks from x = 18 to 765 at a fixed y of 126; the last argument is 9 on tablets
			// and 15 on phones.
			addPile((i*83 + 9 + 9), 126, 5, 4, (GameActivity.settings.isTablet ? 9 : 15), rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
		
		moveFinder = new HintFinder(piles, 1);

	}
	
	@Override
	public final void dealInitialCards() {

		//deal working stacks
		CardPile stock = createDecks(2);
		// Stack i receives i+1 cards, so the stacks hold 1 to 10 cards and 55 in all.
		for (int i=0; i<10; i++) {
			CardPile p = piles.get(10+i);
			stock.moveCards(p, i+1, 1, false);
		}

		//remaining cards to the stock
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int dealCount) {
		super.clearMarks(dealCount);
		CardPile stock = piles.get(9);
		// getDealCount is read after super.clearMarks(dealCount) has run, so the count as left by
		// the base call decides between 2 and 3.
		stock.setBaseNum(stock.getDealCount() >= 1 ? 2 : 3);
	}
}

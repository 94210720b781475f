/*
 * Sets up and deals a two-pack game with eight foundations (piles 0–7), a waste at 8, a stock at 9
 * linked to the waste, and ten working piles (10–19). dealInitialCards relies on these indices
 * from setupLayout: it sends 4 cards to each working pile and the rest to the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Josephine extends SolitaireBoard {
	public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout() {
		boolean tablet = GameActivity.settings.isTablet;
		boolean reverse = GameActivity.settings.stockRight == 1;
		int rows = 4;
		if (!tablet) {
			rows += 2;
		}
		// The height is 426 on tablets (4 rows) and 618 otherwise.
		GameActivity.settings.boardWidth = 857;
		GameActivity.settings.boardHeight = 96 * rows+42;

		state.textIds = HELP_IDS;
		LinkedPiles foundation = new LinkedPiles();
		foundation.moveRule = 3;
		foundation.configure(3, 3, false);
		foundation.checkedOnce = true;
		foundation.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			// With reverse set, the foundations start at 12 and the waste (685) and stock (771)
			// move right; otherwise those two sit at 92 and 6, with foundations from 190.
			int x = 83 * i + (reverse ? 12 : 190);
			addPile(x, 6, 7, 2, 3, foundation);
		}

		LinkedPiles helper = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		helper.moveRule = 3;
		addPile(reverse ? 685 : 92, 6, 5, 2, 3, helper);
		helper = new LinkedPiles();
		helper.minSize = 5;
		// The link to pile 8 ties this stock (pile 9) to the waste.
		helper.addLinkedPile(piles.get(8));
		addPile(reverse ? 771 : 6, 6, 2, 2, 3, helper);
		helper = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		helper.minSize = 2;
		helper.moveRule = 4;
		helper.configure(4, 2, true);

		for (int i = 0; i < 10; i++) {
			// Ten working piles sit 86 apart, all sharing the helper configured just above.
			addPile(6+86*i, 126, 5, 3, tablet ? 6 : 12, helper);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile running = createFullDeck();
		// The second deck adds 52 cards to the first, 104 in all. After the mode-3 self-move, 40
		// go to the working piles and the remaining 64 go to the stock.
		createFullDeck().moveCards(running, 52, 1, false);
		running.moveCards(running, running.getSize(), 3, false);
		for (int i = 0; i < 10; i++) {
			running.moveCards(piles.get(10+i), 4, 1, false);
		}
		running.moveCards(piles.get(9), running.getSize(), 1, true);
	}
}

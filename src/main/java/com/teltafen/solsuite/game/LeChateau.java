/*
 * Builds eight foundations, a waste pile, a stock and twelve working stacks laid out as a
 * staggered pyramid. It then deals five cards to each stack and the rest to the stock. Piles are
 * indexed in the order they are added: foundations 0 to 7, waste 8, stock 9 and working stacks 10
 * to 21. dealInitialCards relies on these indices.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class LeChateau extends SolitaireBoard {
	public static final int[] HELP_IDS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_any_seq,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none
	};
	
	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		boolean right = (options.stockRight == 1);
			
		options.boardWidth  = 854;
		options.boardHeight = 674;

		HelpLayout gs = state;

		gs.textIds = HELP_IDS;

		// Create foundations
		LinkedPiles foundationS = new LinkedPiles();
		foundationS.moveRule = 3;
		foundationS.configure(3, 3, false);
		foundationS.checkedOnce = true;
		foundationS.sizeLimit = 13;

		for (int i = 0; i < 8; i++) {
			// The foundation row shifts 184 pixels so the waste and stock fit on whichever side
			// stockRight picks.
			int x = right ? (6 + (i * 83)) : (190 + (i * 83));
			int y = 6;

			addPile(x, y, 7, 2, 3, foundationS);
		}

		// Waste pile
		int foundationHelpX = right ? 682 : 92;
		LinkedPiles foundationH = c_2.j(R.string.help_lbl_foundations, 0, 7, gs);
		foundationH.moveRule = 3;
		addPile(foundationHelpX, 6, 5, 2, 3, foundationH);

		// Create stock, dealing onto the waste pile
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;

		// The lookup by index needs the waste to have been added just above as pile 8.
		CardPile waste = piles.get(8);
		stock.addLinkedPile(waste);

		int stockX = right ? 768 : 6;
		addPile(stockX, 6, 2, 2, 3, stock);

		// Create working stacks
		LinkedPiles working = c_2.j(R.string.help_lbl_stock, 8, 9, gs);
		working.minSize = 2;
		working.moveRule = 5;
		working.configure(7, 2, true);

		for (int row = 0; row < 3; row++) {
			// Rows hold 3, 4 and 5 stacks, twelve in all.
			for (int slot = 0; slot < 3 + row; slot++) {
				// Columns step in half-card units so the rows interleave. Row 0 uses columns 2, 4
				// and 6, row 1 uses 1, 3, 5 and 7, and row 2 uses 0 to 8. Column 8 lands at x = 8
				// * 83 + 56 = 720.
				int x = (slot * 2) + (2 - row);
				int y = row;

				addPile((x * 83) + 56, (y * 140) + 126, 5, 3, 5, working);
			}
		}
		gs.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 14, 15));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// Stock
		CardPile stock = createDecks(2);

		// Sixty cards go to the twelve stacks, piles 10 to 21, and the stock, pile 9, takes the
		// rest.
		for (int i = 0; i < 12; i++) {
			stock.moveCards(piles.get(i + 10), 5, 1, false);
		}
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}
}

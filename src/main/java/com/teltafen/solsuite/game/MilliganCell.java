package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class MilliganCell extends SolitaireBoard
{	
	public static final int[] helpIds = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_king_seq,
			R.string.help_cell_any_one,
			R.string.help_stk_deal_ws,
			};

	
	@Override
	public final void setupLayout() {
		final GameOptions g = GameActivity.settings;
		final boolean largeCards = g.isTablet;
		int numRows = 6;
		if (largeCards) numRows = 5;
		boolean mirror = (g.stockRight == 1);
		g.boardWidth = 18 + 58 + 50 + (8 * 82);
		g.boardHeight = 32 + 10 + (numRows * 96);
		state.textIds = helpIds;

		//rules for foundations
		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		//add eight columns
		for (int i = 0; i < 8; i++) {
			// The foundations are piles 0 to 7.
			addPile(i * 83 + 32 + 19 + 14, 6, 7, 2, 3, rules);
		}

		//add label for foundations, then rules for working stacks
		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		rules.moveRule = 5;
		rules.configure(7, 4, true);

		//add eight columns
		for (int j = 0; j < 8; j++) {
			// The working stacks are piles 8 to 15, which the stock links to below.
			addPile(j * 77 + (mirror ? 32 - 26 : 331 - 165), 126, 5, 3, numRows == 5 ? 9 : 12, rules);
		}

		//rules for free cells
		rules = c_2.j(R.string.help_lbl_working_stacks, 8, 15, state);
		rules.moveRule = 3;
		rules.configure(1, 2, false);

		//add four columns
		for (int k = 0; k < 4; k++) {
			// The four free cells (piles 16 to 19) sit in two columns of two, with k % 2 choosing
			// the column.
			addPile(k % 2 * 77 + (mirror ? 660 - 32 : 32 - 26) , AppHelpers.rowPosition(k, 2, 102, 294), 5, 1, 0, rules);
		}

		//rules for stock
		rules = c_2.j(R.string.help_lbl_cells, 16, 19, state);
		rules.minSize = 5;

		//link stock to the working stacks
		for (int l = 0; l < 8; l++) {
			// The stock is linked to each working stack, piles 8 to 15.
			rules.addLinkedPile(piles.get(l + 8));
		}
		// The stock is pile 20, which dealInitialCards fills by that index.
		addPile(mirror ? 660 - 3 : 32 + 13, 133 + 17, 2, 2, 3, rules);

		//add label for stock
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 20));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		final ArrayList <CardPile> piles = this.piles;
		CardPile foundations = createDecks(2);

		//deal one card to each working stack, the rest to the stock
		for (int i = 0; i < 8; i++) {
			CardPile destPile = piles.get(i + 8);
			// Each working stack starts with one card.
			foundations.moveCards(destPile, 1, 1, false);
		}
		// Every card left over goes to the stock.
		foundations.moveCards(piles.get(20), foundations.getSize(), 1, true);
	}
}

/*
 * Sets up and deals a two-pack game with 23 piles. setupLayout adds, in order, eight piles (0-7),
 * a row of ten (8-17), a column of three (18-20), one pile for cells (21) and a last pile (22),
 * and fixes these indices through help labels. dealInitialCards relies on the same indices. The
 * pile at 22 uses a rule set linked to pile 21, so pile 21 has to be added first.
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

public class Squadron extends SolitaireBoard {
	public static final int helpIds[] = new int[] {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_suit_desc,
		R.string.help_ws_single_move, R.string.help_gen_empty_any_card, R.string.help_cell_any_one, R.string.help_stk_turn_1, R.string.help_stk_redeal_none };


	@Override
	public final void setupLayout() {
		GameOptions settings = GameActivity.settings;
		boolean tablet = settings.isTablet;
		boolean right = (settings.stockRight == 1);

		int bw, bh;
		bw = 860;
		bh = tablet ? 480 : 576;

		// Both heights gain 42, which gives 522 on tablets and 618 on phones.
		bh += 42;


		settings.boardWidth = bw;
		settings.boardHeight = bh;

		state.textIds = helpIds;


		LinkedPiles wss = new LinkedPiles();

		wss.moveRule = 3;
		wss.configure(3, 3, false);

		wss.checkedOnce = true;
		wss.sizeLimit = 13;

		for (int i = 0; i < 8; i++) {
			int x, y;
			if (right) {
				x = 6 + 83 * i;
			} else {
				x = c_2.w(8, i, 83, 854);
			}
			y = 6;

			addPile(x, y, 7, 2, 3, wss);
		}


		LinkedPiles fnd = c_2.j(R.string.help_lbl_foundations, 0, 7, state);

		fnd.moveRule = 3;
		fnd.configure(4, 2, false);

		for (int i = 0; i < 10; i++) {
			int x, y;
			x = right ? 6 : 90;
			x += 77 * i;
			y = 126;

			// The last argument is 9 on tablets and 12 on phones, alongside the shorter tablet
			// board.
			addPile(x, y, 5, 3, tablet ? 9 : 12, fnd);
		}


		LinkedPiles ws = c_2.j(R.string.help_lbl_working_stacks, 8, 17, state);

		ws.moveRule = 3;
		ws.configure(1, 2, false);

		for (int i = 0; i < 3; i++) {
			int x, y;
			x = right ? 783 : 6;
			y = 192 + 102 * i;

			addPile(x, y, 5, 1, 0, ws);
		}


		LinkedPiles cells = c_2.j(R.string.help_lbl_cells, 18, 20, state);

		cells.moveRule = 3;
		addPile(right ? 688 : 92, 6, 5, 2, 3, cells);


		LinkedPiles ss = new LinkedPiles();
		ss.minSize = 5;

		// Index 21 is the single pile added with cells just above, so ss must be built after it.
		// The pile added next becomes index 22.
		CardPile stk = piles.get(21);

		ss.addLinkedPile(stk);

		addPile(right ? 774 : 6, 6, 2, 2, 3, ss);


		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 21, 22));


		moveFinder = new HintFinder(piles, 1);
	}


	@Override
	public final void dealInitialCards()
	{
		CardPile cd = createDecks(2);

		for (int i = 0; i < 10; i++) {
			// Piles 8-17 take four cards each, 40 in all, and piles 18-20 take one each, so 43
			// cards are dealt before the rest go to pile 22.
			cd.moveCards(piles.get(i + 8), 4, 1, false);
		}

		for (int i = 0; i < 3; i++) {
			cd.moveCards(piles.get(i + 18), 1, 1, false);
		}

		CardPile stk = piles.get(22);
		cd.moveCards(stk, cd.getSize(), 1, true);
	}

}

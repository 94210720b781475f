/*
 * Lays out and deals a two-pack game: eight foundations in two outer columns, twelve working
 * stacks in two rows of six between them, and a stock that turns onto a waste. The deal gives each
 * working stack one card and puts the rest in the stock. After each inherited clearMarks, any
 * empty working stack is refilled with one card. Pile indices follow addPile order: foundations
 * 0–7, working stacks 8–19, waste 20, stock 21.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Courtyard extends SolitaireBoard {

	public static final int[] HELP_TEXT_IDS = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_suit_desc, R.string.help_ws_multi_move, R.string.help_gen_empty_auto_from_stk_only, R.string.help_stk_turn_1, R.string.help_stk_redeal_none };

	@Override
	public final void setupLayout() {
		GameOptions g = GameActivity.settings;
		boolean tablet = g.isTablet;
		boolean isStockRight = (g.stockRight == 1);
		int w = tablet ? 826 : 639, h = tablet ? 466 : 592;
		g.boardWidth = w;
		g.boardHeight = h;
		state.textIds = HELP_TEXT_IDS;
		LinkedPiles p;

		// foundations
		p = new LinkedPiles();
		p.moveRule = 3;
		p.configure(3, 3, false);
		p.checkedOnce = true;
		p.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			// Foundation rows are 108 apart and centred vertically, and the two columns are 547
			// apart. On a tablet (h 466, offset 6), i = 0 lands at y = (466 − 432 + 6) / 2 + 3 =
			// 23, i = 2 at 131, i = 4 at 239 and i = 6 at 347.
			addPile((i % 2) * 547 + ((tablet && !isStockRight) ? 187 : 6), (h - (4 - (i / 2) * 2) * 108 + (tablet ? 6 : 132)) / 2 + 3, 7, 2, 3, p);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 2, 2));

		// working stacks
		p = c_2.j(R.string.help_lbl_foundations, 3, 3, state);
		p.moveRule = 4;
		p.configure(4, 1, true);
		// Two rows of six stacks, the second row 230 below the first.
		for (int i = 0; i < 12; i++)
			addPile(((tablet && !isStockRight) ? 187 : 6) + c_2.f(i, 6, 75, 86), (tablet ? 6 : 132) + (i / 6) * 230, 5, 3, 4, p);

		// waste
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 13));
		p = c_2.j(R.string.help_lbl_working_stacks, 14, 19, state);
		p.moveRule = 3;
		addPile((tablet ? (isStockRight ? w - 172 : 92) : (isStockRight ? 231 : 317)), tablet ? 213 : 6, 5, 2, 3, p);

		// stock, turning cards onto the waste
		p = new LinkedPiles();
		p.minSize = 5;
		// Index 20 is the waste because 8 foundations and 12 working stacks were added before it.
		p.addLinkedPile(piles.get(20));
		addPile((tablet ? (isStockRight ? w - 86 : 6) : (isStockRight ? 317 : 231)), tablet ? 213 : 6, 2, 2, 3, p);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 21));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// combine two packs
		CardPile p = createFullDeck();
		createFullDeck().moveCards(p, 52, 1, false);
		p.moveCards(p, p.getSize(), 3, false);
		// i + 4 runs from 8 to 19, giving one card to each working stack; the other 92 of the 104
		// cards go to pile 21.
		for (int i = 4; i < 16; i++)
			p.moveCards(piles.get(i + 4), 1, 1, false);
		p.moveCards(piles.get(21), p.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int par) {

		super.clearMarks(par);

		// refill empty working stacks from the waste, else from the stock
		CardPile reserve = piles.get(21);
		CardPile stock = piles.get(20);
		// Here stock is pile 20, the one the turning pile links to, and reserve is pile 21. Pile
		// 20 is tried first, and stacks are scanned from 8 upward, so lower-numbered stacks are
		// served first when cards run short.
		for (int i = 0; i < 12; i++) {
			CardPile p = piles.get(i + 8);
			if (p.getSize() <= 0) {
				if (stock.getSize() > 0)
					stock.moveCards(p, 1, 1, false);
				else if (reserve.getSize() > 0)
					reserve.moveCards(p, 1, 1, false);
			}
		}

	}
}

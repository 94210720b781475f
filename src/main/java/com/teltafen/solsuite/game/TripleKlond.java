/*
 * Builds and deals a three-pack game. The layout has twelve piles along the top (0–11), pile 12
 * beside them, pile 13 linked to pile 12, and thirteen tableau piles (14–26). The order in which
 * setupLayout adds piles fixes the indices that dealInitialCards relies on. The deal merges two
 * more decks into the first and runs the stock through a self-move. It then deals a staircase onto
 * piles 14–26 and leaves the rest on pile 13.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class TripleKlond extends SolitaireBoard {

	public static final int[] HELP_IDS =
			{R.string.help_objective, R.string.help_obj_all_to_foundations,
			 R.string.help_obj_3pack,
			 R.string.help_rules,
			 R.string.help_fnd_ace_to_king,
			 R.string.help_ws_alt_color_desc, R.string.help_ws_multi_move,
			 R.string.help_gen_empty_king_seq,
			 R.string.help_stk_turn_3,
			 R.string.help_stk_redeal_many};

	@Override
	public final void setupLayout() {
		int boardWidth = 1218;
		// The height is 96*5+42 = 522 on tablets and 96*7+42 = 714 otherwise.
		int boardHeight = GameActivity.settings.isTablet ? 96 * 5 + 42 : 96 * 7 + 42;

		GameActivity.settings.boardWidth = boardWidth;
		GameActivity.settings.boardHeight = boardHeight;

		HelpLayout state = this.state;

		state.textIds = HELP_IDS;

		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		for (int i = 0; i < 12; i++) {
			// With stockRight == 1 the row starts at x 6 and its last pile sits at 6+83*11 = 919.
			// Otherwise the row starts at x 222.
			int x = 83 * i + (GameActivity.settings.stockRight == 1 ? 6 : 222);
			addPile(x, 6, 7, 2, 3, rules);
		}

		LinkedPiles fRules = c_2.j(R.string.help_lbl_foundations, 0, 11, state);
		fRules.moveRule = 3;
		addPile(GameActivity.settings.stockRight == 1 ? 1132 - 113 : 92, 21 - 6, 5, 5, 2, fRules);

		LinkedPiles wasteRules = new LinkedPiles();
		wasteRules.minSize = 7;
		// Pile 12 is added just above, so this link refers to it.
		wasteRules.addLinkedPile(piles.get(12));
		addPile(GameActivity.settings.stockRight == 1 ? 1132 : 6, 6, 3, 2, 3, wasteRules);

		LinkedPiles wRules = c_2.j(R.string.help_lbl_stock, 12, 13, state);
		wRules.minSize = 2;
		wRules.moveRule = 5;
		wRules.configure(7, 4, true);
		for (int pileNum = 0; pileNum < 13; pileNum++) {
			// Pile 14+n sits at x 72+83n. The last argument is 9 on tablets and 15 otherwise.
			addPile(83 * pileNum + 72, 120 + 6, 5, 3, GameActivity.settings.isTablet ? 9 : 15, wRules);
		}

		HelpLabel label = new HelpLabel(R.string.help_lbl_working_stacks, 14, 26);
		state.addLabel(label);

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();

		// Two extra decks are emptied into the first, giving the three packs the help text names.
		createFullDeck().moveCards(stock, 52, 1, false);
		createFullDeck().moveCards(stock, 52, 1, false);

		int total = stock.getSize();
		// The whole stock is moved onto itself with the value 3 before anything is dealt.
		stock.moveCards(stock, total, 3, false);

		for (int pileNum = 0; pileNum < 13; pileNum++) {
			CardPile pile = piles.get(pileNum + 14);

			// Pile 14+n gets n cards with the true flag and then one more with false. Pile 14 ends
			// with 1 card, pile 26 with 13, and the thirteen piles with 91 in all.
			if (pileNum > 0) stock.moveCards(pile, pileNum, 1, true);

			stock.moveCards(pile, 1, 1, false);
		}

		// Everything left goes to pile 13.
		stock.moveCards(piles.get(13), stock.getSize(), 1, true);
	}

}

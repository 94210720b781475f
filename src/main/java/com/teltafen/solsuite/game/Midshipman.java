/*
 * Lays out eight foundations (piles 0-7), a pile at index 8, a reserve at index 9 linked to it,
 * and nine working stacks (piles 10-18). Two full decks are merged into one pile and dealt four
 * cards to each stack, two with the true flag and two with false. The remainder goes onto pile 9.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Midshipman extends SolitaireBoard
{	
	public static final int[] helpIds = {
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
		final GameOptions g = GameActivity.settings;
		final boolean largeCards = g.isTablet;
		int numCols = 9;
		int numRows = 4;
		// Phones get six rows of stack height instead of four: boardHeight 32 + 10 + 6 × 96 = 618,
		// versus 426 on a tablet.
		if (!largeCards) numRows = 6;
		boolean mirror = (g.stockRight == 1);
		g.boardWidth = 18 + 101 + (numCols * 82);
		g.boardHeight = 32 + 10 + (numRows * 96);
		state.textIds = helpIds;

		//add positions for foundation cards
		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			addPile(i * 83 + (mirror ? 32 - 26 : 331 - 141), 6, 7, 2, 3, rules);
		}

		//add label for foundations, then deal row
		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		rules.moveRule = 3;
		addPile(mirror ? 684 + 1 : 92, 6, 5, 2, 3, rules);

		//reserve row
		rules = new LinkedPiles();
		rules.minSize = 5;
		// piles.get(8) must already exist, so pile 8 has to be added before this rule is built.
		rules.addLinkedPile(piles.get(8));
		addPile(mirror ? 770 + 1 : 6, 6, 2, 2, 3, rules);

		//add label for stock, then working stacks
		rules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		rules.minSize = 2;
		rules.moveRule = 5;
		rules.configure(7, 2, true);
		for (int j = 0; j < 9; j++) {
			addPile(j * 89 + 19 + 18, 6 + 120, 5, 3, largeCards ? 6 : 12, rules);
		}

		//add label for working stacks
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 18));
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		final ArrayList <CardPile> piles = this.piles;
		CardPile foundations = createFullDeck();
		CardPile src = createFullDeck();
		// Moves 52 cards from the second deck onto the first, so a single pile holds both before
		// dealing.
		src.moveCards(foundations, 52, 1, false);
		foundations.moveCards(foundations, foundations.getSize(), 3, false);

		//deal
		for (int i = 0; i < 9; i++) {
			CardPile destPile = piles.get(i + 10);
			foundations.moveCards(destPile, 2, 1, true);
			foundations.moveCards(destPile, 2, 1, false);
		}
		// Whatever the nine stacks did not take (9 × 4 = 36 cards) goes to pile 9.
		foundations.moveCards(piles.get(9), foundations.getSize(), 1, true);
	}
}

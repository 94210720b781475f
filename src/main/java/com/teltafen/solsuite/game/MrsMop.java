/*
 * Sets up a two-deck spider-style game with thirteen working stacks and no foundations or stock.
 * All 104 cards are dealt, eight per stack, and a SpiderMoveFinder searches moves over the
 * thirteen piles. After base clearMarks, any stack ending in a full same-suit run from king down
 * to ace loses those 13 cards, which is how cards leave the board.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class MrsMop extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,        // objective
			R.string.help_obj_remove_all,     // remove all
			R.string.help_obj_2pack,        // 2pack
			R.string.help_rules,            // rules
			R.string.help_ws_any_desc,        // any(desc)
			R.string.help_ws_multi_move_suit,    // multi-move(suit)
			R.string.help_gen_empty_any_seq,    // empty any-seq
			R.string.help_ws_spider        // spider
	};

	@Override
	public final void setupLayout() {
		boolean sp = GameActivity.settings.isTablet;
		GameActivity.settings.boardWidth = 1007;
		GameActivity.settings.boardHeight = (sp ? 5 : 6) * 96 + 12;
		state.textIds = HELP_STRINGS;
		// working spaces
		LinkedPiles ws = new LinkedPiles();
		ws.moveRule = 4;
		ws.configure(9, 2, true);
		ws.minSize = 2;
		// Stacks are 77 apart starting at x = 6, so the last one starts at 6 + 12 * 77 = 930,
		// inside the 1007-wide board.
		for (int i = 0; i < 13; ++i) {
			addPile(6 + i * 77, 6,
					5, 3, sp ? 12 : 15, ws);
		}
		// label
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks,
                0, 12));
		// move finder
		moveFinder = new SpiderMoveFinder(piles, 13, true, false);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		// Adds the second deck's 52 cards, giving 104, which thirteen stacks of 8 use up.
		createFullDeck().moveCards(s, 52, 1, false);
		s.moveCards(s, s.getSize(), 3, false);
		for (int i = 0; i < 13; ++i) {
			s.moveCards(piles.get(i), 8, 1, false);
		}
	}

	@Override
	public final void clearMarks(int inSelection) {
		super.clearMarks(inSelection);
		// remove complete king-to-ace runs of one suit
		for (int i = 0; i < 13; ++i) {
			final CardPile cp = piles.get(i);
			int n = cp.getSize();
			if (n >= 13) {
				int suit = cp.getTopCard().suit;
				boolean ok = true;
				// For a 20-card stack this checks positions 7 to 19, which must read 13 down to 1
				// in the top card's suit; any break stops the scan.
				for (int j = n - 13; j < n; ++j) {
					Card c = cp.getCard(j);
					if (c.value != n - j || c.suit != suit) {
						ok = false;
						break;
					}
				}
				if (ok) {
					cp.removeCards(13);
				}
			}
		}
	}
}

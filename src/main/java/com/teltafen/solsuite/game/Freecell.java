/*
 * Sets up a single-deck game with four foundations (piles 0-3), four single-card cells (4-7) and
 * eight working stacks (8-15), and deals 7 cards to each of the first four stacks and 6 to each of
 * the rest. WorkingRules caps how many cards may move at once. The cap is one more than the number
 * of empty cells and empty stacks other than the target. An over-limit attempt can show a toast
 * explaining the cap. The cap loop reads piles 4-15 by index, so the pile order set in setupLayout
 * must hold.
 */
package com.teltafen.solsuite.game;

import android.content.res.Resources;
import android.widget.Toast;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Freecell extends SolitaireBoard {

	public static final int[] helpIds = {
			R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
			R.string.help_fnd_ace_to_king, R.string.help_ws_alt_color_desc, R.string.help_ws_single_move, R.string.help_gen_empty_any_card,
			R.string.help_cell_any_one, R.string.help_cell_shortcut, R.string.help_cell_shortcut_2
	};

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		final boolean isTablet2 = g_.isTablet;
		final boolean isRight = g_.stockRight == 1;

		int height = AppHelpers.scaledOffset(isTablet2 ? 13 : 18, 96, 3, 37);
		g_.boardWidth = 649;
		g_.boardHeight = height;

		HelpLayout state_ = state;

		// Layout parameters
		state_.textIds = helpIds;
		
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		// Each foundation is capped at 13 cards.
		foundations.sizeLimit = 13;
		for (int i = 0; i < 4; i++) {
			addPile(i * 83 + (isRight ? 6 : 314), 6, 7, 2, 3, foundations); // 0-3
		}

		// The variable is reused for the cells; the returned rules object, not the foundation one,
		// is what piles 4-7 receive.
		foundations = c_2.j(R.string.help_lbl_foundations, 0, 3, state_);
		foundations.moveRule = 3;
		foundations.configure(1, 2, false);
		for (int i = 0; i < 4; i++) {
			addPile(i * 75 + (isRight ? 338 : 6), 15, 5, 2, 0, foundations); // 4-7
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_cells, 4, 7));

		LinkedPiles wsRules = new WorkingRules();
		wsRules.moveRule = 5;
		wsRules.configure(7, 2, true);
		for (int i = 0; i < 8; i++) {
			// Stack spacing is 79; the last argument is 7 on tablets and 12 on phones.
			addPile(8 + i * 79, 127, 5, 3, isTablet2 ? 7 : 12, wsRules); // 8-15
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();

		for (int i = 0; i < 8; i++) {
			// Piles 8-11 get 7 cards and 12-15 get 6, so 28 + 24 = 52.
			stock.moveCards(piles.get(i+8), i < 4 ? 7 : 6, 1, false);
		}
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dest, int cardIndex, int numCards, int testMove) {

			// A testMove of 1 skips the cap entirely; every other value applies it.
			if (testMove != 1) {
				// Count the empty cells and columns other than the target;
				// one card more than that can be moved at once
				int num_free = 0;
				// i + 4 covers piles 4-15, which are both the cells and the stacks.
				for (int i = 0; i < 12; i++) {
					CardPile pile = Freecell.this.piles.get(i+4);
					if (pile != dest && pile.getSize() == 0) num_free++;
				}
				// Example: two empty cells and one empty stack that is not the target give
				// num_free 3, so at most 4 cards can move.
				int max_moveable = (num_free + 1);
				if (numCards > max_moveable) {
					// Only testMove 3 shows a message; the move is rejected for any other value
					// too.
					if (testMove == 3) {
						Resources resources = Freecell.this.layout.getContext().getResources();
						String txt;
						if (num_free > 0) {
							// With free space the message gives the number of cards allowed; with
							// none, a separate single-card message is shown.
							txt = String.format(resources.getString(R.string.help_toast_freecell_move_n), max_moveable);
						} else {
							txt = resources.getString(R.string.help_toast_freecell_move_1);
						}
						Toast toast = Toast.makeText(Freecell.this.layout.getContext(), txt, Toast.LENGTH_LONG);
						toast.show();
					}
					return false;
				}
			}

			return super.canDropOnto(src, dest, cardIndex, numCards, testMove);
		}
	}

}

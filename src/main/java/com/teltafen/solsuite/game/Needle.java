/*
 * Sets up a single-deck game with four foundations capped at 13 cards, nine working stacks and a
 * reserve. Piles 0 to 3 are foundations, 4 to 12 are the stacks and 13 is the reserve, the order
 * dealInitialCards relies on. ReserveRules refuses any drop once the reserve holds 18 cards and
 * otherwise falls back to the base rules.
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

public class Needle extends SolitaireBoard {
	public static final int[] HELP_STRINGS = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_res_begin_8,
			R.string.help_res_needle
	};

	@Override
	public final void setupLayout() {
		boolean sp = GameActivity.settings.isTablet;
		boolean stockLeft = GameActivity.settings.stockRight != 1;
		GameActivity.settings.boardWidth = 747;
		GameActivity.settings.boardHeight = (sp ? 5 : 6) * 96 + 33;
		state.textIds = HELP_STRINGS;
		// foundations
		LinkedPiles foundations = new LinkedPiles();
		foundations.moveRule = 3;
		foundations.configure(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i = 0; i < 4; ++i) {
			// Without stockLeft the foundations run left to right from x = 6, 83 apart.
			addPile(stockLeft ? c_2.w(4, i, 83, 741) : i * 83 + 6, 6, 7, 2, 3, foundations);
		}
		// working stacks
		LinkedPiles ws = c_2.j(R.string.help_lbl_foundations,
                0, 3, state);
		ws.moveRule = 3;
		ws.configure(7, 2, false);
		for (int i = 0; i < 9; ++i) {
			// Nine stacks 83 apart end at x = 8 * 83 + 6 = 670.
			addPile(i * 83 + 6, 123, 5, 3, sp ? 9 : 12, ws);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks,
                4, 12));
		// reserve
		LinkedPiles reserve = new ReserveRules();
		reserve.moveRule = 3;
		reserve.configure(2, 2, false);
		addPile(stockLeft ? 6 : 381, 15, 1, 5, 17, reserve);
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve,
                13, 13));
		// move finder
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile s = createFullDeck();
		// the middle stack starts empty
		for (int i = 0; i < 9; ++i) {
			if (i != 4) {
				// By position the counts are 8, 8, 4, 2, none, 2, 4, 8, 8, a symmetric 44 cards.
				s.moveCards(piles.get(i + 4), i == 3 || i == 5 ? 2 : i == 2 || i == 6 ? 4 : 8, 1, false);
			}
		}
		// The 8 cards left after the stacks go to the reserve.
		s.moveCards(piles.get(13), s.getSize(), 1, false);
	}

	public class ReserveRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int minSize,
				int maxSize, int req) {
			// A reserve holding 18 or more cards rejects further drops whatever the base rules
			// would allow.
			if (to.getSize() >= 18) {
				return false;
			}
			return super.canDropOnto(from, to, minSize, maxSize, req);
		}
	}
}

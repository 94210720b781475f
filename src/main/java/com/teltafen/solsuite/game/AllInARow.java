/*
 * Sets up a one-deck game where every card ends on a single foundation at position 0, fed from
 * thirteen working piles of four cards each. The foundation accepts any card first and then only
 * cards one value away from its top. The deal spreads all 52 cards as 13 × 4, so there is no
 * stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class AllInARow extends SolitaireBoard {

	public static final int helpIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_in_a_row,
			R.string.help_rules,
			R.string.help_fnd_all_in_a_row,
			R.string.help_gen_wrap_value,
	};
	
	@Override
	public final void setupLayout() {
		
		GameActivity.settings.boardWidth = 992;
		GameActivity.settings.boardHeight = 348;
		
		state.textIds = helpIds;
		
		LinkedPiles fnd = new FoundationRules();
		fnd.configure(2, 2, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 52;
		
		// Position 0 is the only foundation, and its size limit of 52 lets it hold the whole deck.
		addPile(6, 6, 4, 5, 51, fnd);
		
		fnd = c_2.j(R.string.help_lbl_foundations, 0, 0, state);
		fnd.moveRule = 3;
		
		for (int i = 0; i < 13; i++) {
			int x = LayoutMath.sumTimesPlus(i % 7 * 2, i / 7, 71, 6);
			// Integer division splits the piles into two rows: i = 0–6 sit at y = 132 and i = 7–12
			// at y = 246.
			addPile(x, 132 + i / 7 * 114, 1, 5, 3, fnd);
		}
		
		c_2.o(R.string.help_lbl_working_stacks, 1, 7, state);
	}
	
	@Override
	public final void dealInitialCards() {
		CardPile stk = createFullDeck();
		for (int i = 0; i < 13; i++) {
			stk.moveCards(piles.get(i + 1), 4, 1, false);
		}
	}

	public class FoundationRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int n, int ms, int size) {
			
			Card c0 = src.getCard(n);
			Card c1 = dst.getTopCard();
			
			boolean ok = false;
			
			// An empty foundation takes any card. After that, suit is ignored and the value must
			// differ by 1 or 12, so a king (13) may follow an ace (1) and the other way round.
			if (c1 == null) {
				ok = true;
			} else {
				int d = Math.abs(c0.value - c1.value);
				if (d == 1 || d == 12) {
					ok = true;
				}
			}
			
			if (ok) {
				return super.canDropOnto(src, dst, n, ms, size);
			}
			
			return false;
		}
	}
}

package com.teltafen.solsuite.game;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Martha extends SolitaireBoard
{
	public static final int[] helpIds = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_any_single_card,
			};
	
	@Override
	public final void setupLayout() {
		final GameOptions g = GameActivity.settings;
		int numRows = 5;
		if (!g.isTablet) numRows = 7;
		g.boardWidth = 32 + 234 + (8 * 83);
		g.boardHeight = 32 + 5 + (numRows * 96);
		state.textIds = helpIds;

		//rules for foundations
		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		//add four columns
		for (int i = 0; i < 4; i++) {
			// The four foundations are piles 0 to 3, which dealInitialCards fills with aces through
			// piles.get(i).
			addPile(i * 83 + 289 + 16, 7, 4, 2, 3, rules);
		}

		//add label for foundations
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

		//rules for working stacks
		rules = new WorkingRules();
		rules.minSize = 2;
		rules.moveRule = 5;
		rules.configure(7, 2, true);

		//add twelve columns
		for (int j = 0; j < 12; j++) {
			// The twelve working stacks are piles 4 to 15; the label range and dealInitialCards' j + 4
			// depend on this order.
			addPile(j * 77 + 6, 127, 5, 3, numRows == 5 ? 9 : 15, rules);
		}

		//add label for working stacks
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 15));
		moveFinder = new HintFinder(piles, 1);
	}

	public class WorkingRules extends LinkedPiles
	{
		/**
		 * Working stacks reuse the base rules, with one extra limit for empty stacks.
		 */
		@Override
		public final boolean canDropOnto(CardPile srcPile, CardPile destPile, int position, int moveSize, int maxSize) {
			// An empty working stack accepts only a single card, so a run of two or more can go
			// only onto a non-empty stack.
			if (destPile.getSize() == 0 && moveSize > 1) return false;
			return super.canDropOnto(srcPile, destPile, position, moveSize, maxSize);
		}
	}

	@Override
	public final void dealInitialCards() {
		final ArrayList <CardPile> piles = this.piles;
		CardPile foundations = buildDeck(2, 13);
		for (int i = 0; i < 4; i++) {
			// Each foundation starts with the ace (value 1) of suit i + 1.
			Card aceCard = new Card(i + 1, 1, false);
			piles.get(i).addCard(aceCard);
		}
		for (int j = 0; j < 12; j++) {
			CardPile src = piles.get(j + 4);
			// Each stack gets four cards, 48 in all, with the last argument alternating true and
			// false.
			foundations.moveCards(src, 1, 1, true);
			foundations.moveCards(src, 1, 1, false);
			foundations.moveCards(src, 1, 1, true);
			foundations.moveCards(src, 1, 1, false);
		}
	}
}

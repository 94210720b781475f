/*
 * Lays out and deals a two-pack game with eight foundations, seven working piles and a reserve.
 * setupLayout adds piles in the order the rest of the class depends on: foundations 0–7, a
 * foundation-source pile at 8, the stock at 9 linked to pile 8, working piles 10–16 and the
 * reserve at 17. dealInitialCards fills piles by those indices, and WorkingRules uses index 17 to
 * keep reserve cards off the working piles.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class SevenDevils extends SolitaireBoard
{
	@Override
	public final void setupLayout()
	{
		GameOptions options = GameActivity.settings;
		boolean tablet = options.isTablet;
		boolean stockRight = options.stockRight == 1;

		// Fixed board size
		options.boardWidth = 670;
		// Non-tablet layouts are taller, and the lower row of piles below shifts down by the same
		// 106 (507 to 613, 516 to 622).
		options.boardHeight = tablet ? 618 : 724;

		state.textIds = helpTextIds;

		// Just make one foundation pile object that we'll use for all the
		// different piles
		LinkedPiles fnd = c_2.k(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;

		for (int f = 0; f < 8; f++)
		{
			// Eight foundations spaced 83 apart from x=6, enough for two packs at 13 cards each.
			addPile(f * 83 + 6, 6, 7, 2, 3, fnd);
		}

		// Foundation option lists
		LinkedPiles foundFrom = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		foundFrom.moveRule = 3;
		addPile(stockRight ? 463 : 127, tablet ? 507 : 613, 5, 2, 3, foundFrom);

		LinkedPiles stockPile = new LinkedPiles();
		stockPile.minSize = 5;
		// Index 8 is the foundation-source pile added just above; the stock links to it.
		stockPile.addLinkedPile(piles.get(8));

		addPile(stockRight ? 549 : 41, tablet ? 507 : 613, 3, 2, 3, stockPile);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

		LinkedPiles working = new WorkingRules();
		working.minSize = 2;
		working.moveRule = 3;
		working.configure(7, 2, false);

		for (int w = 0; w < 7; w++)
		{
			addPile(w * 83 + 47, tablet ? 117 : 127, 5, 3, tablet ? 9 : 12, working);
		}

		LinkedPiles reservePile = c_2.j(R.string.help_lbl_working_stacks, 10, 16, state);
		reservePile.moveRule = 3;

		addPile(stockRight ? 59 : 434, tablet ? 516 : 622, 1, 5, 6, reservePile);
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 17, 17));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile source = createFullDeck();
		CardPile dest;

		// Add a second pack to the deck
		createFullDeck().moveCards(source, 52, 1, false);
		source.moveCards(source, source.getSize(), 3, false);

		// Deal fanned working piles
		for (int w = 0; w < 7; w++)
		{
			dest = piles.get(10 + w);

			// Working pile w gets w cards with the last flag true and then one with it false, so
			// pile 10 has 1 card and pile 16 has 7; 28 cards in all.
			if (w > 0) source.moveCards(dest, w, 1, true);
			source.moveCards(dest, 1, 1, false);
		}

		// Deal single reserve pile
		source.moveCards(piles.get(17), 7, 1, false);

		// After 28 working cards and 7 reserve cards, the remaining 69 go to the stock at pile 9.
		source.moveCards(piles.get(9), source.getSize(), 1, true);
	}

	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile startPile, CardPile toPile, int index, int offX, int offY)
		{
			// Cards from the reserve can't go onto the working stacks
			int pidx = piles.indexOf(startPile);
			// Only the reserve, added last at index 17, is at or past 17; a source not in the list
			// gives -1 and falls through to the base rules.
			if (pidx >= 17) return false;

			return super.canDropOnto(startPile, toPile, index, offX, offY);
		}
	}

	public static final int[] helpTextIds =
	{
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_res_begin_7,
			R.string.help_res_move_fnd_not_ws,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_many,
	};
}

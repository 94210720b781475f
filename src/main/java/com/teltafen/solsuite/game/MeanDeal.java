/*
 * Lays out four foundations (piles 0-3), a stock at pile 4 and twelve working stacks (piles 5-16).
 * It deals one card to each foundation and four to each stack. After each move, clearMarks records
 * in the stock's base number whether a redeal is worth offering. StockRules.applyLinkedMoves reads
 * that number before gathering every stack and dealing them out again four at a time.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class MeanDeal extends SolitaireBoard
{	
	public static final int[] helpIds = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_suit_desc,
			R.string.help_gen_empty_none,
			R.string.help_stk_mean_deal,
			};
	
	@Override
	public final void setupLayout() {
		final GameOptions g = GameActivity.settings;
		boolean mirror = (g.stockRight == 1);
		g.boardWidth = 18 + 172 + (4 * 83);
		g.boardHeight = 348;
		state.textIds = helpIds;

		//add foundation cells
		LinkedPiles rules = c_2.k(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;

		//add four columns
		for (int i = 0; i < 4; i++) {
			// With the stock mirrored to the right at x 401, the foundations start at 35;
			// otherwise they start at 142, clear of the stock at 41.
			addPile(i * 83 + (mirror ? 35 : 142), 6, 7, 2, 3, rules);
		}

		//add label for foundations
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

		//add stock
		addPile(mirror ? 401 : 41, 6, 2, 2, 3, new StockRules());

		//rules for working stacks
		LinkedPiles wsRules = c_2.j(R.string.help_lbl_redeal, 4, 4, state);
		wsRules.moveRule = 3;
		wsRules.configure(4, 1, false);

		//add twelve columns
		for (int j = 0; j < 12; j++) {
			addPile(c_2.f(j, 6, 86, 6), AppHelpers.rowPosition(j, 6, 111, 126), 1, 2, 3, wsRules);
		}

		//add label for working stacks
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 5, 16));
		moveFinder = new HintFinder(piles, 1);
	}

	public class StockRules extends LinkedPiles
	{
		@Override
		public final int applyLinkedMoves(CardPile srcPile, int position, int numMoved) {
			// Base number 3 is set only by clearMarks; in any other state the click leaves the
			// piles untouched and returns 1.
			if (srcPile.getBaseNum() != 3) return 1;

			//collect the working stacks, starting at the right-hand side, then redeal four to each
			CardPile tempPile = new CardPile(layout.getContext());
			for (int i = 11; i >= 0; i--) {
				CardPile destPile = piles.get(i + 5);
				if (destPile.getSize() > 0) destPile.moveCards(tempPile, destPile.getSize(), 2, false);
			}
			for (int j = 0; j < 12; j++) {
				CardPile destPile = piles.get(j + 5);
				// Each stack takes the smaller of what remains and four. With 10 cards gathered,
				// piles 5 and 6 get four each, pile 7 gets two and the rest stay empty.
				if (tempPile.getSize() > 0) tempPile.moveCards(destPile, Math.min(tempPile.getSize(), 4), 2, false);
			}
			return 3;
		}
	}

	@Override
	public final void dealInitialCards() {
		final ArrayList <CardPile> piles = this.piles;
		CardPile src = buildDeck(1, 1);

		for (int i = 0; i < 4; i++) {
			CardPile dest = piles.get(i);
			src.moveCards(dest, 1, 1, false);
		}

		//deck for the working stacks
		CardPile stock = buildDeck(2, 13);
		for (int j = 0; j < 12; j++) {
			CardPile destPile = piles.get(j + 5);
			stock.moveCards(destPile, 4, 1, false);
		}
	}
	
	@Override
	public final void clearMarks(int moveRule) {
		super.clearMarks(moveRule);
		boolean enableStock = false;
		for (int i = 0; i < 12; i++) {
			if (piles.get(i + 5).getSize() > 4) enableStock = true;
			// The redeal is enabled if any stack holds more than four cards, or a stack short of
			// four has a non-empty right neighbour. Sizes 4, 3, 1 enable it, while 4, 4, 2, 0 do
			// not.
			if (i < 11 && piles.get(i + 5).getSize() < 4 && piles.get(i + 6).getSize() > 0) enableStock = true;
		}
		piles.get(4).setBaseNum(enableStock ? 3 : 2);
	}
}

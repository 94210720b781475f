/*
 * Lays out four foundations (piles 0-3), a stock pair (piles 4 and 5, with 5 linked to 4), a
 * reserve (pile 6) and four working stacks (piles 7-10). The deal sends one card from buildDeck(1,
 * 1) to each foundation. From buildDeck(2, 13) it then gives 13 cards to the reserve, one to each
 * working stack and the rest to pile 5. An empty working stack takes a card only from pile 4 or
 * the reserve, and clearMarks lowers pile 5's base number from 3 to 2 once it has been dealt.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Acme extends SolitaireBoard {

	public static final int[] helpStringIds = 
		{ R.string.help_objective, R.string.help_obj_all_to_foundations,
			R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_suit_desc,
			R.string.help_ws_single_move, R.string.help_gen_empty_from_stk_res,
			R.string.help_res_begin_13, R.string.help_res_move_fnd_ws,
			R.string.help_stk_turn_1, R.string.help_stk_redeal_once };

	@Override
	public final void setupLayout() {
		GameOptions G=GameActivity.settings;
		int x;
		// With stockRight set to 1, the stock and reserve piles move to the right and the
		// foundations and working stacks move to the left.
		boolean rightStock = G.stockRight == 1;
		G.boardWidth = 545;
		G.boardHeight = 421;
		state.textIds = helpStringIds;
		LinkedPiles rules = c_2.k(3,3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 13;
		for (int c = 0 ; c < 4 ; ++c) {
			x=rightStock ? 12 + c * 83 : 210 + c * 83;
			addPile(x, 6, 7, 2, 3, rules);
		}
		rules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		rules.moveRule = 3;
		addPile(rightStock ? 373 : 92, 171, 5, 2, 3, rules);
		rules = new LinkedPiles();
		rules.minSize = 5;
		// Pile 5 is linked to pile 4, the pile added just before it; both fall under the stock
		// label.
		rules.addLinkedPile(piles.get(4));
		addPile(rightStock ? 459 : 6, 171, 3, 2, 3, rules);

		rules = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		rules.moveRule = 3;
		addPile(rightStock ? 418 : 47, 6, 5, 2, 3, rules);
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 6, 6));

		rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(4, 2, false);
		for (int ws = 0 ; ws < 4 ; ++ws) {
			x=rightStock ? 12 + ws * 83 : 210 + ws * 83;
			addPile(x, 127, 5, 3, 6, rules);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 7, 10));
		moveFinder = new HintFinder(piles, 1);
	}

	public class WorkingRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIndex, int count, int mode) {
			Card card = fromPile.getCard(cardIndex);
			// Cards from other working stacks or from foundations cannot fill an empty working
			// stack; a card from pile 4 or reserve pile 6 still has to pass the inherited check.
			if (toPile.getSize() == 0 && fromPile != piles.get(4) && fromPile != piles.get(6))
				return false;

			return super.canDropOnto(fromPile, toPile, cardIndex, count, mode);
		}
	}

	@Override
	public final void dealInitialCards() {
		ArrayList<CardPile> piles = this.piles;
		CardPile stock = buildDeck(1, 1);
		for (int i = 0 ; i < 4 ; ++i) {
			stock.moveCards(piles.get(i), 1, 1, false);
		}

		CardPile waste = buildDeck(2, 13);
		// The reserve is served first, so it takes the first 13 cards of this deck before any
		// working stack gets one.
		waste.moveCards(piles.get(6), 13, 1, false);

		for (int i = 0 ; i < 4 ; ++i)
			waste.moveCards(piles.get(i + 7), 1, 1, false);

		// Whatever remains after the reserve and the four working stacks goes to pile 5, which is
		// the only deal here made with the last flag set.
		waste.moveCards(piles.get(5), waste.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int moveType) {
		super.clearMarks(moveType);
		CardPile reserveStock = piles.get(5);
		// The base number is 3 while the deal count is 0, and 2 from the first counted deal on.
		reserveStock.setBaseNum(reserveStock.getDealCount() >= 1 ? 2 : 3);
	}
}

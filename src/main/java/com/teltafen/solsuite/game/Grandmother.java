/*
 * Sets up and runs a two-deck board with eight foundations (piles 0-7), twenty-two working stacks
 * (8-29), four more working piles (30-33), pile 34 that the stock's rules link to, and the stock
 * (35). Each group gets its own LinkedPiles rules. The deal puts one card on foundation 0, one on
 * each working stack and the rest in the stock. After every move, clearMarks refills empty working
 * stacks and recomputes each foundation's base number from foundation 0's bottom card, and
 * FoundationRules reads that number back through getBaseNum. Foundations 0-3 build down and 4-7
 * build up, both wrapping between king and ace.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Grandmother extends SolitaireBoard {

	public static final int HELP_IDS[] = {
		R.string.help_objective, 
		R.string.help_obj_all_to_foundations, 
		R.string.help_obj_2pack, 
		R.string.help_rules, 
		R.string.help_fnd_grandmother, 
		R.string.help_gen_wrap_ace, 
		R.string.help_fnd_grandmother_2, 
		R.string.help_gen_wrap_king, 
		R.string.help_ws_from_stock, 
		R.string.help_ws_grandfather, 
		R.string.help_ws_no_move, 
		R.string.help_gen_empty_auto_from_stk_only, 
		R.string.help_cell_from_stk, 
		R.string.help_stk_turn_1_only, 
		R.string.help_stk_redeal_none
	};


	@Override public final void setupLayout() {
		boolean stockRight = (GameActivity.settings.stockRight == 1);
		int x, y;
		GameActivity.settings.boardWidth = 821;
		GameActivity.settings.boardHeight = 560;
		state.textIds = HELP_IDS;
		LinkedPiles fndLPiles = new FoundationRules();
		fndLPiles.configure(2, 2, false);
		fndLPiles.checkedOnce = true;
		fndLPiles.sizeLimit = 13;
		for (x=0; x<8; x++) {
			y = 6;
			if (!stockRight) {
				y += 643;
			}
			addPile(AppHelpers.rowPosition(x, 4, 86, y), c_2.f(x, 4, 111, 36), 4, 2, 3, fndLPiles);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 5));
		LinkedPiles wsLPiles = new WorkingRules();
		wsLPiles.moveRule = 3;
		wsLPiles.configure(2, 2, false);
		for (x=0; x<22; x++) {
			int pos;
			// pos skips one slot after the first twelve stacks and three more after the
			// seventeenth, so x=12 gives pos 25 and x=17 gives pos 37. The column offset halves 77
			// * (pos % 12), so pos 25 sits 38 right of the row start.
			if (x >= 17) {
				pos = 2*x + 3;
			} else if (x >= 12) {
				pos = 2*x + 1;
			} else {
				pos = 2*x;
			}
			addPile(77 * (pos % 12) / 2 + (stockRight ? 205 : 160),
					AppHelpers.rowPosition(pos, 12, 140, 6),
					5, 3, 1, wsLPiles);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 20, 24));
		wsLPiles = new WorkingRules();
		wsLPiles.moveRule = 3;
		wsLPiles.configure(1, 2, false);
		for (x=0; x<4; x++) {
			addPile(77 * (x % 2) + (stockRight ? 667 : 6),
					AppHelpers.rowPosition(x, 2, 102, 294),
					5, 1, 0, wsLPiles);
		}
		LinkedPiles cellLPiles = c_2.j(R.string.help_lbl_cells, 30, 33, state);
		cellLPiles.moveRule = 3;
		addPile((stockRight ? 717 : 24), 117, 5, 2, 3, cellLPiles);
		LinkedPiles stockLPiles = new LinkedPiles();
		stockLPiles.minSize = 3;
		// This must come after the addPile just above, because piles.get(34) only exists once that
		// pile has been added; the stock itself becomes pile 35.
		stockLPiles.addLinkedPile(piles.get(34));
		addPile((stockRight ? 717 : 24), 6, 2, 2, 3, stockLPiles);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 34, 35));
		moveFinder = new CustomCompleter(piles, 3);
	}


	@Override public final void dealInitialCards() {
		CardPile nu0;
		int x;
		nu0 = createDecks(2);
		nu0.moveCards(piles.get(0), 1, 1, false);
		for (x=0; x<22; x++) {
			nu0.moveCards(piles.get(8 + x), 1, 1, false);
		}
		// Everything left after the 23 dealt cards goes to the stock, pile 35.
		nu0.moveCards(piles.get(35), nu0.getSize(), 1, true);
	}


	@Override public final void clearMarks(int index) {
		super.clearMarks(index);
		CardPile nu0, nu1;
		int x;
		nu0 = piles.get(35);
		nu1 = piles.get(34);
		// empty working stacks take a card from pile 34, or from the stock when that is empty
		for (x=0; x<22; x++) {
			CardPile ws = piles.get(x + 8);
			if (ws.getSize() <= 0) {
				if (nu1.getSize() <= 0) {
					if (nu0.getSize() > 0) {
						nu0.moveCards(ws, 1, 1, false);
					}
				} else {
					nu1.moveCards(ws, 1, 1, false);
				}
			}
		}
		// foundation base ranks follow the first foundation card; the second four start one rank higher
		int bn = 4;
		// Example: a bottom card of value 5 gives bn 11. Foundations 0-3 then get 11 and 4-7 get
		// 12, so an empty pile accepts a 5 or a 6 once FoundationRules subtracts 6. With
		// foundation 0 empty, bn stays 4, a start value of -2.
		if (piles.get(0).getSize() > 0) {
			bn = 6 + piles.get(0).getCard(0).value;
		}
		for (x=0; x<8; x++) {
			if (x == 4) {
				// bn reaches 19 only for a king (6 + 13); the second four then get 7, a start
				// value of 1, so they begin at the ace.
				if (bn >= 19) {
					bn = 7;
				} else {
					bn++;
				}
			}
			piles.get(x).setBaseNum(bn);
		}
	}


	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile nu0, CardPile nu1, int param, int param1, int param2) {
			Card card = nu0.getCard(param);
			// An empty foundation takes only the card whose value is its base number minus 6, and
			// only if no other foundation already starts with the same suit and value. The source
			// pile is left out of that search, so a base card moved between foundations is not
			// blocked by its own old pile.
			if (nu1.getSize() == 0) {
				if (card.value != nu1.getBaseNum() - 6) {
					return false;
				}
				for (int x=0; x<8; x++) {
					CardPile found = piles.get(x);
					if (found != nu1 && found != nu0 && found.getSize() != 0) {
						Card other = found.getCard(0);
						if ((card.suit == other.suit) && (card.value == other.value)) {
							return false;
						}
					}
				}
			} else {
				if (nu1.getSize() >= 13) {
					return false;
				}
				Card top = nu1.getTopCard();
				int index = piles.indexOf(nu1);
				// Foundations 0-3 take the next lower card of the same suit, wrapping: a king (14
				// % 13 = 1) may go on an ace.
				if ((card.suit != top.suit) || (index < 4 && (1 + card.value) % 13 != top.value % 13)) {
					return false;
				}
				// Foundations 4-7 build upward: (1 + 12) % 13 = 0 lets a king (13 % 13 = 0) follow
				// a queen, and an ace follows a king.
				if (index >= 4 && card.value % 13 != (1 + top.value) % 13) {
					return false;
				}
			}
			return super.canDropOnto(nu0, nu1, param, param1, param2);
		}
	}


	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile nu0, CardPile nu1, int param, int param1, int param2) {
			// A working stack accepts a card only from pile 34, and only while it holds fewer than
			// two cards; every other source is refused before the base rules run.
			if (nu0 == piles.get(34) && nu1.getSize() < 2) {
				return super.canDropOnto(nu0, nu1, param, param1, param2);
			}
			return false;
		}
	}


	public class CustomCompleter extends HintFinder {

		public CustomCompleter(ArrayList<CardPile> nu0, int param) {
			super(nu0, param);
		}

		/**
		 * The start rank comes from rankOf on pile 4, the first of the foundations that build
		 * upward.
		 */
		@Override
		public final int findStartRank() {
			int baseNum = rankOf(piles.get(4));
			return baseNum;
		}

	}

}

/*
 * Sets up a two-deck board with sixteen foundations in a ring (piles 0-15), an ace foundation
 * (16), eight working stacks (17-24), pile 25 that the stock's rules link to, and the stock (26).
 * Ring foundations build in suit by twos, up to six cards. The ace pile takes only aces, and never
 * two of the same group in a row. The deal gives each working stack four cards and the rest go to
 * the stock. Working stacks refuse all drops while the stock holds cards, and clearMarks tops any
 * empty working stack back up to four.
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

public class GreatWheel extends SolitaireBoard {

	public static final int HELP_IDS[] = {
		R.string.help_objective, 
		R.string.help_obj_all_to_foundations, 
		R.string.help_obj_2pack, 
		R.string.help_rules, 
		R.string.help_fnd_great_wheel, 
		R.string.help_fnd_great_wheel_2, 
		R.string.help_ws_suit_adj, 
		R.string.help_ws_great_wheel, 
		R.string.help_ws_single_move, 
		R.string.help_ws_great_wheel_2, 
		R.string.help_stk_turn_1, 
		R.string.help_stk_redeal_none
	};


	@Override public final void setupLayout() {
		boolean stockRight = (GameActivity.settings.stockRight == 1);
		GameActivity.settings.boardWidth = 851;
		GameActivity.settings.boardHeight = 561;
		state.textIds = HELP_IDS;
		LinkedPiles fndLPiles = new FoundationRules();
		fndLPiles.configure(2, 2, false);
		fndLPiles.checkedOnce = true;
		fndLPiles.sizeLimit = 6;
		// foundations form a ring around the centre of a 6 x 5 grid
		for (int x=0; x<30; x++) {
			int col = x % 6;
			int row = x / 6;
			int dist = 0;
			if (col < 3) {
				dist = 2 - col;
			} else {
				dist = col - 3;
			}
			dist += Math.abs(row - 2);
			// dist adds the distance from the centre columns 2-3 to the distance from row 2.
			// Keeping 1 or 2 leaves 4 cells in row 2, 4 each in rows 1 and 3, and 2 each in rows 0
			// and 4: sixteen foundations, piles 0-15.
			if (dist == 0 || dist >= 3) {
				continue;
			}
			addPile(col * 86 + (stockRight ? 6 : 335),
					row * 111 + 6, (row % 2 == 1 ? 9 : 8), 2, 3, fndLPiles);
		}
		fndLPiles = new AceFoundationRules();
		fndLPiles.configure(2, 3, false);
		fndLPiles.checkedOnce = true;
		// The limit of 8 matches the eight aces in two packs, all of which this pile may hold.
		fndLPiles.sizeLimit = 8;
		addPile((stockRight ? 221 : 550), 228, 7, 2, 3, fndLPiles);
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 16, 16));
		LinkedPiles wsLPiles = new WorkingRules();
		wsLPiles.moveRule = 3;
		wsLPiles.configure(5, 2, false);
		for (int x=0; x<8; x++) {
			addPile(77 * (x % 4) + (stockRight ? 543 : 6),
					AppHelpers.rowPosition(x, 4, 216, 141),
					5, 3, 3, wsLPiles);
		}
		wsLPiles = c_2.j(R.string.help_lbl_working_stacks_v, 17, 24, state);
		wsLPiles.moveRule = 3;
		addPile((stockRight ? 661 : 110), 6, 5, 2, 3, wsLPiles);
		LinkedPiles stockLPiles = new LinkedPiles();
		stockLPiles.minSize = 5;
		// This must run after pile 25 has been added just above; the stock then becomes pile 26.
		stockLPiles.addLinkedPile(piles.get(25));
		addPile((stockRight ? 747 : 24), 6, 2, 2, 3, stockLPiles);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 25, 26));
		moveFinder = new HintFinder(piles, 1);
	}


	@Override public final void dealInitialCards() {
		CardPile nu0;
		int x;
		nu0 = createDecks(2);
		for (x=0; x<8; x++) {
			nu0.moveCards(piles.get(17 + x), 4, 1, false);
		}
		nu0.moveCards(piles.get(26), nu0.getSize(), 1, true);
	}


	@Override public final void clearMarks(int index) {
		super.clearMarks(index);
		int x;
		CardPile stock = piles.get(26);
		CardPile waste = piles.get(25);
		for (x=0; x<8; x++) {
			CardPile ws = piles.get(17 + x);
			if (ws.getSize() <= 0) {
				// A refill takes up to four cards, first from pile 25 and then the shortfall from
				// the stock. If pile 25 holds one card, the stack gets that card plus up to three
				// from the stock.
				int cnt = Math.min(waste.getSize(), 4);
				if (cnt > 0) {
					waste.moveCards(ws, cnt, 2, false);
				}
				cnt = Math.min(stock.getSize(), 4-cnt);
				if (cnt > 0) {
					stock.moveCards(ws, cnt, 2, false);
				}
			}
		}
	}


	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile nu0, CardPile nu1, int param, int param1, int param2) {
			Card card = nu0.getCard(param);
			if (nu1.getSize() == 0) {
				// The base number is not set in this class. An empty ring foundation accepts only
				// the card whose value is that number minus 6.
				if (card.value != nu1.getBaseNum() - 6) {
					return false;
				}
			} else {
				if (nu1.getSize() >= 6) {
					return false;
				}
				Card top = nu1.getTopCard();
				// Each card must be the same suit and two higher than the top. A run starting at 2
				// goes 2, 4, 6, 8, 10, 12, filling the six-card limit exactly.
				if ((card.suit != top.suit) || (card.value != top.value + 2)) {
					return false;
				}
			}
			return super.canDropOnto(nu0, nu1, param, param1, param2);
		}
	}


	public class AceFoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile nu0, CardPile nu1, int param, int param1, int param2) {
			Card card = nu0.getCard(param);
			if (card.value != 1) {
				return false;
			}
			if (nu1.getSize() > 0) {
				Card top = nu1.getTopCard();
				// Only an ace is accepted, and an ace whose group matches the current top ace is
				// refused.
				if (card.getGroup() == top.getGroup()) {
					return false;
				}
			}
			return super.canDropOnto(nu0, nu1, param, param1, param2);
		}
	}


	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile nu0, CardPile nu1, int param, int param1, int param2) {
			// While the stock still holds any card, no card may be dropped on a working stack,
			// whatever the base rules allow.
			if (piles.get(26).getSize() > 0) {
				return false;
			}
			return super.canDropOnto(nu0, nu1, param, param1, param2);
		}
	}

}

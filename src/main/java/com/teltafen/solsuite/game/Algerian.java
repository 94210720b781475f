/*
 * Sets up a two-deck game with eight foundations split into a group at piles 0–3 and a group at
 * 4–7, eight working stacks, six reserves and one stock, then deals both decks across them. The
 * inner rule classes reach the outer piles list by fixed positions: 0–7 foundations, 8–15 working
 * stacks, 16–21 reserves and 22 stock. That makes the order of addPile calls in setupLayout a
 * contract that dealInitialCards and all three classes depend on. FoundationRules stops a second
 * foundation from starting with a card identical to one already at a foundation's bottom.
 * WorkingRules adds a same-suit, wrapping-adjacent check, and StockRules decides where each stock
 * deal goes.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Algerian extends SolitaireBoard {

	public static final int helpIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_lr_half_ace_to_king,
			R.string.help_ws_suit_adj,
			R.string.help_ws_single_move,
			R.string.help_gen_wrap_value,
			R.string.help_gen_empty_any_card,
			R.string.help_res_begin_4s,
			R.string.help_res_move_fnd_ws,
			R.string.help_stk_algerian,
	};
	
	@Override
	public final void setupLayout() {
		
		GameOptions o = GameActivity.settings;
		// Any stockRight value of 1 or more counts as a right-side stock.
		boolean r = o.stockRight >= 1;
		
		o.boardWidth = 700;
		o.boardHeight = 534;
		
		state.textIds = helpIds;
		
		LinkedPiles fnd = new FoundationRules();
		fnd.moveRule = 3;
		fnd.configure(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 0; i < 4; i++) {
			addPile(i * 86 + 12, 6, 7, 2, 3, fnd);
		}
		
		// A fresh FoundationRules instance gives piles 4 to 7 their own rule object, using
		// configure(4, 4) in place of configure(3, 3).
		fnd = new FoundationRules();
		fnd.moveRule = 3;
		fnd.configure(4, 4, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 4; i < 8; i++) {
			addPile(i * 86 + 12, 6, 19, 2, 3, fnd);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));
		
		LinkedPiles ws = new WorkingRules();
		ws.moveRule = 3;
		ws.configure(2, 2, false);
		
		for (int i = 0; i < 8; i++) {
			addPile(i * 86 + 12, 126, 5, 3, 6, ws);
		}
		
		ws = c_2.j(R.string.help_lbl_working_stacks, 8, 15, state);
		ws.moveRule = 3;
		ws.configure(1, 1, false);
		
		for (int i = 0; i < 6; i++) {
			
			// With the stock on the right, the reserves run from x = 12 to 442, leaving 578 free
			// for the stock; otherwise the positions come from LayoutMath so the stock fits at 39
			// on the left.
			int x = i * 86 + 12;
			
			if (!r) {
				x = LayoutMath.sumTimesPlus(i, 2, 86, 12);
			}
			
			addPile(x, 420, 5, 2, 3, ws);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 16, 21));
		
		ws = new StockRules();
		addPile(r ? 578 : 39, 420, 2, 2, 3, ws);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 22, 22));
		
		moveFinder = new HintFinder(piles, 3);
	}
	
	@Override
	public final void dealInitialCards() {
		
		CardPile stk = createFullDeck();
		
		// Adds a second full deck onto the first to form the two-deck stock, then moves stk onto
		// itself with mode 3 before any card is dealt.
		createFullDeck().moveCards(stk, 52, 1, false);
		stk.moveCards(stk, stk.getSize(), 3, false);
		
		// Working stacks 0 to 3 get two cards and 4 to 7 get one, then each reserve gets four.
		// That is 12 + 24 = 36 of the 104 cards, leaving 68 for the stock at pile 22.
		for (int i = 0; i < 8; i++) {
			stk.moveCards(piles.get(i + 8), i < 4 ? 2 : 1, 1, false);
		}
		
		for (int i = 0; i < 6; i++) {
			stk.moveCards(piles.get(i + 16), 4, 1, false);
		}
		
		stk.moveCards(piles.get(22), stk.getSize(), 1, true);
	}
	
	public class FoundationRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int n, int ms, int size) {
			
			// Only a move onto an empty foundation is checked. Every other non-empty pile among 0
			// to 7 is compared by its bottom card, and an exact suit and value match refuses the
			// move, since two decks hold two copies of each card. src is skipped so that a card
			// leaving a foundation is not compared with its own pile.
			Card card = src.getCard(n);
			
			if (dst.getSize() == 0) {
				
				// Check for identical pairs.
				for (int i = 0; i < 8; i++) {
					
					CardPile pile = piles.get(i);
					
					if (pile != dst && pile != src && pile.getSize() > 0) {
						
						Card card_ = pile.getCard(0);
						
						if (card_.suit == card.suit && card_.value == card.value) {
							return false;
						}
					}
				}
			}
			
			return super.canDropOnto(src, dst, n, ms, size);
		}
	}
	
	public class StockRules extends LinkedPiles {
		
		@Override
		public final int applyLinkedMoves(CardPile src, int n, int size) {
			
			// An empty stock deals nothing and returns 1 instead of 3.
			if (src.getSize() == 0) {
				return 1;
			}
			
			// Deal to the reserves while enough cards remain, else to the working stacks.
			if (src.getSize() > 8) {
				// Traced from the 68 cards left after the opening deal: five reserve deals of 12
				// leave 8. Since 8 is not more than 8, the final deal gives exactly one card to
				// each of the eight working stacks.
				for (int i = 0; i < 6; i++) {
					src.moveCards(piles.get(i + 16), 2, 1, false);
				}
			} else {
				for (int i = 0; i < 8; i++) {
					src.moveCards(piles.get(i + 8), 1, 1, false);
				}
			}
			
			return 3;
		}
	}
	
	public class WorkingRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int n, int ms, int size) {
			
			Card card = src.getCard(n);
			
			// An empty working stack accepts any card through the base check. A non-empty one
			// needs the same suit and values one apart, where a difference of 12 lets ace (1) and
			// king (13) sit next to each other in either order.
			if (dst.getSize() > 0) {
				Card card_ = dst.getTopCard();
				if (card.suit != card_.suit) {
					return false;
				}
				int d = Math.abs(card.value - card_.value);
				if (d != 1 && d != 12) {
					return false;
				}
			}
			
			return super.canDropOnto(src, dst, n, ms, size);
		}
	}
}

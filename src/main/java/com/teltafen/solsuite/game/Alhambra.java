/*
 * Sets up a two-deck game with eight foundations seeded with four aces and four kings, eight
 * reserves, a waste pile and a stock linked to it. Piles are found by position: 0–3 hold value-1
 * bases, 4–7 hold value-13 bases, 8–15 are reserves, 16 is the waste and 17 is the stock.
 * FoundationRules keeps each seeded base card in place. WasteRules lets a card onto the waste only
 * when its value is one away from the waste top, with ace–king wrap. clearMarks, after the
 * inherited reset, sets the stock's base number from how often it has been dealt.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Alhambra extends SolitaireBoard {

	public static final int helpIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_lr_half_ace_to_king,
			R.string.help_res_begin_4s,
			R.string.help_res_alhambra,
			R.string.help_gen_wrap_value,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_twice,
	};
	
	@Override
	public final void setupLayout() {
		
		boolean r = GameActivity.settings.stockRight == 1;
		
		GameActivity.settings.boardWidth = 676;
		GameActivity.settings.boardHeight = 528;
		
		state.textIds = helpIds;
		
		LinkedPiles fnd = new FoundationRules();
		fnd.moveRule = 3;
		fnd.configure(3, 3, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 0; i < 4; i++) {
			addPile(i * 83 + 12, 6, 7, 2, 3, fnd);
		}
		
		fnd = new FoundationRules();
		fnd.moveRule = 3;
		fnd.configure(4, 4, false);
		fnd.checkedOnce = true;
		fnd.sizeLimit = 13;
		
		for (int i = 4; i < 8; i++) {
			addPile(i * 83 + 12, 6, 19, 2, 3, fnd);
		}
		
		fnd = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		fnd.moveRule = 3;
		
		for (int i = 0; i < 8; i++) {
			addPile(i * 83 + 12, 123, 1, 3, 3, fnd);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 8, 15));
		
		LinkedPiles ws = new WasteRules();
		ws.moveRule = 3;
		ws.configure(2, 1, false);
		ws.checkedOnce = true;
		
		addPile(r ? 260 : 346, 327, 5, 2, 3, ws);
		
		// The stock is linked to the waste at position 16, so the waste must already have been
		// added or piles.get(16) would not find it.
		ws = new LinkedPiles();
		ws.minSize = 5;
		ws.addLinkedPile(piles.get(16));
		
		addPile(r ? 343 : 263, 327, 3, 2, 3, ws);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 17));
		
		moveFinder = new HintFinder(piles, 3);
	}
	
	@Override
	public final void dealInitialCards() {
		
		CardPile stk = buildDeck(2, 12);
		
		// A full 52-card deck is added to the deck from buildDeck, then stk is moved onto itself
		// with mode 3 before dealing.
		createFullDeck().moveCards(stk, 52, 1, false);
		stk.moveCards(stk, stk.getSize(), 3, false);
		
		for (int i = 0; i < 8; i++) {
			// Cycles suits 1 to 4: piles 0–3 get a value-1 card and piles 4–7 a value-13 card; for
			// example, i = 5 gives suit 2, value 13.
			Card c = new Card(i % 4 + 1, i < 4 ? 1 : 13, false);
			piles.get(i).addCard(c);
		}
		
		for (int i = 0; i < 8; i++) {
			stk.moveCards(piles.get(i + 8), 4, 1, false);
		}
		
		// After 8 × 4 = 32 reserve cards, everything left goes to the stock at position 17.
		stk.moveCards(piles.get(17), stk.getSize(), 1, true);
	}
	
	@Override
	public final void clearMarks(int dealCount) {
		super.clearMarks(dealCount);
		
		CardPile pile = piles.get(17);
		// The base number is 3 while the stock has been dealt fewer than two times, and 2 from
		// then on.
		pile.setBaseNum(pile.getDealCount() < 2 ? 3 : 2);
	}
	
	public class FoundationRules extends LinkedPiles {
		
		@Override
		public final boolean canMoveSequence(CardPile src, int n, int size) {
			
			// A pick-up starting at index 0 is refused, so the seeded ace or king at the bottom of
			// each foundation can never leave it.
			if (n <= 0) {
				return false;
			}
			
			return super.canMoveSequence(src, n, size);
		}
	}
	
	public class WasteRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int n, int ms, int size) {
			
			// A null top means an empty waste, which is always refused. Otherwise any suit is
			// accepted when values are one apart, counting ace (1) and king (13) as adjacent
			// through a difference of 12.
			Card c0 = src.getCard(n);
			Card c1 = dst.getTopCard();
			
			boolean ok = false;
			
			if (c1 != null) {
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

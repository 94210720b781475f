/*
 * Builds a two-pack game with foundations 0–7, piles 8 and 9 at the top, pile 10 dealt 13 cards,
 * and working stacks 11–19. Foundation 0's first card sets the starting rank for every foundation,
 * and each foundation then climbs by suit, wrapping from King to Ace. Working stacks 11–14 and
 * 15–19 use different build rules in WorkingRules, both descending with a wrap. clearMarks resets
 * pile 9's and the foundations' base numbers after every base clean-up.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class DemonThieves extends SolitaireBoard {

	public static final int[] helpIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_same_start,
		R.string.help_fnd_then_suit_asc,
		R.string.help_gen_wrap_king,
		R.string.help_ws_demon_thieves,
		R.string.help_gen_wrap_ace,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_ws_demon_thieves_2,
		R.string.help_gen_wrap_ace,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_ws_demon_thieves_3,
		R.string.help_res_begin_13,
		R.string.help_res_move_fnd_ws,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_twice,
	};
	

	@Override
	public final void setupLayout() {
		GameOptions G = GameActivity.settings;

		boolean rightStock = G.stockRight == 1;

		G.boardWidth = 854;
		// 96*5+37 = 517 on a tablet, 96*7+37 = 709 otherwise.
		G.boardHeight = 96 * (G.isTablet ? 5 : 7) + 37;

		state.textIds = helpIds;
		
		//Foundations:
		LinkedPiles foundationRules = new FoundationRules();
		foundationRules.configure(2, 2, false);
		foundationRules.checkedOnce = true;
		foundationRules.sizeLimit = 13;
		
		int x = rightStock ? 6 : 190;
		int y = 6;
		for (int i = 0; i < 8; i++) {
			addPile(x, y, 4, 2, 3, foundationRules);
			x += 83;
		}

		LinkedPiles foundationStartRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		foundationStartRules.moveRule = 3;
		
		x = rightStock ? 6 + 676 : 6 + 82 + 10;
		y = 6;
		addPile(x, y, 5, 2, 3, foundationStartRules);
		
		//Stock:
		LinkedPiles reserveRules = new LinkedPiles();
		reserveRules.minSize = 5;
		// Pile 8 is the pile just added, so pile 9 is linked to it.
		reserveRules.addLinkedPile(piles.get(8));
		
		x = rightStock ? 760 + 8 : 6;
		y = 6;
		addPile(x, y, 3, 2, 3, reserveRules);
		
		LinkedPiles stockRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		stockRules.moveRule = 3;
		
		x = rightStock ? 760 + 8 : 6;
		y += 112;
		addPile(x, y, 5, 2, 3, stockRules);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10, 10));
		
		//Working stacks:
		LinkedPiles workingRules = new WorkingRules();
		workingRules.moveRule = 2;
		workingRules.configure(2, 2, true);
		
		for (int i = 0; i < 9; i++) {
			x = rightStock ? 6 + (i * 83) : LayoutMath.sumTimesPlus(i, 1, 83, 15);
			// When the stock is on the right, stacks 0–3 move right by 424 (430 to 679) and stacks
			// 4–8 move left by 332 (6 to 338).
			x += rightStock ? (i >= 4 ? -332 : 424) : (i >= 4 ? 9 : 0);
			y = 127;
			addPile(x, y, 5, 3, G.isTablet ? 9 : 15, workingRules);
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 19));
		
		moveFinder = new HintFinder(piles, 1);
	}

	
	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		// Add a second pack
		createFullDeck().moveCards(stock, 52, 1, false);
		stock.moveCards(stock, stock.getSize(), 3, false);
		
		// The single card placed on foundation 0 becomes the start rank read by FoundationRules
		// and clearMarks.
		stock.moveCards(piles.get(0), 1, 1, false);
		stock.moveCards(piles.get(10), 13, 1, false);

		for (int i = 0; i < 4; i++) {
			stock.moveCards(piles.get(11 + i), 1, 1, false);
		}
		
		for (int i = 0; i < 5; i++) {
			stock.moveCards(piles.get(i + 15), 8, 1, false);
		}
		
		// Of the 104 cards, 1 + 13 + 4 + 40 = 58 are dealt above, so the remaining 46 go to pile
		// 9.
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}
	
	
	@Override
	public final void clearMarks(int thinkingTime) {
		super.clearMarks(thinkingTime);
		
		CardPile redealPile = piles.get(9);
		// Pile 9's base number stays 3 until its deal count reaches 2, then drops to 2.
		redealPile.setBaseNum(redealPile.getDealCount() < 2 ? 3 : 2);
		
		// 4 is used while foundation 0 is empty. Otherwise it is the start card's value plus 6, so
		// a start of 5 gives 11.
		int baseNum = 4;
		if (piles.get(0).getSize() > 0) {
			Card card = piles.get(0).getCard(0);
			baseNum = card.value + 6;
		}
		
		for (int i = 0; i < 8; i++) {
			piles.get(i).setBaseNum(baseNum);
		}
	}
	
	
	public class FoundationRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bottomIdx, int cardCount, int topIdx) {
			Card src = from.getCard(bottomIdx);
			
			int size = to.getSize();
			// A full foundation holds 13 cards, one of each rank.
			if (size >= 13) {
				return false;
			}
			
			if (size > 0) {
				Card dst = to.getTopCard();
				// The modulo lets the run wrap: on a King, (13+1)%13 = 1 accepts an Ace, and on a
				// Queen, 13%13 = 0 accepts a King.
				if (src.value % 13 != (dst.value + 1) % 13 || src.suit != dst.suit) {
					return false;
				}
			} else {
				// Any empty foundation accepts only the rank of the card first dealt to foundation
				// 0, in any suit.
				if (src.value != piles.get(0).getCard(0).value) {
					return false;
				}
			}
			
			return super.canDropOnto(from, to, bottomIdx, cardCount, topIdx);
		}
		
	}

	
	public class WorkingRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bottomIdx, int cardCount, int topIdx) {
			int idx = piles.indexOf(to);
			
			Card src = from.getCard(bottomIdx);
			Card dst = to.getTopCard();
			
			if (dst != null) {
				// The card must be one rank lower with a wrap, so a King goes on an Ace because
				// (13+1)%13 = 1. Stacks below index 15 also need a different group, and stacks 15
				// and up need the same suit. An empty stack skips this test.
				if (
						(src.value + 1) % 13 != dst.value % 13 ||
						(idx < 15 && src.getGroup() == dst.getGroup()) ||
						(idx >= 15 && src.suit != dst.suit)) {
					return false;
				}
			}
			
			return super.canDropOnto(from, to, bottomIdx, cardCount, topIdx);
		}
		
		
		@Override
		public final boolean canMoveSequence(CardPile pile, int from, int length) {
			int idx = piles.indexOf(pile);

			// Each adjacent pair in the moved run must meet the same rule as a drop onto this
			// stack.
			for (int i = 0; i < length - 1; i++) {
				Card card = pile.getCard(from + i);
				Card nextCard = pile.getCard(from + i + 1);
				if (
						(nextCard.value + 1) % 13 != card.value % 13 ||
						(idx < 15 && nextCard.getGroup() == card.getGroup()) ||
						(idx >= 15 && nextCard.suit != card.suit)) {
					return false;
				}
			}
			
			// Returns without the base sequence check, so any run that passes the pair test may
			// move.
			return true;
		}
	}
}

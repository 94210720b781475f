/*
 * Sets up a two-pack game whose eight foundations start with pre-placed cards and build by suit
 * with a wrap. Piles 0–7 are foundations, piles 8 and 9 sit at the top (9 linked to 8), and piles
 * 10–19 are working stacks. The remaining cards form the deck: one card goes to each working stack
 * and the rest to pile 9. Empty working stacks can only be filled from pile 8.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Deuces extends SolitaireBoard {
	
	public static final int[] helpIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_start_two,
		R.string.help_fnd_then_suit_asc,
		R.string.help_gen_wrap_king,
		R.string.help_ws_suit_desc,
		R.string.help_gen_wrap_ace,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_from_stk_only,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none,
	};
	

	@Override
	public final void setupLayout() {
		GameOptions G = GameActivity.settings;

		boolean rightStock = G.stockRight == 1;

		G.boardWidth = 854;
		// 96*4+42 = 426 on a tablet, 96*6+42 = 618 otherwise.
		G.boardHeight = 96 * (G.isTablet ? 4 : 6) + 42;

		state.textIds = helpIds;
		
		//Foundations:
		LinkedPiles foundationRules = new FoundationRules();
		foundationRules.configure(2, 1, false);
		foundationRules.checkedOnce = true;
		foundationRules.sizeLimit = 13;
		
		int x = rightStock ? 6 : 190;
		int y = 6;
		for (int i = 0; i < 8; i++) {
			addPile(x, y, 8, 2, 3, foundationRules);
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
		addPile(x, y, 2, 2, 3, reserveRules);
		
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));
		
		//Working stacks:
		LinkedPiles workingRules = new WorkingRules();
		workingRules.moveRule = 2;
		workingRules.configure(2, 2, true);
		
		x = 6 + 12;
		y = 126;
		
		// Ten stacks 83 apart from x = 18, so the last starts at 765.
		for (int i = 0; i < 10; i++) {
			addPile(x, y, 5, 3, G.isTablet ? 6 : 12, workingRules);
			x += 83;
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
		
		moveFinder = new HintFinder(piles, 1);
	}

	
	@Override
	public final void dealInitialCards() {
		
		for (int i = 0; i < 8; i++) {
			// Because of i % 4, foundations i and i+4 get identical cards.
			piles.get(i).addCard(new Card(1 + (i % 4), 2, false));
		}
		
		CardPile stock = buildDeck(3, 13);
		
		CardPile source = buildDeck(3, 13);
		// 44 cards from a second deck are added to the first.
		source.moveCards(stock, 11 * 4, 1, false);
		
		source = buildDeck(1, 1);
		source.moveCards(stock, 4, 1, false);
		
		source = buildDeck(1, 1);
		source.moveCards(stock, 4, 1, false);
		
		stock.moveCards(stock, stock.getSize(), 3, false);
		
		// Piles 10–19 each get one card; whatever is left goes face down to pile 9.
		for (int i = 0; i < 10; i++) {
			stock.moveCards(piles.get(i + 10), 1, 1, false);
		}
		
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}
	
	
	public class FoundationRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bottomIdx, int cardCount, int topIdx) {
			Card src = from.getCard(bottomIdx);
			
			int size = to.getSize();
			// 13 cards per foundation: the pre-placed card, the ranks up to King, then the wrap to
			// Ace.
			if (size >= 13) {
				return false;
			}
			
			if (size > 0) {
				Card dst = to.getTopCard();
				// Same suit and one rank higher, with a wrap: on a King, (13+1)%13 = 1 accepts an
				// Ace.
				if (src.value % 13 != (dst.value + 1) % 13 || src.suit != dst.suit) {
					return false;
				}
			}
			
			return super.canDropOnto(from, to, bottomIdx, cardCount, topIdx);
		}
		
	}

	
	public class WorkingRules extends LinkedPiles {
		
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bottomIdx, int cardCount, int topIdx) {
			Card src = from.getCard(bottomIdx);
			
			int size = to.getSize();
			// An empty working stack takes cards only from pile 8; drops from anywhere else are
			// refused.
			if (size == 0) {
				return from == piles.get(8) ? super.canDropOnto(from, to, bottomIdx, cardCount, topIdx) : false;
			}
			
			Card dst = to.getTopCard();
			// The moved card must be one rank lower in the same suit, with a wrap: an Ace goes on
			// a 2 ((1+1)%13 = 2), and a King goes on an Ace ((13+1)%13 = 1).
			if ((src.value + 1) % 13 != dst.value % 13 || src.suit != dst.suit) {
				return false;
			}
			
			return super.canDropOnto(from, to, bottomIdx, cardCount, topIdx);
		}
		
		
		@Override
		public final boolean canMoveSequence(CardPile pile, int from, int length) {
			// Each adjacent pair in the run must satisfy the same test as a drop.
			for (int i = 0; i < length - 1; i++) {
				Card card = pile.getCard(from + i);
				Card nextCard = pile.getCard(from + i + 1);
				if ((nextCard.value + 1) % 13 != card.value % 13 || nextCard.suit != card.suit) {
					return false;
				}
			}
			
			// Returns without the base sequence check, so length alone never blocks a valid run.
			return true;
		}
	}
}

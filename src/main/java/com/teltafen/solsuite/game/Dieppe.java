/*
 * Builds a two-pack game with foundations 0–7, piles 8 and 9 (9 linked to 8), and working stacks
 * 10–17. The foundations are seeded from startRanks before the deal. Stock cards are then dealt
 * one at a time: each goes to a foundation when it fits and otherwise round the working stacks.
 * The deal stops after three rounds, and whatever is left goes to pile 9.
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

public class Dieppe extends SolitaireBoard {
	
	public static final int[] helpIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_dieppe,
		R.string.help_stk_immediate_fnd,
		R.string.help_ws_any_desc,
		R.string.help_ws_multi_move,
		R.string.help_gen_empty_any_seq,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none,
	};
	
	/**
	 * Read in pairs by (i / 2) % 4, so foundations 0–1 get 4, 2–3 get 5, 4–5 get 3, and 6–7 get 2.
	 */
	public static final int[] startRanks = new int[] {
		4, 5, 3, 2
	};
	

	@Override
	public final void setupLayout() {
		GameOptions G = GameActivity.settings;

		boolean rightStock = G.stockRight == 1;

		G.boardWidth = 800;
		// 96*5+36 = 516 on a tablet, 96*6+36 = 612 otherwise.
		G.boardHeight = 96 * (G.isTablet ? 5 : 6) + 36;
		
		state.textIds = helpIds;
		
		//Foundations:
		LinkedPiles foundationRules = c_2.k(3, 3, false);
		foundationRules.checkedOnce = true;
		foundationRules.sizeLimit = 13;
		
		int x = rightStock ? 40 : 40 + 40;
		int y = 6;
		for (int i = 0; i < 8; i++) {
			addPile(x, y, 7, 2, 3, foundationRules);
			x += 86;
		}

		LinkedPiles foundationStartRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		foundationStartRules.moveRule = 3;

		x = rightStock ? 600 + 28 : 6 + 82 + 10;
		y = 219;
		addPile(x, y, 5, 2, 3, foundationStartRules);
		
		//Stock:
		LinkedPiles reserveRules = new LinkedPiles();
		reserveRules.minSize = 5;
		reserveRules.addLinkedPile(piles.get(8));
		
		x = rightStock ? 600 + 114 : 6;
		addPile(x, y, 2, 2, 3, reserveRules);
		
		LinkedPiles stockRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		stockRules.moveRule = 6;

		stockRules.configure(9, 2, true);

		//Working stacks:
		x = rightStock ? 6 : 182;
		y = 126;
		for (int i = 0; i < 8; i++) {
			// All eight working stacks share the rules object set up just above.
			addPile(x, y, 5, 3, G.isTablet ? 9 : 12, stockRules);
			x += 77;
		}
		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 17));
		
		moveFinder = new HintFinder(piles, 1);
	}

	
	@Override
	public final void dealInitialCards() {
		CardPile stock = buildDeck(2, 13);
		
		CardPile source = buildDeck(2, 13);
		// 48 cards from a second deck are added to the first.
		source.moveCards(stock, 12 * 4, 1, false);
		
		stock.moveCards(stock, stock.getSize(), 3, false);
	
		for (int i = 0; i < 8; i++) {
			piles.get(i).addCard(new Card(startRanks[(i / 2) % 4], 1, false, null));
		}
		
		Card currentFound = null;
		int currentStock = 0;
		
		// Play cards to the foundations where possible, otherwise deal them round the working stacks
		while (stock.getSize() > 0) {
			currentFound = stock.getTopCard();
			
			// The card goes to the first foundation whose top card has the same suit and a value
			// one lower.
			for (int i = 0; i < 8; i++) {
				CardPile foundation = piles.get(i);
				Card card = foundation.getTopCard();
				if (card != null) {
					if (currentFound.suit == card.suit && currentFound.value == card.value + 1) {
						stock.moveCards(foundation, 1, 1, false);
						currentFound = null;
						break;
					}
				}
			}
			
			// A card that fits no foundation goes to the next working stack in turn, from 10
			// through 17 and back.
			if (currentFound != null) {
				CardPile stockSpace = piles.get(currentStock + 10);
				currentStock++;
				currentStock %= 8;
				stock.moveCards(stockSpace, 1, 1, false);
				
				// This holds only when stack 17 has just received its third card, so the loop ends
				// after three full rounds (24 cards on the stacks) unless the stock runs out
				// first.
				if (currentStock == 0 && stockSpace.getSize() == 3) {
					break;
				}
			}
		}
		
		// Whatever the deal loop left behind goes face down to pile 9.
		stock.moveCards(piles.get(9), stock.getSize(), 1, true);
	}
}

/*
 * Sets up a two-deck game with eight top piles (0-7), a reserve (8), a linked pair labelled as the
 * stock (9 and 10), and five working stacks (11-15). Working stacks take cards only from pile 9.
 * The deal shuffles nothing itself. It draws from a combined 104-card pile, sends each ace to the
 * next top pile, fills the reserve to 13 other cards and puts the rest face down on pile 10.
 * Drawing stops once the reserve is full and pile 0 has an ace, and the remainder goes to pile 10.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Frog extends SolitaireBoard {

	public static final int[] helpIds = {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules,
		R.string.help_fnd_any_ace_to_king, R.string.help_ws_from_stock, R.string.help_ws_no_move, R.string.help_res_begin_13,
		R.string.help_res_frog, R.string.help_stk_turn_1_only,
	};

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		final boolean isRight = g_.stockRight == 1;

		int num_working = 5;
			
		g_.boardWidth = 700;
		g_.boardHeight = 612;
		HelpLayout state_ = state;

		// Global properties
		state_.textIds = helpIds;
		
		LinkedPiles wsRules = c_2.k(8, 3, false);
		wsRules.checkedOnce = true;
		// Each of the eight top piles is capped at 13 cards.
		wsRules.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			addPile(i * 86 + 12, 6, 7, 2, 3, wsRules); // 0-7
		}

		LinkedPiles foundations = c_2.j(R.string.help_lbl_foundations, 0, 7, state_);
		foundations.moveRule = 3;
		addPile(isRight ? 528 : 92, 189, 1, 2, 3, foundations); // 8

		LinkedPiles leftPile = c_2.j(R.string.help_lbl_reserve, 8, 8, state_);
		leftPile.moveRule = 3;
		addPile(isRight ? 493 : 127, 348, 5, 2, 3, leftPile); // 9

		LinkedPiles rightPile = new LinkedPiles();
		rightPile.minSize = 3;
		// Pile 9 must already exist, so it is added before pile 10.
		rightPile.addLinkedPile(piles.get(9));
		addPile(isRight ? 579 : 41, 348, 2, 2, 3, rightPile); // 10
		state_.addLabel(new HelpLabel(R.string.help_lbl_stock, 9, 10));

		LinkedPiles bottomRow = new WorkingRules();
		bottomRow.moveRule = 3;
		bottomRow.configure(2, 2, false);
		for (int i = 0; i < num_working; i++) {
			// Stacks are 86 apart; isRight starts them at x 12, otherwise LayoutMath.sumTimesPlus
			// computes the position.
			addPile(isRight ? i * 86 + 12 : LayoutMath.sumTimesPlus(i, 3, 86, 12), 126, 5, 3,
					12, bottomRow); // 11-15
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 15));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile main = createFullDeck();

		// A second full deck goes onto main, giving 104 cards.
		createFullDeck().moveCards(main, 52, 1, false);

		main.moveCards(main, main.getSize(), 3, false);

		// Aces go to the foundations, other cards fill the reserve up to 13,
		// the rest go face down onto the stock
		CardPile pileRes = piles.get(8);
		CardPile pileStock = piles.get(10);
		int pi = 0;
		// The loop keeps going after the reserve is full until an ace lands on pile 0. Example: if
		// the first ace is the 20th card, 13 cards fill the reserve, 6 go face down on pile 10,
		// and then the ace ends the loop.
		while (pileRes.getSize() < 13 || piles.get(0).getSize() == 0) {
			Card card = main.getTopCard();
			main.removeCards(1);

			if (card.value == 1) {
				// pi moves through piles 0-7 in order, so the aces land on consecutive top piles.
				piles.get(pi).addCard(card);
				pi++;
			} else if (pileRes.getSize() < 13) {
				pileRes.addCard(card);		
			} else {
				card.faceDown = true;
				pileStock.addCard(card);		
			}
		}
		// Fill last stack with the rest
		main.moveCards(pileStock, main.getSize(), 1, true);
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dest, int cardIndex, int numCards, int testMove) {

			// Any source other than pile 9 is rejected before the base rules run, so cards cannot
			// move between working stacks.
			if (src != Frog.this.piles.get(9)) return false;

			return super.canDropOnto(src, dest, cardIndex, numCards, testMove);
		}
	}

}

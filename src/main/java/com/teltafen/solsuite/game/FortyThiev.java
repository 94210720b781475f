/*
 * Builds a two-deck layout and its opening deal. setupLayout adds twenty piles in a fixed index
 * order: eight top piles (0-7), a linked pair labelled as the stock (8 and 9), and ten working
 * stacks (10-19). dealInitialCards fills that pile list: it merges two full decks into one pile,
 * passes that pile back onto itself, deals four cards to each working stack and moves the rest
 * onto pile 9. The deal addresses piles by index, so it relies on the order in which setupLayout
 * adds them.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FortyThiev extends SolitaireBoard {

	/**
	 * Help text ids for this game, in display order; setupLayout assigns them to the help state.
	 */
	public static final int[] helpIds = {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules,
		R.string.help_fnd_ace_to_king, R.string.help_ws_suit_desc, R.string.help_ws_single_move, R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1, R.string.help_stk_redeal_none,
	};

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		final boolean isTablet2 = g_.isTablet;
		final boolean isRight = g_.stockRight == 1;

		g_.boardWidth = 857;
		// Example: a tablet gets 4 * 96 + 42 = 426 and a phone gets 6 * 96 + 42 = 618.
		g_.boardHeight = (isTablet2 ? 4 : 6) * 96 + 42;
		
		HelpLayout state_ = state;

		// Global properties
		state_.textIds = helpIds;
		
		// Shared rules for the eight top piles; sizeLimit caps each pile at 13 cards.
		LinkedPiles wsRules = new LinkedPiles();
		wsRules.moveRule = 3;
		wsRules.configure(3, 3, false);
		wsRules.checkedOnce = true;
		wsRules.sizeLimit = 13;
		for (int i = 0; i < 8; i++) {
			// With isRight the piles run from x 6 to 587, otherwise from 190 to 771, which leaves
			// room for piles 8 and 9 on the other side.
			addPile(i * 83 + (isRight ? 6 : 190), 6, 7, 2, 3, wsRules); // 0-7
		}

		LinkedPiles foundations = c_2.j(R.string.help_lbl_foundations, 0, 7, state_);
		foundations.moveRule = 3;
		addPile(isRight ? 685 : 92, 6, 5, 2, 3, foundations); // 8

		LinkedPiles leftPile = new LinkedPiles(); // 9
		leftPile.minSize = 5;
		// piles.get(8) exists only because exactly nine piles were added above, so pile 8 must be
		// added before pile 9.
		leftPile.addLinkedPile(piles.get(8));
		addPile(isRight ? 771 : 6, 6, 2, 2, 3, leftPile);

		LinkedPiles bottomRow = c_2.j(R.string.help_lbl_stock, 8, 9, state_);
		bottomRow.moveRule = 3;
		bottomRow.configure(4, 2, false);
		for (int i = 0; i < 10; i++) {
			// Ten stacks 86 apart, starting at x 6; the last argument is 6 on tablets and 12 on
			// phones.
			addPile(i * 86 + 6, 126, 5, 3, isTablet2 ? 6 : 12, bottomRow); // 10-19
		}

		state_.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));
		// Created last, so the hint finder sees all twenty piles.
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile main = createFullDeck();

		// Moves all 52 cards of a second deck onto main, so main holds 104 cards.
		createFullDeck().moveCards(main, 52, 1, false);

		main.moveCards(main, main.getSize(), 3, false);
		// Four cards to each working stack
		for (int i = 0; i < 10; i++) {
			// 10 stacks * 4 cards = 40 cards, which leaves 64 for pile 9.
			main.moveCards(piles.get(i + 10), 4, 1, false);
		}
		// The rest goes to the stock
		main.moveCards(piles.get(9), main.getSize(), 1, true);
	}

}

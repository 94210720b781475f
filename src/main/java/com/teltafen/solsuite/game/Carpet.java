/*
 * Sets up and plays a one-deck board of 26 indexed piles: foundations 0-3, a carpet of 20 spaces
 * in rows of five at 4-23, pile 24, and the stock at 25. setupLayout must run first to create the
 * piles in that order. dealInitialCards then seeds each foundation with a new card and deals one
 * card to each space, and clearMarks keeps the carpet filled.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class Carpet extends SolitaireBoard {
	public static final int [] helpIds = new int[] {
			R.string.help_objective,
            R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_ace_to_king,
			R.string.help_ws_carpet,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout() {
		boolean wide = GameActivity.settings.isTablet;
		boolean right = GameActivity.settings.stockRight == 1;
		int width = wide ? 643 : 471;
		int height = wide ? 450 : 561;
		GameActivity.settings.boardWidth = width;
		GameActivity.settings.boardHeight = height;

		state.textIds = helpIds;

        // Foundation rules
        LinkedPiles rules = c_2.k(3, 2, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 13;

        // Foundations
        for (int i = 0; i < 4; i++) {
        	int temp_x = wide ? (right ? 6 : 557) : (right ? 6 : 385);
        	int temp_y = i * 108 + 6;
            addPile(temp_x, temp_y, 7, 2, 3, rules);
        }

        LinkedPiles label = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        label.moveRule = 3;

        // Carpet piles
        for (int col = 0; col < 20; col++) {
        	// In the narrow left layout, col is placed at x = 75 * (col % 5) + 6, so col 7 sits at
        	// 156. With stockRight the order reverses, and col 7 lands at 75 * 2 + 92 = 242.
        	int temp_x = wide ? (right ? 75*(4-col % 5) + 71 + 21 : (col % 5) * 75 + 142 + 36) : (right ? 75*(4-col % 5) + 71 + 21 : (col % 5) * 75 + 6);
        	int temp_y = AppHelpers.rowPosition(col, 5, 100, 27);
            addPile(temp_x, temp_y, 5, 2, 0, label);
        }

        LinkedPiles carpet = c_2.j(R.string.help_lbl_carpet, 4, 23, state);
        carpet.moveRule = 3;
        addPile(
                (wide ? (right ? width - 172 : 92) : (right ? 134 : 220)), wide ? 168 : 450,
                5, 2, 3,
                carpet);

        LinkedPiles stock = new LinkedPiles();
        stock.minSize = 5;
        // Pile 24 is the one added just above, so this link depends on the order of the addPile
        // calls.
        stock.addLinkedPile(piles.get(24));
        addPile(
        		(wide ? (right ? width - 86 : 6) : (right ? 220 : 134)), (wide ? 168 : 450),
                2, 2, 3,
                stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 24, 25));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		for (int i = 0; i < 4; i++) {
			Card card = new Card(i + 1, 1, false);
			piles.get(i).addCard(card);
		}
		CardPile pile = buildDeck(2, 13);
		for (int col = 0; col < 20; col++) {
			pile.moveCards(piles.get(col + 4), 1, 1, false);
		}
		// All remaining cards go to the stock, pile 25.
		pile.moveCards(piles.get(25), pile.getSize(), 3, true);
	}

	@Override
	public final void clearMarks(int event) {
		super.clearMarks(event);
		// Fill empty spaces from the preceding space in the row, else from pile 24 or the stock
		for (int col = 19; col >= 0; col--) {
			CardPile pile = piles.get(col + 4);
			if (pile.getSize() <= 0) {
				CardPile pile2;
				if (col % 5 > 0) {
					pile2 = piles.get(col + 3);
				}
				else if (piles.get(24).getSize() > 0) {
					pile2 = piles.get(24);
				}
				else {
					pile2 = piles.get(25);
				}
				if (pile2.getSize() > 0) {
					pile2.moveCards(pile, 1, 1, false);
				}
			}
		}
	}
}

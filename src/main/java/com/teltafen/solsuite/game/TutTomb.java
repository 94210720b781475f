/*
 * Builds and deals a 28-pile pyramid, plus a pile 28 and a stock pile 29 linked to it. The pyramid
 * rules and the pile 28 rules are given one shared PileMatcher, built over the piles list with the
 * value 13. The deal gives piles 1–27 one card each and sends the rest to pile 29. Before either
 * step, any king of suit 5 found on top of the stock is moved to pile 0.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class TutTomb extends SolitaireBoard {

	public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_pyramid,
										   R.string.help_rules,
										   R.string.help_mch_pair_13,
										   R.string.help_gen_jqk_11_to_13,
										   R.string.help_mch_single_king,
										   R.string.help_mch_covered_pair,
										   R.string.help_stk_turn_3,
										   R.string.help_stk_redeal_many};

	@Override
	public final void setupLayout() {
		int boardWidth = 599;
		int boardHeight = 430;

		GameActivity.settings.boardWidth = boardWidth;
		GameActivity.settings.boardHeight = boardHeight;

		HelpLayout state = this.state;

		state.textIds = HELP_IDS;

		final int spacing = 6;

		final int outputValue = 13;
		// The pyramid rules and the pile 28 rules receive this same matcher instance.
		PileMatcher matcher = new PileMatcher(piles, outputValue);

		LinkedPiles pyRules = new LinkedPiles();
		pyRules.setHelper(matcher);

		for (int row = 0; row < 7; row++) {
			for (int pileNum = 0; pileNum <= row; pileNum++) {
				// Each row is centred by shifting half a column (43) for each missing card. Row 0
				// sits at 6+6*43 = 264, and row 6 spans x 6 to 6+12*43 = 522.
				int x = spacing + (2 * pileNum + 6 - row) * 86 / 2;
				int y = AppHelpers.scaledOffset(row, 96, 3, 6);
				addPile(x, y, 1, 3, 0, pyRules);
			}
		}

		HelpLabel label = new HelpLabel(R.string.help_lbl_pyramid, 7, 8);
		state.addLabel(label);

		LinkedPiles wRules = new LinkedPiles();
		wRules.setHelper(matcher);
		wRules.sizeLimit = -1;
		addPile(GameActivity.settings.stockRight == 1 ? 221 : 307, 319, 5, 2, 3, wRules);

		LinkedPiles sRules = new LinkedPiles();
		sRules.minSize = 7;
		// Pile 28 is added just above, and the stock links to it.
		sRules.addLinkedPile(piles.get(28));
		sRules.sizeLimit = -1;
		addPile(GameActivity.settings.stockRight == 1 ? 307 : 221, 319, 3, 2, 3, sRules);

		c_2.o(R.string.help_lbl_stock, 28, 29, state);

	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();

		// The loop starts at 1 because pile 0 receives cards only through the king test below.
		for (int i = 1; i < 28; i++) {
			CardPile pile = piles.get(i);

			//A king of suit 5 goes to the first pile
			Card top = stock.getTopCard();
			// Only the current top card is tested, once per pass, before pile i takes its card.
			if (top.value == 13 && top.suit == 5) {
				stock.moveCards(piles.get(0), 1, 1, false);
			}

			stock.moveCards(pile, 1, 1, false);
		}

		while (stock.getSize() > 0) {
			//A king of suit 5 goes to the first pile
			Card top = stock.getTopCard();
			if (top.value == 13 && top.suit == 5) {
				stock.moveCards(piles.get(0), 1, 1, false);
			}
			// Moving a king to pile 0 can empty the stock, so the size is checked again before a
			// card goes to pile 29.
			if (stock.getSize() > 0) {
				stock.moveCards(piles.get(29), 1, 1, true);
			}
		}
	}

}

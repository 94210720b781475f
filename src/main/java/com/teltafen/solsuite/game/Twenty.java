/*
 * Builds and deals a two-deck game. The board has eight piles using FoundationRules (0–7) in two
 * columns of four, twenty piles (8–27) in a grid five wide, and pile 28, which is linked to all
 * twenty. The deal gives piles 8–27 one card each and puts the rest on pile 28. clearMarks then
 * refills any empty grid pile from pile 28. FoundationRules stops an empty pile among 0–7 from
 * starting with the same suit and value as another started pile.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Twenty extends SolitaireBoard {

	public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations,
										   R.string.help_obj_2pack,
										   R.string.help_rules,
										   R.string.help_fnd_lr_half_ace_to_king,
										   R.string.help_stk_deal_ws,
										   R.string.help_ws_no_move,
										   R.string.help_gen_empty_auto_from_stk};

	public class FoundationRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile drag, CardPile drop, int cardIndex, int numCards, int relation) {
			Card card = drag.getCard(cardIndex);

			// Only the first card of each pile is compared, and only when the drop pile is empty.
			if (drop.getSize() == 0) {
				for (int i = 0; i < 8; i++) {
					CardPile dropSide = piles.get(i);
					// The target and the source are skipped, so a card is never compared with its
					// own pile, for example when a lone card moves between two of these piles.
					if (dropSide == drop) continue;
					if (dropSide == drag) continue;
					if (dropSide.getSize() == 0) continue;
					Card dSide = dropSide.getCard(0);
					if (dSide.suit == card.suit) {
						// If pile 2 already starts with a card of suit S and value 1, another card
						// of suit S and value 1 cannot start pile 5. A card of another suit or
						// value can.
						if (dSide.value == card.value) return false;
					}
				}
			}

			return super.canDropOnto(drag, drop, cardIndex, numCards, relation);
		}
	}

	@Override
	public final void setupLayout() {
		int boardWidth = 712;
		int boardHeight = 450;

		GameActivity.settings.boardWidth = boardWidth;
		GameActivity.settings.boardHeight = boardHeight;

		HelpLayout state = this.state;

		state.textIds = HELP_IDS;

		final int spacing = 6;

		LinkedPiles lRules = new FoundationRules();
		lRules.moveRule = 3;
		lRules.configure(3, 3, false);
		lRules.checkedOnce = true;
		lRules.sizeLimit = 13;

		for (int i = 0; i < 4; i++) {
			int x = GameActivity.settings.stockRight == 1 ? spacing : 540;
			// i runs from 0 to 3, so i % 4 is just i, and y takes the values 6, 117, 228 and 339.
			int y = spacing + (i % 4) * 111;
			addPile(x, y, 7, 2, 3, lRules);
		}

		LinkedPiles rRules = new FoundationRules();
		rRules.moveRule = 3;
		// The right column differs from the left in configure(4, 4) and in passing 19 to addPile
		// instead of 7.
		rRules.configure(4, 4, false);
		rRules.checkedOnce = true;
		rRules.sizeLimit = 13;

		for (int i = 0; i < 4; i++) {
			int x = GameActivity.settings.stockRight == 1 ? 92 : 626;
			int y = spacing + (i % 4) * 111;
			addPile(x, y, 19, 2, 3, rRules);
		}

		LinkedPiles fRules = c_2.j(R.string.help_lbl_foundations, 0, 5, state);
		fRules.moveRule = 3;
		fRules.configure(1, 2, false);
		for (int pileNum = 0; pileNum < 20; pileNum++) {
			// pileNum % 5 picks the column, so grid pile 7 sits in column 2 at x = base + 172.
			int x = (GameActivity.settings.stockRight == 1 ? 187 : 101) + (pileNum % 5) * 86;
			addPile(x, AppHelpers.rowPosition(pileNum, 5, 111, 6), 5, 2, 3, fRules);
		}

		LinkedPiles wRules = c_2.j(R.string.help_lbl_working_stacks_v, 8, 27, state);
		wRules.minSize = 5;
		for (int i = 0; i < 20; i++) {
			// The grid piles are indices 8–27, so they are linked with an offset of 8.
			wRules.addLinkedPile(piles.get(i + 8));
		}
		addPile(GameActivity.settings.stockRight == 1 ? spacing + 620 : spacing, spacing + 159, 2, 2, 3, wRules);

		HelpLabel label = new HelpLabel(R.string.help_lbl_stock, 28, 28);
		state.addLabel(label);

		moveFinder = new HintFinder(piles, 3);
	}

	@Override
	public final void dealInitialCards() {
		CardPile stock = createDecks(2);

		for (int i = 0; i < 20; i++) {
			// Each grid pile gets one card with the flag false, while the cards moved to pile 28
			// get true.
			stock.moveCards(piles.get(i + 8), 1, 1, false);
		}

		CardPile waste = piles.get(28);
		int num = stock.getSize();
		stock.moveCards(waste, num, 1, true);
	}

	@Override
	public final void clearMarks(int flags) {
		super.clearMarks(flags);

		CardPile stock = piles.get(28);

		for (int i = 0; i < 20; i++) {
			CardPile pile = piles.get(i + 8);
			// Full piles are skipped, and so is every pile once pile 28 is empty. Refills go in
			// index order, one card each.
			if (pile.getSize() > 0) continue;
			if (stock.getSize() <= 0) continue;

			stock.moveCards(pile, 1, 1, false);
		}
	}

}

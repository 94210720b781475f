/*
 * Lays out four foundations (piles 0-3) at the top, right, bottom and left of a centre point, with
 * a group of four working stacks (piles 4-19) around each one, plus a discard pile (20) and a
 * linked stock (21). dealInitialCards puts one built card on each foundation, deals one card to
 * each working stack from a two-deck pile, and moves the rest to the stock. WorkingRules maps each
 * stack back to its foundation through index arithmetic, so pile order is a fixed contract.
 * clearMarks resets the stock's base number according to its deal count.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FourWinds extends SolitaireBoard {

	public static final int[] helpIds = {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
		R.string.help_fnd_ace_to_king, R.string.help_ws_four_winds, R.string.help_stk_turn_1,
		R.string.help_stk_redeal_once,
	};

	/**
	 * First Card constructor argument for the card placed on each foundation, indexed by
	 * foundation 0-3.
	 */
	public static final int dealCounts[] = {  5, 3, 2, 4 };

	@Override
	public final void setupLayout() {
		GameOptions g_ = GameActivity.settings;
		final boolean isTablet2 = g_.isTablet;
		final boolean isRight = g_.stockRight == 1;

		final int row14w = isTablet2 ? 793 : 580;
		final int row23w = isTablet2 ? 492 : 624;

		// The tablet board is 793 x 492; the phone board is 580 x 624.
		g_.boardWidth = row14w;
		g_.boardHeight = row23w;

		HelpLayout state_ = state;

		// Layout parameters
		state_.textIds = helpIds;
		
		// Centre x: on tablets it depends on the stock side (290 or 503); on phones it is always
		// 290.
		int x = isTablet2 ? (isRight ? 290 : 503) : 290;
		LinkedPiles foundations = c_2.k(3, 3, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		for (int i = 0; i < 4; i++) {
			int adj = 1 - Math.abs(i - 1);
			int adjY = 1 - Math.abs(i - 2);
			// adj gives x offsets 0, 248, 0, -248 and adjY gives y offsets -192, 0, 192, 0 for i
			// 0-3. This puts foundation 0 at the top, 1 on the right, 2 at the bottom and 3 on the
			// left.
			addPile(adj * 248 + x - 35, adjY * 192 + 198, 7, 1, 0, foundations); // 0-3
			state_.addLabel(new HelpLabel(R.string.help_lbl_single_foundation, i, i));
		}

		LinkedPiles wsRules = new WorkingRules();
		wsRules.moveRule = 3;
		wsRules.configure(1, 2, false);
		for (int i = 0; i < 16; i++) {
			int row = i / 4, col = i % 4; // i = row * 4 + col
			// row picks the same compass position as foundation row, so stacks 4-7 surround
			// foundation 0, 8-11 foundation 1, and so on.
			int baseX = (1 - Math.abs(row - 1)) * 248 + x - 35;
			int baseY = (1 - Math.abs(row - 2)) * 192 + 198;

			int offX = col*3/2 - 2;
			// For col 0-3, offX is -2, -1, 1, 2. offX2 is 0, -2, -2, 0 for rows 0-1 and 0, 2, 2, 0
			// for rows 2-3.
			int offX2 = ((col+1) / 2 % 2) * (row / 2 * 4 - 2);

			int adj2 = row % 2;

			// Rows 1 and 3 (right and left) pass offX2 in the x step and offX in the y step; rows
			// 0 and 2 swap them and negate offX2. The steps are 83 in x and 108 in y around the
			// foundation's base point.
			addPile(AppHelpers.scaledOffset(adj2 == 1 ? offX2 : offX, 83, 2, baseX),
					AppHelpers.scaledOffset(adj2 == 1 ? offX : -offX2, 108, 2, baseY), 5, 1, 0, wsRules); // 4-19
		}
		state_.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 5, 6));

		LinkedPiles discard = c_2.j(R.string.help_lbl_working_spaces_v, 13, 14, state_);
		discard.moveRule = 3;
		// The discard sits 172 from the right edge or at x 92; its y is 381 on tablets and 513 on
		// phones.
		addPile(isRight ? row14w - 172 : 92, isTablet2 ? 381 : 513, 5, 2, 3, discard); // 20

		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// Linking needs pile 20 to exist first, so the discard must be added before the stock.
		stock.addLinkedPile(piles.get(20));
		addPile(isRight ? row14w - 86 : 6, isTablet2 ? 381 : 513, 3, 2, 3, stock); // 21

		state_.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 21));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// Add a starting card to each foundation
		int i;
		int pi = 0;
		for (i = 0; i < 4; i++, pi++) {
			CardPile pileFnd = piles.get(pi);
			// Each foundation gets a new card made from dealCounts[i] with 1 as the second
			// constructor argument; it is not taken from the deck.
			Card aceCard = new Card(dealCounts[i], 1, false, null);
			pileFnd.addCard(aceCard);
		}

		// Deal cards
		CardPile stock = buildDeck(2, 13);
		for (i = 0; i < 16; i++) {
			// After the foundation loop pi is 4, so this fills piles 4-19 with one card each.
			stock.moveCards(piles.get(pi+i), 1, 1, false);
		}

		// Create stock pile
		stock.moveCards(piles.get(21), stock.getSize(), 1, true);
	}
	
	@Override
	public final void clearMarks(int count) {
		super.clearMarks(count);
		CardPile spile = piles.get(21);
		// After the base reset, the stock's base number is 2 once it has been dealt through at
		// least once, otherwise 3.
		spile.setBaseNum(spile.getDealCount() >= 1 ? 2 : 3);
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dest, int cardIndex, int numCards, int testMove) {

			Card card = src.getCard(cardIndex);

			if (dest.getSize() == 0) {
				// Stacks start at index 4 in groups of four, so num / 4 - 1 gives the foundation
				// index. Example: pile 9 gives 9 / 4 - 1 = 1.
				int num = FourWinds.this.piles.indexOf(dest);
				int i = num / 4;

				CardPile otherPile = FourWinds.this.piles.get(i - 1);
				Card foundationTop = otherPile.getTopCard();
				
				// An empty stack accepts only the suit of its foundation's top card; if that top
				// card is null, the suit test is skipped.
				if (foundationTop != null && foundationTop.suit != card.suit) {
					return false;
				}
			}

			return super.canDropOnto(src, dest, cardIndex, numCards, testMove);
		}
	}

}

/*
 * Lays out a board whose height depends on the device: eight piles 0–7 in a row, piles 8 and 9
 * with 9 linked to 8, and thirteen piles 10–22 below. Dealing merges two built decks and shuffles
 * them. Piles 0–7 get newly made cards rather than dealt ones, each of piles 10–22 gets three, and
 * the rest go to pile 9.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Lucas extends SolitaireBoard
{
	public static final int[] helpTextIds =
	{
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_suit_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		// Tablets use 4 rows and others 6, so the board is 4*96+42 = 426 or 6*96+42 = 618 high;
		// the same choice sets the last argument of piles 10–22 to 6 or 12.
		int rows = settings.isTablet ? 4 : 6;

		boolean rtl = (settings.stockRight == 1);
		int pitch = 96;
		int startY = rows * pitch + 42;

		settings.boardWidth = 1007;
		settings.boardHeight = startY;

		state.textIds = helpTextIds;

		LinkedPiles lps = new LinkedPiles();
		lps.moveRule = 3;
		lps.configure(3, 3, false);

		lps.checkedOnce = true;
		lps.sizeLimit = 13;

		int numCells = 8;
		int cellY = 6;
		for (int i = 0; i < numCells; i++) {
			addPile((rtl ? 15 : 332) + i * 83, cellY, 7, 2, 3, lps);
		}

		// stock
		lps = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		lps.moveRule = 3;

		int foundationsX = rtl ? 826 : 101;
		addPile(foundationsX, 6, 5, 2, 3, lps);

		// Pile 9 is linked to pile 8, and it receives the undealt remainder in dealInitialCards.
		lps = new LinkedPiles();
		lps.minSize = 5;
		lps.addLinkedPile(piles.get(8));
		int wasX = rtl ? 912 : 15;
		addPile(wasX, 6, 2, 2, 3, lps);

		// working stacks
		lps = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		lps.moveRule = 3;
		int numColumns = 13;
		lps.configure(4, 2, false);

		for (int i = 0; i < numColumns; i++) {
			addPile(6 + i * 77, 126, 5, 3, rows == 6 ? 12 : 6, lps);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 22));

		moveFinder = new HintFinder(piles, 1);
	}

	/**
	 * pileIndices[i] builds the card placed on both pile i and pile i + 4, so piles 0 and 4 get
	 * the same card, piles 1 and 5 the next, and so on.
	 */
	public static final int[] pileIndices =
	{ 4, 5, 3, 2 };

	@Override
	public final void dealInitialCards()
	{
		CardPile destPile = buildDeck(2, 13);
		CardPile sourcePile = buildDeck(2, 13);

		// 48 cards of the second deck join the first before the in-place shuffle on the next line.
		sourcePile.moveCards(destPile, 48, 1, false);

		destPile.moveCards(destPile, destPile.getSize(), 3, false);

		for (int i = 0; i < 4; i++) {
			CardPile pile = piles.get(i);
			Card card = new Card(pileIndices[i], 1, false, null);
			pile.addCard(card);

			pile = piles.get(i + 4);
			card = new Card(pileIndices[i], 1, false, null);
			pile.addCard(card);
		}

		for (int i = 0; i < 13; i++) {
			CardPile pile = piles.get(10 + i);

			// Thirteen piles of three use 39 cards; whatever remains goes to pile 9.
			destPile.moveCards(pile, 3, 1, false);
		}

		destPile.moveCards(piles.get(9), destPile.getSize(), 1, true);
	}
}

/*
 * Sets up a two-deck board with eight piles 0–7 in a row, piles 8 and 9 with 9 linked to 8, and
 * nine piles 10–18 below; the board height depends on the device. Dealing merges and shuffles both
 * decks, gives four cards to each of piles 10–18 and puts the remainder on pile 9, leaving piles
 * 0–8 empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Maria extends SolitaireBoard
{
	public static final int[] helpTextIds =
	{
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_alt_color_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		// Tablets get 4 rows (board height 426) and other devices 6 (height 618); the row count
		// also picks 6 or 12 as the last argument of piles 10–18.
		int rows = settings.isTablet ? 4 : 6;

		boolean rtl = (settings.stockRight == 1);
		int pitch = 96;
		int startY = rows * pitch + 42;

		settings.boardWidth = 857;
		settings.boardHeight = startY;

		state.textIds = helpTextIds;

		LinkedPiles lps = new LinkedPiles();
		lps.moveRule = 3;
		lps.configure(3, 3, false);
		lps.checkedOnce = true;
		lps.sizeLimit = 13;

		int numColumns = 8;
		for (int i = 0; i < numColumns; i++) {
			addPile((rtl ? 6 : 190) + i * 83, 6, 7, 2, 3, lps);
		}

		// stock
		lps = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		lps.moveRule = 3;

		int foundationsX = rtl ? 685 : 92;
		addPile(foundationsX, 6, 5, 2, 3, lps);

		lps = new LinkedPiles();
		lps.minSize = 5;
		// Pile 9 is linked to pile 8, and it receives the undealt remainder in dealInitialCards.
		lps.addLinkedPile(piles.get(8));
		int wasX = rtl ? 771 : 6;
		addPile(wasX, 6, 2, 2, 3, lps);

		// working stacks
		lps = c_2.j(R.string.help_lbl_stock, 8, 9, state);
		lps.moveRule = 3;
		numColumns = 9;
		lps.configure(7, 2, false);

		for (int i = 0; i < numColumns; i++) {
			// Nine piles 89 apart starting at x 37, so the last sits at x 749.
			addPile(37 + i * 89, 126, 5, 3, rows == 6 ? 12 : 6, lps);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 18));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile destPile = createFullDeck();

		CardPile sourcePile = createFullDeck();

		// Source and destination both come from createFullDeck(). The 52 cards are moved first and then
		// shuffled within destPile on the next line.
		sourcePile.moveCards(destPile, 52, 1, false);

		destPile.moveCards(destPile, destPile.getSize(), 3, false);

		for (int i = 0; i < 9; i++) {
			CardPile pile = piles.get(10 + i);

			// If each deck holds 52 cards, 36 are dealt here and 68 remain for pile 9.
			destPile.moveCards(pile, 4, 1, false);
		}

		destPile.moveCards(piles.get(9), destPile.getSize(), 1, true);
	}
}

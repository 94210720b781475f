/*
 * Builds an eleven-pile board: piles 0–3 share rules with sizeLimit 13, pile 4 stands alone, pile
 * 5 is linked to pile 4, and piles 6–10 form a cross of five. Dealing sets one card on pile 0
 * apart from the shuffle, gives one shuffled card to each of piles 6–10 and leaves the rest on
 * pile 5.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class LittleWindmill extends SolitaireBoard
{
	public static final int[] helpTextIds =
	{
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_any_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_any_card,
		R.string.help_stk_turn_1,
		R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		boolean rtl = (settings.stockRight == 1);
		int pilesX;

		settings.boardWidth = 443;
		settings.boardHeight = 339;

		state.textIds = helpTextIds;

		LinkedPiles lps = c_2.k(3, 3, false);
		lps.checkedOnce = true;
		lps.sizeLimit = 13;

		int numCells = 4;
		pilesX = rtl ? 6 : 185;
		for (int i = 0; i < numCells; i++) {
			addPile(c_2.f(i, 2, 172, pilesX), AppHelpers.rowPosition(i, 2, 222, 6), 7, 2, 3, lps);
		}

		pilesX = rtl ? 271 : 92;
		lps = c_2.j(R.string.help_lbl_foundations, 0, 0, state);
		lps.moveRule = 3;

		addPile(pilesX, 117, 5, 2, 3, lps);

		// Pile 5 links to pile 4 and gets the undealt remainder in dealInitialCards.
		lps = new LinkedPiles();
		lps.minSize = 5;
		lps.addLinkedPile(piles.get(4));
		pilesX = rtl ? 357 : 6;
		addPile(pilesX, 117, 2, 2, 3, lps);

		lps = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		lps.moveRule = 3;
		int numSectors = 3;
		int sectorCols = 3;
		lps.configure(numSectors * sectorCols, 2, false);

		pilesX = rtl ? 6 : 185;
		for (int i = 0; i < numSectors; i++) {
			for (int j = 0; j < sectorCols; j++) {
				// Only cells in the middle row or middle column are kept, (0,1), (1,0), (1,1),
				// (1,2) and (2,1), which become piles 6–10 in that order.
				if (i != 1 && j != 1)
					continue;

				addPile(pilesX + i * 86, 6 + j * 111, 5, 2, 3, lps);
			}
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 8));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile destPile = buildDeck(1, 1);

		// This card reaches pile 0 before the second deck is merged and shuffled, so it never
		// takes part in the shuffle.
		destPile.moveCards(piles.get(0), 1, 1, false);

		CardPile sourcePile = buildDeck(2, 13);

		sourcePile.moveCards(destPile, 48, 1, false);

		destPile.moveCards(destPile, destPile.getSize(), 3, false);

		for (int i = 0; i < 5; i++) {
			sourcePile = piles.get(6 + i);

			destPile.moveCards(sourcePile, 1, 1, false);
		}

		// Everything left after the five single-card deals goes to pile 5.
		destPile.moveCards(piles.get(5), destPile.getSize(), 1, true);
	}
}

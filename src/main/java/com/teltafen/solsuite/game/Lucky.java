/*
 * Lays out and deals a one-deck board. It has four empty piles 0–3 sharing one rules object with
 * sizeLimit 13, and thirteen piles 4–16 in five columns of alternately three and two. A full deck
 * is dealt four cards to each of piles 4–16, leaving piles 0–3 empty.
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

public class Lucky extends SolitaireBoard
{
	public static final int[] helpTextIds =
	{
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_rules,
		R.string.help_fnd_ace_to_king,
		R.string.help_ws_any_desc,
		R.string.help_ws_single_move,
		R.string.help_gen_empty_king_only
	};

	@Override
	public final void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		settings.boardWidth = 436;
		settings.boardHeight = 459;

		state.textIds = helpTextIds;

		LinkedPiles lps = new LinkedPiles();
		lps.moveRule = 3;
		lps.configure(3, 3, false);
		lps.checkedOnce = true;
		lps.sizeLimit = 13;

		int numCells = 4;
		for (int i = 0; i < numCells; i++) {
			addPile(49 + i * 83, 6, 7, 2, 3, lps);
		}

		int sectorCols = 3;
		lps = c_2.j(R.string.help_lbl_foundations, 0, sectorCols, state);
		lps.moveRule = 3;
		lps.configure(3 * sectorCols, 4, false);

		int numColumns = 5;

		for (int i = 0; i < numColumns; i++) {
			for (int j = 0; j < sectorCols; j++) {
				// Odd columns skip the middle row, so the columns hold 3, 2, 3, 2, 3 piles,
				// thirteen in all, numbered column by column from 4 to 16.
				if (j == 1) {
					if (i % 2 != 0)
						continue;
				}

				addPile(6 + i * 86, 126 + j * 111, 5, 2, 3, lps);
			}
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 9, 9));
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 11));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile destPile = createFullDeck();

		for (int i = 0; i < 13; i++) {
			CardPile pile = piles.get(i + 4);

			// Thirteen piles of four use 52 cards.
			destPile.moveCards(pile, 4, 1, false);
		}
	}
}

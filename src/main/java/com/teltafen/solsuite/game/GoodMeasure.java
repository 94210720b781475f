/*
 * Lays out four upper piles capped at 13 cards and ten lower piles, then spreads the cards across
 * the lower piles. Indices follow the order of setupLayout: upper piles are 0 to 3 and lower piles
 * are 4 to 13, and dealInitialCards depends on that. A HintFinder over every pile is attached once
 * the layout is built.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class GoodMeasure extends SolitaireBoard {
	public static final int[] HELP_TEXT_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations,
			R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_any_desc,
			R.string.help_ws_single_move, R.string.help_gen_empty_none };

	@Override
	public final void setupLayout() {
		GameOptions options = GameActivity.settings;
		int height = options.isTablet ? 384 : 576;
		height += 34 + 3;
		options.boardWidth = 776;
		options.boardHeight = height;
		state.textIds = HELP_TEXT_IDS;
		
		LinkedPiles wastePiles = new LinkedPiles();
		wastePiles.moveRule = 3;
		wastePiles.configure(3, 3, false);
		wastePiles.checkedOnce = true;
		wastePiles.sizeLimit = 13;
		for (int n = 0; n < 4; ++n) {
			// Centres the four upper piles 83 apart. For n = 0 the value is (776 - 332) / 2 + 3 =
			// 225, and the positions run 225, 308, 391, 474.
			int x = (776 - (4 - n * 2) * 83) / 2 + 3;
			addPile(x, 6, 7, 2, 3, wastePiles);
		}
		
		LinkedPiles foundPiles = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		foundPiles.moveRule = 3;
		foundPiles.configure(9, 1, true);
		for (int n = 0; n < 10; ++n) {
			int x = 6 + n * 77;
			int y = 127;
			addPile(x, y, 5, 3, options.isTablet ? 6 : 12, foundPiles);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 13));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		CardPile srcPile = buildDeck(13, 13);
		// Scatters the first built deck one card at a time onto random lower piles; adding 4 keeps
		// the target past the four upper piles.
		while (srcPile.getSize() > 0) {
			CardPile dstPile = piles.get(GameActivity.gameState.nextRandom(10) + 4);
			srcPile.moveCards(dstPile, 1, 1, false);
		}
		// Two cards from this deck go to upper piles 0 and 1, and its remainder is joined by 44
		// cards from the next build.
		CardPile deck = buildDeck(1, 1);
		for (int n = 0; n < 2; ++n) {
			deck.moveCards(piles.get(n), 1, 1, false);
		}
		srcPile = buildDeck(2, 12);
		srcPile.moveCards(deck, 44, 1, false);
		deck.moveCards(deck, deck.getSize(), 3, false);
		
		// Tops each lower pile up to five cards from the deck; a pile holding 2 takes 3, and one
		// already at five or more takes none.
		for (int n = 0; n < 10; ++n) {
			CardPile pile = piles.get(n + 4);
			int size = pile.getSize();
			if (size < 5) {
				deck.moveCards(pile, 5 - size, 1, false);
			}
		}
	}
}

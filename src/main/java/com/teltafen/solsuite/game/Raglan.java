/*
 * Lays out four foundations, six reserve piles and nine working piles, then deals aces to the
 * foundations and the rest of the cards across reserve and working piles. Indices follow the
 * addPile order: 0–3 foundations, 4–9 reserve, 10–18 working piles, and dealInitialCards addresses
 * them by those numbers.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Raglan extends SolitaireBoard {

	@Override
	public final void setupLayout() {
		final GameOptions settings = GameActivity.settings;
		final boolean tabletLayout = settings.isTablet;
		final boolean stockRight = (settings.stockRight == 1);
		// The height is 513 on a tablet (5 rows of 96) and 705 on a phone (7 rows).
		final int boardHeight = 33 + ((tabletLayout ? 5 : 7) * 96);
		settings.boardWidth = 699; 
		settings.boardHeight = boardHeight;
		final HelpLayout state = this.state;
		state.textIds = helpIds;
		int i;
		
		// 4 foundations
		LinkedPiles fileLogic = new LinkedPiles();
		fileLogic.moveRule = 3;
		fileLogic.configure(3, 3, false);
		fileLogic.checkedOnce = true;
		fileLogic.sizeLimit = 13;
		for (i = 0; i < 4; i++) {
			int x = stockRight ? (6 + (i * 83)) : c_2.w(4, i, 83, 693);
			int y = 6;
			addPile(x, y, 7, 2, 3, fileLogic);
		}
		
		// 6 reserve piles
		fileLogic = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		fileLogic.moveRule = 3;
		for (i = 0; i < 6; i++) {
			int x = stockRight ? c_2.w(5, i, 43, 622) : (6 + (i * 43));
			int y = 15;
			addPile(x, y, 1, 1, 0, fileLogic);
		}
		
		// 9 working piles
		LinkedPiles pileLogic = c_2.j(R.string.help_lbl_reserve, 4, 9, state);
		pileLogic.moveRule = 3;
		pileLogic.configure(7, 2, false);
		for (i = 0; i < 9; i++) {
			// Working piles run left to right from x = 6 to 622 in steps of 77.
			int x = 6 + (i * 77);
			int y = 121 + 2;
			addPile(x, y, 5, 3, (tabletLayout ? 9 : 15), pileLogic);
		}		
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 18));
		
		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards() {
		// first deal the 4 aces to their foundations
		for (int i = 0; i < 4; i++) {
			// The aces are created here, so the deck built below holds only the rest.
			piles.get(i).addCard(new Card(i + 1, 1, false));
		}		
		// then 6 cards to the reserve
		CardPile dealPile = buildDeck(2, 13);		
		for (int i = 0; i < 6; i++) {
			// (6 - 6) adds nothing, so reserve card i lands at index i + 4.
			dealPile.moveCards(piles.get(i + (6 - 6) + 4), 1, 1, false);
		}		
		// then the rest to the working piles: 7, 7, 7, 6, 5, 4, 3, 2, 1
		for (int i = 0; i < 9; i++) {
			// The i < 2 branch covers only piles 0 and 1, and pile 2 reaches 7 through 9 - i, so
			// three piles get seven; with the six reserve cards that makes 48 cards dealt from
			// buildDeck(2, 13).
			final int dealCount = (i < 2 ? 7 : (9 - i));
			dealPile.moveCards(piles.get(i + 10), dealCount, 1, false);
		}
	}
	
	/**
	 * Help text resource ids shown for this game.
	 */
	public static final int[] helpIds = {
			R.string.help_objective, R.string.help_obj_all_to_foundations,
			R.string.help_rules, R.string.help_fnd_ace_to_king,
			R.string.help_ws_alt_color_desc, R.string.help_ws_single_move,			
			R.string.help_gen_empty_any_card, R.string.help_res_begin_6,
			R.string.help_res_move_fnd_ws,
		};
}

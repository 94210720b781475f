/*
 * Deals the whole deck into two rows of six piles, all sharing one PileMatcher created with 14.
 * Setup and deal use the same outside-edge test, so the piles in columns 0 and 5 get a single card
 * and the inner columns a stack of six.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class QuickSand extends SolitaireBoard {

	@Override
	public final void setupLayout() {
		final GameOptions settings = GameActivity.settings;
		settings.boardWidth = 468; 
		settings.boardHeight = 548;
		final HelpLayout state = this.state;
		state.textIds = helpIds;

        // the outer columns hold a single card, the inner columns a fanned stack
		final LinkedPiles ruleSet = new LinkedPiles();
		ruleSet.setHelper(new PileMatcher(piles, 14));
        for (int i = 0; i < 6 * 2; i++) {
        	// i % 6 is the column, so columns 0 and 5 form the outer edge in both rows.
        	final boolean outsideEdge = (i % 6 == 0 || i % 6 == 5);
        	final int x = (i % 6) * 77;
    		// Edge piles start 86 down instead of 6.
    		int y = AppHelpers.rowPosition(i, 6, 262, (outsideEdge ? 86 : 6));
    		addPile(6 + x, y, 1, 3, (outsideEdge ? 0 : 5), ruleSet);
        }  
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 5));
        c_2.o(R.string.help_lbl_working_stacks, 6, 11, state);        
	}

	@Override
	public final void dealInitialCards() {
		CardPile dealPile = createFullDeck();
        for (int i = 0; i < 6 * 2; i++) {
        	final boolean outsideEdge = (i % 6 == 0 || i % 6 == 5);
        	CardPile dstPile = piles.get(i);
    		// Each row takes 2×1 + 4×6 = 26 cards, 52 over both rows.
    		dealPile.moveCards(dstPile, outsideEdge ? 1 : 6, 1, false);
        }
	}
        
    public static final int[] helpIds = {
    		R.string.help_objective, R.string.help_obj_remove_all,
			R.string.help_rules, R.string.help_mch_pair_14,
			R.string.help_gen_jqk_11_to_13,
		};        	
}

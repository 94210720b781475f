/*
 * Builds four foundations (0–3) with a 13-card limit, a used pile (4), a stock (5) linked to it,
 * and six working stacks (6–11). The deal gives each working stack six cards, 36 in all, and puts
 * the remaining 16 in the stock. The layout mirrors when stockRight is set, and the board height,
 * stack top and the last addPile argument for the stacks change when isTablet is set.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FlowerBed extends SolitaireBoard
{
	public static final int [] helpIds = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
        R.string.help_fnd_ace_to_king, R.string.help_ws_any_desc, R.string.help_ws_multi_move, R.string.help_gen_empty_any_seq,
		R.string.help_stk_turn_1, R.string.help_stk_redeal_many };

	@Override public void dealInitialCards()
    {
		CardPile stock = createFullDeck();
        for(int x = 0; x < 6; x++)
        {
            // The x + 6 offset skips the foundations, used pile and stock, so only the working
            // stacks are filled.
            CardPile pile = piles.get(x + 6);
            stock.moveCards(pile, 6, 1, false);
        }
        stock.moveCards(piles.get(5), stock.getSize(), 1, true);
    }

    @Override public void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		boolean swapLR = settings.stockRight == 1;

		settings.boardHeight = settings.isTablet ? 411 : 613;
		settings.boardWidth = 513;
        state.textIds = helpIds;
		LinkedPiles pile = new LinkedPiles();
		pile.moveRule = 3;
		pile.configure(3, 3, false);
        pile.checkedOnce = true;
        pile.sizeLimit = 13;
        for (int x = 0; x < 4; x++)
			addPile(swapLR ? x * 83 + 6 : (x + 2) * 83 + 12, 6, 7, 2, 3, pile);
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
        pile = new LinkedPiles();
        pile.moveRule = 3;
		addPile(swapLR ? 341 : 92, 6, 5, 2, 3, pile);
		pile = new LinkedPiles();
		pile.minSize = 5;
		// The stock's rule object is linked to pile 4, the used pile added just above.
		pile.addLinkedPile(piles.get(4));
		addPile(swapLR ? 427 : 6, 6, 3, 2, 3, pile);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));
		pile = new LinkedPiles();
		pile.moveRule = 6;
		pile.configure(9, 2, true);
		int top = settings.isTablet ? 117 : 127;
		for (int x = 0; x < 6; x++)
			addPile(x * 86 + 6, top, 5, 3, settings.isTablet ? 6 : 12, pile);
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 11));
        moveFinder = new HintFinder(piles, 1);
	}
}

/*
 * Lays out four foundations, seven working stacks (piles 4-10) and a stock (pile 11) linked to
 * every working stack, then deals seven cards to each stack and the last three to the stock.
 * setupLayout must come first: the stock links to piles 4 to 10, which exist only after the
 * working stacks have been added, and the deal addresses piles by these indices.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.GameOptions;

public class ChineseYukon extends SolitaireBoard
{
	// help text ids shown for this game
    public static final int[] HELP_IDS = new int[]
    {
        R.string.help_objective,     //  0
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_ws_alt_color_desc,   // 4
        R.string.help_ws_multi_move_any,
        R.string.help_gen_empty_king_seq,
        R.string.help_stk_deal_ws,
        R.string.help_hint,
        R.string.help_hint_long_stacks // 9
    };

	@Override
	public final void setupLayout()
	{
		LinkedPiles dstPiles, linked;

		GameOptions settings = GameActivity.settings;
		final boolean hand = settings.stockRight == 1;

		final int bw = 545;
		final int bh = 709;
		settings.boardWidth = bw;
		settings.boardHeight = bh;

		state.textIds = HELP_IDS;

		dstPiles = new LinkedPiles();
		dstPiles.moveRule = 3;
		dstPiles.configure(3, 3, false);
		dstPiles.checkedOnce = true;
		dstPiles.sizeLimit = 13;
		for (int i = 0; i < 4; ++i)
			this.addPile(hand ? 18 + i * 83 : c_2.w(4, i, 83, 539), 6, 7, 2, 3, dstPiles);

		dstPiles = linked = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		linked.minSize = 2;
		linked.moveRule = 2;
		linked.configure(7, 4, true);
		for (int i = 0; i < 7; ++i)
			this.addPile(i * 77 + 6, 127, 5, 4, 15, dstPiles);

		dstPiles = linked = c_2.j(R.string.help_lbl_working_stacks, 4, 10, state);
		linked.minSize = 5;
		for (int i = 0; i < 7; ++i)
			linked.addLinkedPile(piles.get(i+4));
		this.addPile(hand ? 433 : 41, 6, 2, 2, 3, dstPiles);

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 11, 11));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile srcPile, dstPile;

		srcPile = createFullDeck();
		for (int i = 0; i < 7; ++i)
		{
			dstPile = piles.get(i+4);
			if (i >= 3)
				srcPile.moveCards(dstPile, i, 1, true);
			// Every stack ends with seven cards: stacks 0-2 get seven with false, while each stack
			// i from 3 on gets i cards with true and then 7-i with false, so i=5 gives 5 + 2.
			srcPile.moveCards(dstPile, i >= 3 ? 7-i : 7, 1, false);
		}
		// With 49 cards on the stacks, the three cards that remain go to the stock.
		srcPile.moveCards(piles.get(11), srcPile.getSize(), 1, true);
	}
}

/*
 * Deals a 28-card pyramid of single-card piles plus a stock, and pairs cards through
 * WorkingMatcher, whose matchPair accepts two top cards whose values are equal or one apart. Piles
 * 0-27 are the pyramid rows, pile 28 shares the pyramid group and its matcher, and pile 29, linked
 * to pile 28, holds the undealt cards. clearMarks sets pile 29's base number from its deal count.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.GameOptions;

import java.util.ArrayList;

public class Cheops extends SolitaireBoard
{
    // help text ids shown for this game
    public static final int[] HELP_IDS = new int[]
    {
        R.string.help_objective,     //  0
        R.string.help_obj_cheops,
        R.string.help_rules,
        R.string.help_mch_pair_adj,
    	R.string.help_mch_covered_pair,
        R.string.help_stk_turn_1,    //  5
        R.string.help_stk_redeal_twice,
        R.string.help_hint,
        R.string.help_hint_cheops
    };

    public class WorkingMatcher extends PileMatcher
    {
    	public WorkingMatcher(ArrayList<CardPile> plist, int style)
    	{
    		super(plist, style);
    	}

		// top cards match when their values differ by at most one
		@Override
		public final boolean matchPair(CardPile srcPile, CardPile dstPile)
		{
			// A missing second pile never matches.
			if (dstPile == null)
				return false;

			int val1 = srcPile.getCard(srcPile.getSize()-1).value;
			int val2 = dstPile.getCard(dstPile.getSize()-1).value;

            // There is no wrap: values 5 and 6 or 5 and 5 match, while two values that differ by
            // 12 do not.
            return (Math.abs(val1 - val2) <= 1);
		}
    }

    @Override
    public final void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        final boolean hand = settings.stockRight == 1;

        final int bw = 599;
        final int bh = 430;
        settings.boardWidth = bw;
        settings.boardHeight = bh;

        state.textIds = HELP_IDS;

        final PileMatcher helper = new WorkingMatcher(piles, 0);

        LinkedPiles dstPiles;

        dstPiles = new LinkedPiles();
        dstPiles.setHelper(helper);
        for (int row = 0; row < 7; ++row)
        {
            // Row r has r+1 piles, and each row sits half a pile step (43) further right for every
            // row it is above the bottom: row 6, col 0 is at x 6, while row 0's single pile is at
            // 6*43+6 = 264.
            for (int col = 0; col <= row; ++col)
                addPile((col*2 + (6-row))*86/2 + 6, AppHelpers.scaledOffset(row, 96, 3, 6), 1, 3, 0, dstPiles);
        }

        c_2.o(R.string.help_lbl_pyramid, 7, 8, state);

        // Pile 28 is added to the pyramid group that carries the matcher; piles 28 and 29 swap
        // sides depending on settings.stockRight.
        addPile(AppHelpers.scaledOffset(hand ? 5 : 7, 86, 2, 6), 319, 5, 2, 3, dstPiles);

        dstPiles = new LinkedPiles();
        dstPiles.minSize = 5;
        dstPiles.addLinkedPile(piles.get(28));
        addPile(AppHelpers.scaledOffset(hand ? 7 : 5, 86, 2, 6), 319, 3, 2, 3, dstPiles);

        c_2.o(R.string.help_lbl_stock, 28, 29, state);
    }

    @Override
    public final void dealInitialCards()
    {
        CardPile dstPile;

        dstPile = createFullDeck();
        for (int i = 0; i < 28; ++i)
            dstPile.moveCards(piles.get(i), 1, 1, false);
        // After the 28 single cards, the remaining 24 go to pile 29.
        dstPile.moveCards(piles.get(29), dstPile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int viewType)
    {
        super.clearMarks(viewType);

        CardPile dstPile = piles.get(29);
        // For example, a deal count of 0 or 1 gives base number 3, and two or more gives 2.
        dstPile.setBaseNum(dstPile.getDealCount() < 2 ? 3 : 2);
    }
}

/*
 * Lays out four foundations and thirteen working stacks in two staggered rows, then deals the full
 * deck four cards to each working stack. Foundations are piles 0-3 and working stacks 4-16, and
 * dealInitialCards relies on that order from setupLayout. On a tablet the foundations form a
 * vertical column at the left or right edge, chosen by settings.stockRight, and the working rows
 * move up to the top of the board. On a phone the foundations sit in a centred row above the
 * working stacks.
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

public class CastleSpain extends SolitaireBoard
{
    // help text ids shown for this game
    public static final int[] HELP_IDS = new int[]
    {
        R.string.help_objective,     //  0
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_ws_alt_color_desc,   // 4
        R.string.help_ws_single_move,
        R.string.help_gen_empty_any_card
    };

    @Override
    public final void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        final boolean big = settings.isTablet;
        final boolean hand = settings.stockRight == 1;

        final int bw = big ? 631 : 541;
        final int bh = big ? 466 : 587;
        settings.boardWidth   = bw;
        settings.boardHeight  = bh;

        state.textIds = HELP_IDS;

        LinkedPiles dstPiles, linked;

        dstPiles = new LinkedPiles();
        dstPiles.moveRule = 3;
        dstPiles.configure(3, 3, false);
        dstPiles.checkedOnce = true;
        dstPiles.sizeLimit = 13;
        for (int i = 0; i < 4; ++i)
        {
            // Tablet: a column at x 4 or 541, spaced 108 apart and centred in bh 466, so i=0 lands
            // at y 6+(466-432)/2 = 23, then 131, 239 and 347. Phone: a centred row, with i=0 at
            // (541-332)/2-6 = 98.
            int x = big ? hand ? 4 : 541 : (bw - (4-i*2)*83)/2 - 6;
            int y = big ? 6 + (bh - (4-i*2)*108)/2 : 6;
            addPile(x, y, 7, 2, 3, dstPiles);
        }

        dstPiles = linked = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        linked.moveRule = 3;
        linked.configure(7, 2, false);
        for (int i = 0; i < 7; ++i)
        {
            int x = big ? 4 : 6;
            x += 60 + 11;
            addPile(x*i + (big && hand ? 90 : 4), big ? 6 : 127, 5, 3, 4, dstPiles);
        }

        c_2.o(R.string.help_lbl_working_stacks, 4, 10, state);
        for (int i = 0; i < 6; ++i)
        {
            int x = big ? 4 : 6;
            x += 60 + 11;
            // The half step x*(2i+1)/2 puts each lower stack between two upper ones: on a phone x
            // is 77, so i=0 sits at 38+6 = 44, between the upper stacks at 4 and 81.
            addPile(x*(i*2 + 1)/2 + (big && hand ? 92 : 6), big ? 236 : 357, 5, 3, 4, dstPiles);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 16));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards()
    {
        CardPile srcPile;

        srcPile = createFullDeck();
        // Thirteen stacks of four cards take 52 cards, so nothing is left over.
        for (int i = 0; i < 13; ++i)
            srcPile.moveCards(piles.get(i+4), 4, 1, false);
    }
}

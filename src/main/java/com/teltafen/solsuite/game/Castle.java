/*
 * Builds a board of four foundations in a centred top row and eight working stacks below them,
 * then deals one card onto each foundation and six onto each working stack. setupLayout has to run
 * before dealInitialCards, because the deal reaches piles by their index in piles: 0-3 are the
 * foundations and 4-11 the working stacks, in the order addPile was called. Board size, the
 * working stacks' vertical position and their spread argument all switch on settings.isTablet.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.GameOptions;

public class Castle extends SolitaireBoard
{
    // help text ids shown for this game
    public static final int[] HELP_IDS = new int[]
    {
        R.string.help_objective,     //  0
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_ws_any_desc,   // 4
        R.string.help_ws_single_move,
        R.string.help_gen_empty_any_card
    };

    @Override
    public final void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        final boolean big = settings.isTablet;

        final int bw = big ? 618 : 604;
        final int bh = big ? 411 : 613;
        settings.boardWidth = bw;
        settings.boardHeight = bh;

        state.textIds = HELP_IDS;

        LinkedPiles dstPiles, linked;

        dstPiles = new LinkedPiles();
        dstPiles.moveRule = 3;
        dstPiles.configure(3, 3, false);
        dstPiles.checkedOnce = true;
        dstPiles.sizeLimit = 13;
        // Centres the four foundations 83 apart: on a phone (bw 604), i=0 gives (604-332)/2-6 =
        // 130, then 213, 296 and 379.
        for (int i = 0; i < 4; ++i)
            addPile((bw - (4-i*2)*83)/2 - 6, 6, 7, 2, 3, dstPiles);

        dstPiles = linked = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        linked.moveRule = 3;
        linked.configure(9, 2, false);
        for (int i = 0; i < 8; ++i)
            addPile(LayoutMath.sumTimesPlus(big ? 6 : 4, 71, i, 4), big ? 117 : 127, 5, 3, big ? 6 : 12, dstPiles);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 11));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards()
    {
        CardPile srcPile, dstPile;

        srcPile = buildDeck(1, 1);
        // Piles 0-3 are the foundations, so each one starts out holding one card rather than
        // empty.
        for (int i = 0; i < 4; ++i)
            srcPile.moveCards(piles.get(i), 1, 1, false);

        dstPile = buildDeck(2, 13);
        // Six cards on each of the eight working stacks (piles 4 to 11) makes 48 cards.
        for (int i = 0; i < 8; ++i)
            dstPile.moveCards(piles.get(i+4), 6, 1, false);
    }
}

/*
 * Sets up a pairing game with eight piles of three cards and a 28-card pyramid, all sharing one
 * rule object whose helper is a PileMatcher. Piles 0-7 are the stacks and piles 8-35 the pyramid,
 * added row by row. Slot j of row i sits at x = 10 + 43 × (2j + 6 - i) and y = 18 + 32 × (i + 5),
 * so row 0 is at (268, 178) and row 6 spans x 10 to 526 at y 370.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Giza extends SolitaireBoard
{
    public final static int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_remove_all,

            R.string.help_rules,
            R.string.help_mch_pair_13,
            R.string.help_gen_jqk_11_to_13,
            R.string.help_mch_single_king,
            R.string.help_mch_giza,
    };

    @Override
    public void setupLayout()
    {
        GameActivity.settings.boardWidth = 608;
        GameActivity.settings.boardHeight = 472;
        state.textIds = helpStringIds;

        PileMatcher matcher = new PileMatcher(piles, 13);
        LinkedPiles wsRules = new LinkedPiles();
        wsRules.setHelper(matcher);

        for (int i = 0; i < 8; i++)
            addPile(6 + i * 75, 6, 1, 3, 2, wsRules);

        // Pyramid of 7 rows
        for (int i = 0; i < 7; i++)
            for (int j = 0; j <= i; j++)
                addPile(10 + (86 * (j * 2 + 6 - i)) / 2, 18 + (96 * (i + 5)) / 3, 1, 3, 0, wsRules);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 7));
        c_2.o(R.string.help_lbl_pyramid, 15, 16, state);
    }

    @Override
    public void dealInitialCards()
    {
        CardPile stock = createFullDeck();

        // 8 × 3 = 24 cards go to the stacks.
        for (int i = 0; i < 8; i++)
            stock.moveCards(piles.get(i), 3, 1, false);

        // Each of the 28 pyramid piles gets one card, which with the 24 on the stacks uses all 52.
        for (int i = 0; i < 28; i++)
            stock.moveCards(piles.get(i + 8), 1, 1, false);
    }
}

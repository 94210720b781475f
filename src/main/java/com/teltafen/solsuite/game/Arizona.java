/*
 * Sets up a one-deck board with no stock: four foundations (piles 0–3), sixteen reserve piles
 * (4–19) in four columns, and six work piles (20–25). dealInitialCards deals one card to each
 * reserve pile and six to each work pile, 16 + 36 = 52, so every card is on the table from the
 * start.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Arizona extends SolitaireBoard {

    public static final int topics[] = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,

            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_res_begin_1s,
            R.string.help_res_move_fnd_ws,
            R.string.help_gen_empty_none
    };

    @Override
    public final void setupLayout() {
        boolean tall = GameActivity.settings.isTablet;
        // Tall screens give 4 * 96 + 30 = 414, others 6 * 96 + 30 = 606.
        int height = 96 * (tall ? 4 : 6) + 30;
        GameActivity.settings.boardWidth = 788;
        GameActivity.settings.boardHeight = height;

        state.textIds = topics;
        LinkedPiles growPiles;

        //foundations
        growPiles = new LinkedPiles();
        growPiles.moveRule = 3;
        growPiles.configure(3, 3, false);
        growPiles.checkedOnce = true;
        growPiles.sizeLimit = 13;
        for (int i = 0; i < 4; i++)
            addPile(234 + i * 83, 6, 7, 2, 3, growPiles);

        growPiles = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        growPiles.moveRule = 3;
        // Four columns of four reserve piles. The term (i / 2) * 474 adds a gap after the second
        // column, so the columns sit at x 6, 83, 634 and 711, with the foundations between them.
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                addPile(6 + (i / 2) * 474 + i * 77, 6 + j * 102, 1, 1, 0, growPiles);

        //reserve
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 6, 10));
        growPiles = c_2.j(R.string.help_lbl_reserve, 14, 18, state);
        growPiles.moveRule = 5;
        growPiles.configure(7, 2, true);
        for (int i = 0; i < 6; i++)
            addPile(LayoutMath.sumTimesPlus(i, 2, 77, 12), 120, 5, 3, (tall ? 6 : 12), growPiles);
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 20, 25));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();
        int i;

        for (i = 0; i < 16; i++) //reserve
            pile.moveCards(piles.get(i + 4), 1, 1, false);

        // The offset i + 20 skips the four foundations and sixteen reserve piles.
        for (i = 0; i < 6; i++)
            pile.moveCards(piles.get(i + (4 + 16)) /*working piles*/, 6, 1, false);
    }

}

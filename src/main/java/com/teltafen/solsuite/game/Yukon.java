/*
 * Sets up and deals a one-deck board with no stock: four foundations at indices 0-3 and seven
 * working stacks at 4-10. The stacks reuse the rule object returned for the foundation label.
 * dealInitialCards hands out the whole deck across the stacks by index.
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

public class Yukon extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move_any,
            R.string.help_gen_empty_king_seq,
            R.string.help_hint,
            R.string.help_hint_long_stacks,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        options.boardWidth = 545;
        options.boardHeight = 613;

        state.textIds = helpTextIds;

        LinkedPiles p1 = new LinkedPiles();

        p1.moveRule = 3;
        p1.configure(3, 3, false);
        p1.checkedOnce = true;
        p1.sizeLimit = 13;

        for (int i = 0; i < 4; ++i) {
            // The foundations start at x 106 and step by 83, giving 106, 189, 272 and 355.
            int xPos = 6 + 100;
            int yPos = 6;

            xPos += i * 83;

            addPile(xPos, yPos, 7, 2, 3, p1);
        }

        LinkedPiles p2 = c_2.j(R.string.help_lbl_foundations, 0, 3, state);

        p2.minSize = 2;
        p2.moveRule = 2;
        // minSize 2, moveRule 2 and configure(7, 4, true) are set on the same object returned for
        // the foundation label. That object then governs all seven working stacks.
        p2.configure(7, 4, true);

        for (int i = 0; i < 7; ++i)
            addPile(6 + i * 77, 127, 5, 3, 12, p2);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 10));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile reserve = createFullDeck();

        // Stack 4 gets one card with the flag set to false. Stack 4 + i gets i cards with true,
        // then five with false. That gives 1 + 6 + 7 + 8 + 9 + 10 + 11 = 52, the whole deck.
        for (int i = 0; i < 7; ++i) {
            CardPile p = piles.get(i + 4);

            if (i == 0)
                reserve.moveCards(p, 1, 1, false);
            else {
                reserve.moveCards(p, i, 1, true);
                reserve.moveCards(p, 5, 1, false);
            }
        }
    }
}

/*
 * Sets up a one-deck board with four foundations at piles 0-3 and eight working stacks at piles
 * 4-11, then deals the entire deck onto the stacks. No rule class is overridden, so drops and
 * sequence moves are judged only by the LinkedPiles settings given here. Board width and height,
 * stack spacing and fan depth all depend on whether the device is a tablet.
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

public class Canister extends SolitaireBoard {

    public static final int[] HELP_IDS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_any_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
    };

    @Override
    public final void setupLayout() {

        boolean tablet = GameActivity.settings.isTablet;

        GameActivity.settings.boardWidth = tablet ? 618 : 604;
        GameActivity.settings.boardHeight = tablet ? 411 : 613;

        int i, y, x;
        state.textIds = HELP_IDS;

        LinkedPiles foundations = new LinkedPiles();
        foundations.moveRule = 3;
        foundations.configure(3, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (i = 0; i < 4; i++) {
            // The four foundations are centred on the board 83 units apart, for example a tablet
            // width of 618 gives x = (618 - 332) / 2 - 6 = 137 for i = 0 and 220 for i = 1.
            addPile((GameActivity.settings.boardWidth - (4 - i * 2) * 83) / 2 - 6, 6, 7, 2, 3, foundations);
        }

        LinkedPiles stacks = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        stacks.moveRule = 6;
        stacks.configure(9, 2, true);
        for (i = 0; i < 8; i++) {
            x = LayoutMath.sumTimesPlus(tablet ? 6 : 4, 71, i, 4);
            y = tablet ? 117 : 127;
            addPile(x, y, 5, 3, tablet ? 6 : 12, stacks);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 11));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {

        int i, max;
        CardPile tmp = createFullDeck();
        for (i = 0; i < 8; i++) {
            // The first four stacks take 7 cards and the last four take 6, so 28 + 24 = 52 empties
            // the deck.
            max = i < 4 ? 7 : 6;
            tmp.moveCards(piles.get(i + 4), max, 1, false);
        }
    }

}

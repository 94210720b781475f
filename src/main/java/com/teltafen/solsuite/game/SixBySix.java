/*
 * Sets up a one-deck game with four foundations (piles 0–3), six working stacks (4–9) and a stock
 * (10). It deals six cards to each stack and the rest to the stock. Board size and stack spacing
 * differ on tablets. After the base mark-clearing, clearMarks sets the stock's base number from
 * how many times it has been dealt.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class SixBySix extends SolitaireBoard {

    public static final int[] helpIds = {
        /*objective*/      R.string.help_objective,
        /*obj_all*/        R.string.help_obj_all_to_foundations,

        /*rules*/          R.string.help_rules,

        /*found*/          R.string.help_fnd_ace_to_king,

        /*ws*/             R.string.help_ws_any_desc,
        /*incr_same*/      R.string.help_ws_multi_move_suit,
        /*any_seq*/        R.string.help_gen_empty_any_seq,

        /*stock*/          R.string.help_stk_six_by_six,
        /*redeal*/         R.string.help_stk_redeal_3x,
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;

        final boolean isTablet = settings.isTablet;
        final boolean isRtl = settings.stockRight == 1;

        final int boardWidth = isTablet ? 513 : 468;

        settings.boardWidth = boardWidth;
        settings.boardHeight = isTablet ? 411 : 613;

        state.textIds = helpIds;
        final LinkedPiles pileRules = new LinkedPiles();
        pileRules.moveRule = 3;
        pileRules.configure(3, 3, false);
        pileRules.checkedOnce = true;
        pileRules.sizeLimit = 13;

        for (int col = 0; col < 4; ++col) {
            // With stockRight at 1, foundations sit at the left (x 6, 89, 172, 255). Otherwise
            // they are right-aligned: on a tablet, column 0 is at 513 − 4 × 83 − 6 = 175 and
            // column 3 at 424.
            addPile(isRtl ? col * 83 + 6 : boardWidth - (4 - col) * 83 - 6,
                    6, 7, 2, 3, pileRules);
        }

        // also registers the foundations help label
        final LinkedPiles pileWs = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        pileWs.minSize = 2;
        pileWs.moveRule = 4;
        pileWs.configure(9, 2, true);
        for (int col = 0; col < 6; ++col) {
            addPile(LayoutMath.sumTimesPlus(isTablet ? 15 : 6, 71, col, 6),
                    isTablet ? 117 : 127, 5, 3, isTablet ? 6 : 12, pileWs);
        }

        // also registers the working stacks help label
        final LinkedPiles pileStk = c_2.j(R.string.help_lbl_working_stacks, 4, 9, state);
        pileStk.minSize = 5;
        // The stock is linked to pile 4, the first working stack, which is already added at this
        // point.
        pileStk.addLinkedPile(piles.get(4));
        addPile(isRtl ? boardWidth - 86 : 6, 6, 3, 2, 3, pileStk);

        state.addLabel(new HelpLabel(
                R.string.help_lbl_stock, 10, 10));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        final CardPile pileStock = createFullDeck();
        // Six cards to each of piles 4–9 uses 36 cards, and the rest go to pile 10.
        for (int col = 0; col < 6; ++col) {
            pileStock.moveCards(piles.get(col + 4), 6, 1, false);
        }
        pileStock.moveCards(piles.get(10),
                pileStock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int moveFlags) {
        super.clearMarks(moveFlags);

        final CardPile pileStk = piles.get(10);
        final int stockDone = pileStk.getDealCount();
        // A deal count below 3 gives base number 3, and a count of 3 or more gives 2.
        pileStk.setBaseNum(stockDone >= 3 ? 2 : 3);
    }
}

/*
 * Sets up a one-deck game in which the four working stacks can take cards only from pile 4, the
 * pile linked to the stock. Piles are added in a fixed order: foundations 0–3, pile 4, stock 5,
 * working stacks 6–9. WorkingRules and dealInitialCards depend on those indexes. Every card starts
 * in the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class SirTommy extends SolitaireBoard {

    public static final int[] helpIds = {
        /*objective*/      R.string.help_objective,
        /*obj_all*/        R.string.help_obj_all_to_foundations,

        /*rules*/          R.string.help_rules,

        /*found*/          R.string.help_fnd_any_ace_to_king,

        /*ws_stock*/       R.string.help_ws_from_stock,
        /*no_move*/        R.string.help_ws_no_move,

        /*stock*/          R.string.help_stk_turn_1_only,
        /*no_redeal*/      R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;

        // A stockRight of 1 mirrors the board: foundations start at x 12 rather than 92, pile 4
        // moves from x 92 to 255, and the stock moves from x 6 to 341.
        boolean isRtl = settings.stockRight == 1;

        settings.boardWidth = 427;
        settings.boardHeight = 346;

        state.textIds = helpIds;
        final LinkedPiles pileRules = c_2.k(8, 3, false);
        pileRules.checkedOnce = true;
        pileRules.sizeLimit = 13;

        for (int col = 0; col < 4; ++col) {
            addPile((isRtl ? 12 : 92) + col * 83, 6, 7, 2, 3, pileRules);
        }

        // also registers the foundations help label
        final LinkedPiles pileWaste = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        pileWaste.moveRule = 3;
        addPile(isRtl ? 255 : 92, 180, 5, 2, 0, pileWaste);

        final LinkedPiles pileStk = new LinkedPiles();
        pileStk.minSize = 3;
        pileStk.addLinkedPile(piles.get(4));
        addPile(isRtl ? 341 : 6, 171, 2, 2, 3, pileStk);

        state.addLabel(new HelpLabel(
                R.string.help_lbl_stock, 4, 5));

        final LinkedPiles pileRules3 = new WorkingRules();
        pileRules3.moveRule = 3;
        pileRules3.configure(2, 2, false);

        for (int col = 0; col < 4; ++col) {
            addPile(c_2.f(col, 2, 83, isRtl ? 53 : 216),
                    AppHelpers.rowPosition(col, 2, 108, 127),
                    5, 2, 3, pileRules3);
        }

        state.addLabel(new HelpLabel(
                R.string.help_lbl_working_stacks_v, 6, 9));

        moveFinder = new HintFinder(piles, 1);
    }

    /**
     * Refuses every source but pile 4 before the shared checks run, so cards can never move from
     * one working stack to another.
     */
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int srcPos, int numCards, int dstPos) {
            if (src != piles.get(4)) {
                return false;
            }
            return super.canDropOnto(src, dst, srcPos, numCards, dstPos);
        }
    }

    @Override
    public final void dealInitialCards() {
        final CardPile pileStock = createFullDeck();
        // The whole fresh deck goes to pile 5, the stock.
        pileStock.moveCards(piles.get(5), pileStock.getSize(), 1, true);
    }
}

/*
 * Builds a one-deck game with four foundations, a stock, the pile it is linked to, and four
 * working stacks, then deals the whole deck into the stock. setupLayout adds piles in a fixed
 * order: foundations are piles 0–3, the linked pile is 4, the stock is 5 and the working stacks
 * are 6–9. WorkingRules and dealInitialCards look piles up by those indexes. WorkingRules puts a
 * rank check in front of the shared LinkedPiles rules.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Shifting extends SolitaireBoard {

    public static final int[] helpIds = {
        /*objective*/      R.string.help_objective,
        /*obj_all*/        R.string.help_obj_all_to_foundations,

        /*rules*/          R.string.help_rules,

        /*found*/          R.string.help_fnd_any_ace_to_king,

        /*ws_stock*/       R.string.help_ws_from_stock,
        /*single*/         R.string.help_ws_single_move,
        /*any_desc*/       R.string.help_ws_any_desc_from_ws,
        /*empt_any*/       R.string.help_gen_empty_any_card,

        /*stock*/          R.string.help_ws_from_stock,
        /*draw1*/          R.string.help_stk_turn_1_only,
        /*no_redeal*/      R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;

        // A stockRight of 1 mirrors the board: foundation and working columns start at x 12
        // instead of 178, and piles 4 and 5 change sides.
        boolean isRtl = settings.stockRight == 1;

        settings.boardWidth = 513;
        settings.boardHeight = 513;

        state.textIds = helpIds;
        final LinkedPiles pileRules = c_2.k(8, 3, false);
        pileRules.checkedOnce = true;
        pileRules.sizeLimit = 13;

        for (int col = 0; col < 4; ++col) {
            addPile(col * 83 + (isRtl ? 12 : 178), 6, 7, 2, 3, pileRules);
        }

        // also registers the foundations help label
        final LinkedPiles pileF = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        pileF.moveRule = 3;
        addPile(isRtl ? 341 : 92, 180, 5, 2, 0, pileF);

        final LinkedPiles pileStk = new LinkedPiles();
        pileStk.minSize = 3;
        // piles.get(4) must already exist here, so pile 4 has to be added before the stock that
        // links to it.
        pileStk.addLinkedPile(piles.get(4));
        addPile(isRtl ? 427 : 6, 171, 2, 2, 3, pileStk);

        state.addLabel(new HelpLabel(
                R.string.help_lbl_stock, 4, 5));

        final LinkedPiles pileRules3 = new WorkingRules();
        pileRules3.moveRule = 3;
        pileRules3.configure(2, 2, false);

        for (int col = 0; col < 4; ++col) {
            addPile((isRtl ? 12 : 178) + col * 83,
                    123, 5, 3, 9, pileRules3);
        }

        state.addLabel(new HelpLabel(
                R.string.help_lbl_working_stacks, 6, 9));

        moveFinder = new HintFinder(piles, 1);
    }

    /**
     * A card dropped onto a non-empty working stack from any pile other than pile 4 must be
     * exactly one value below the top card, whatever its suit: a 7 may go on an 8, but a 6 may
     * not. Drops onto an empty stack skip this check, and so does every card from pile 4. Every
     * drop still has to pass super.canDropOnto.
     */
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int srcPos, int numCards, int dstPos) {
            if (dst.getSize() > 0 && src != piles.get(4)) {
                final Card srcCard = src.getCard(srcPos);
                final Card dstCard = dst.getTopCard();

                if (srcCard.value != dstCard.value - 1) {
                    return false;
                }
            }
            return super.canDropOnto(src, dst, srcPos, numCards, dstPos);
        }
    }

    @Override
    public final void dealInitialCards() {
        // The whole fresh deck goes to pile 5, so this deal puts no card on the foundations or
        // working stacks.
        final CardPile pileStk = createFullDeck();
        pileStk.moveCards(piles.get(5), pileStk.getSize(), 1, true);
    }
}

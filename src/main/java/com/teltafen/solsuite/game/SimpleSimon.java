/*
 * Sets up a single-deck game of ten working stacks that share one LinkedPiles rules object, and
 * deals the whole deck across them. SpiderMoveFinder supplies the hints. Each time clearMarks
 * runs, it also takes finished single-suit runs off the stacks.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;

public class SimpleSimon extends SolitaireBoard {

    public static final int[] helpIds = {
        /*objective*/      R.string.help_objective,
        /*obj_remove*/     R.string.help_obj_remove_all,

        /*rules*/          R.string.help_rules,

        /*ws*/             R.string.help_ws_any_desc,
        /*move_suit*/      R.string.help_ws_multi_move_suit,
        /*any_seq*/        R.string.help_gen_empty_any_seq,

        /*spider*/         R.string.help_ws_spider,
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;

        settings.boardWidth = 776;
        // On tablets this gives 5 × 96 + 12 = 492, and on other devices 6 × 96 + 12 = 588.
        settings.boardHeight = (settings.isTablet ? 5 : 6) * (80 + 16) + 12;

        state.textIds = helpIds;
        final LinkedPiles pileRules = new LinkedPiles();
        pileRules.moveRule = 4;
        pileRules.configure(9, 2, true);

        for (int col = 0; col < 10; ++col) {
            addPile(6 + col * 77, 6, 5, 3, settings.isTablet ? 12 : 15, pileRules);
        }

        state.addLabel(new HelpLabel(
                R.string.help_lbl_working_stacks, 0, 9));

        moveFinder = new SpiderMoveFinder(piles, 10, true, false);
    }

    @Override
    public final void dealInitialCards() {
        final CardPile pileStock = createFullDeck();

        for (int col = 0; col < 10; ++col) {
            // min(10 − col, 8) deals 8, 8, 8, 7, 6, 5, 4, 3, 2 and 1 cards from left to right, 52
            // in all.
            pileStock.moveCards(piles.get(col), Math.min(10 - col, 8), 1, false);
        }
    }

    @Override
    public final void clearMarks(int moveFlags) {
        super.clearMarks(moveFlags);

        // remove any completed King-to-Ace run of one suit
        for (int col = 0; col < 10; ++col) {
            CardPile pileSrc = piles.get(col);
            final int size = pileSrc.getSize();

            if (size < 13) {
                continue;
            }
            final int suit = pileSrc.getTopCard().suit;

            boolean matched = true;
            // Card i must have value size − i and the top card's suit. With 15 cards, index 2 must
            // be 13 and index 14 must be 1. The first mismatch ends the check for that pile.
            for (int i = size - 13; i < size; ++i) {
                if (pileSrc.getCard(i).value != size - i
                        || pileSrc.getCard(i).suit != suit) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                // At most one run per pile is removed per call, because the pile is not checked
                // again after removal.
                pileSrc.removeCards(13);
            }
        }
    }
}

/*
 * Lays out three pyramids of single-card piles, two of six rows and one of four, and deals one
 * card of a full deck onto each pile. placePyramid adds piles row by row, so the first pyramid
 * takes indices 0–20, the second 21–41 and the small one 42–51. All 52 piles share one LinkedPiles
 * helper that holds a PileMatcher created with 13.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class ThreePharaohs extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_mch_pair_13,
            R.string.help_gen_jqk_11_to_13,
            R.string.help_mch_single_king,
            R.string.help_mch_covered_pair,
    };

    // Adds a pyramid with the given number of rows, mirrored when the stock is on the left
    public final void placePyramid(int boardWidth, boolean isRightStock, int sx, int sy, int count, LinkedPiles helper) {
        int pileX, pileY;

        if (!isRightStock) {
            // With the stock on the left the pyramid is mirrored across the board: on a tablet
            // (width 809) the first pyramid's sx of 6 becomes 809 − 6 − 6·80 + 9 = 332.
            sx = boardWidth - sx - count * 80 + 9;
        }
        for (int y = 0; y < count; y++) {
            for (int x = 0; x <= y; x++) {
                // Row y holds y + 1 piles, and each row is shifted right by 40, half of the 80
                // spacing, for each pile it lacks, which centres it: with count 6, row 0's only
                // pile sits 5·40 = 200 past sx, and row 5 starts at sx in steps of 80.
                pileX = (x * 2 + count - 1 - y) * 80 / 2 + sx;
                pileY = AppHelpers.scaledOffset(y, 96, 3, sy);
                addPile(pileX, pileY, 1, 1, 0, helper);
            }
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        // Any stockRight of 1 or more counts as the stock on the right here.
        boolean isRightStock = options.stockRight >= 1;
        int boardWidth = isTablet ? 809 : 689;
        int boardHeight = isTablet ? 481 : 644;
        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Pairs adding up to 13 are removed
        PileMatcher matcher = new PileMatcher(piles, 13);
        LinkedPiles helper = new LinkedPiles();
        helper.setHelper(matcher);

        // First pyramid
        placePyramid(boardWidth, isRightStock, 6, isTablet ? 6 : 111, 6, helper);
        c_2.o(R.string.help_lbl_pyramid, 7, 8, state);

        // Second pyramid
        placePyramid(boardWidth, isRightStock, isTablet ? 332 : 172, isTablet ? 219 : 382, 6, helper);
        c_2.o(R.string.help_lbl_pyramid, 28, 29, state);

        // Small pyramid
        placePyramid(boardWidth, isRightStock, isTablet ? 492 : 372, 6, 4, helper);
        c_2.o(R.string.help_lbl_pyramid, 46, 46, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock, pile;

        stock = createFullDeck();
        // One card goes to every pile, so the loop bound has to match the 52 piles placed in
        // setupLayout.
        for (int i = 0; i < 52; i++) {
            pile = piles.get(i);
            stock.moveCards(pile, 1, 1, false);
        }
    }
}

/*
 * Sets up and deals a one-deck board. setupLayout writes the board size into the shared settings,
 * registers the help text, and adds piles in a fixed order. It gives the four foundations one rule
 * object and the ten working stacks another. The pile at index 5 is linked back to pile 4.
 * dealInitialCards then fills piles by index, so it must run after setupLayout has created them.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

/**
 * Pile indices follow addPile order: foundations 0-3, pile 4, reserve 5, working stacks 6-15. Both
 * dealInitialCards and addLinkedPile depend on this order.
 */
public class Westcliff extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean stockRight = options.stockRight == 1;

        int boardWidth = 776;
        // Tablet boards are shorter to match the tablet settings below: working stacks start at y
        // 117 instead of 127, and addPile gets 6 rather than 12 as its stack value.
        int boardHeight = isTablet ? 411 : 613;

        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;

        state.textIds = helpTextIds;

        LinkedPiles foundationRules = new LinkedPiles();
        foundationRules.moveRule = 3;
        foundationRules.configure(3, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;

        // All four foundations share one rule object with sizeLimit 13, and they take indices 0-3
        // because they are added first.
        for (int i = 0; i < 4; ++i) {
            int xPos = stockRight ? LayoutMath.sumTimesPlus(i, 1, 83, 18)
                    : c_2.w(5, i, 83, 770);
            addPile(xPos, 6, 7, 2, 3, foundationRules);
        }

        LinkedPiles foundationLabelRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);

        foundationLabelRules.moveRule = 3;
        addPile(stockRight ? 569 : 127, 6, 5, 2, 3, foundationLabelRules);

        LinkedPiles reserveRules = new LinkedPiles();
        reserveRules.minSize = 5;

        // piles.get(4) only resolves because the four foundations and the pile at index 4 were
        // already added. Moving this line above them would fail.
        reserveRules.addLinkedPile(piles.get(4));

        addPile(stockRight ? 655 : 41, 6, 2, 2, 3, reserveRules);

        LinkedPiles workingRules = c_2.j(R.string.help_lbl_stock, 4, 5, state);
        workingRules.minSize = 2;
        workingRules.moveRule = 5;
        workingRules.configure(7, 2, true);

        int yPos = isTablet ? 117 : 127;

        int cardsOnStack = isTablet ? 6 : 12;

        // The ten stacks are 77 apart starting at x 6, so i = 9 gives x 699 on the 776-wide board.
        for (int i = 0; i < 10; ++i) {
            addPile(i * 77 + 6, yPos, 5, 3, cardsOnStack, workingRules);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 15));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile reserve = createFullDeck();

        // Each of stacks 6-15 gets two cards with the flag set to true and then one with false.
        // Ten stacks take 30 cards in all.
        for (int i = 0; i < 10; ++i) {
            CardPile p = piles.get(i + 6);

            reserve.moveCards(p, 2, 1, true);
            reserve.moveCards(p, 1, 1, false);
        }

        // The pile at index 5 takes whatever is left in one move, so this line needs no change if
        // the per-stack counts above change.
        CardPile p = piles.get(5);
        reserve.moveCards(p, reserve.getSize(), 1, true);
    }
}

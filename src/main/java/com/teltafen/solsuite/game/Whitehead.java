/*
 * Sets up and deals a one-deck board with four foundations (indices 0-3), a stock pair (4 and 5,
 * with 5 linked to 4) and seven working stacks (6-12). The stacks use WorkingRules, which adds a
 * same-group test before the shared LinkedPiles checks. dealInitialCards fills the stacks by
 * index, so it must run after setupLayout has added the piles in this order.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Whitehead extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_whitehead,
            R.string.help_ws_multi_move_suit,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean stockRight = options.stockRight == 1;

        int boardWidth = isTablet ? 599 : 545;
        int boardHeight = isTablet ? 411 : 613;

        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;

        state.textIds = helpTextIds;

        LinkedPiles foundationRules = new LinkedPiles();
        foundationRules.moveRule = 3;
        foundationRules.configure(3, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;

        for (int i = 0; i < 4; ++i) {
            // With stockRight the foundations run from x 6 in steps of 83. Otherwise they are
            // right-aligned: on a 545-wide phone, boardWidth - 6 - 83 * (4 - i) gives 207, 290,
            // 373 and 456.
            int xPos = stockRight ? 6 + i * 83 : boardWidth - 6 - 83 * (4 - i);
            addPile(xPos, 6, 7, 2, 3, foundationRules);
        }

        LinkedPiles foundationLabelRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);

        foundationLabelRules.moveRule = 3;
        // This pile mirrors sides with stockRight. On a phone with stockRight set, 545 - 172 gives
        // x 373.
        addPile(stockRight ? boardWidth - 172 : 92, 6, 5, 2, 3, foundationLabelRules);

        LinkedPiles reserveRules = new LinkedPiles();
        reserveRules.minSize = 5;

        // piles.get(4) only exists once the four foundations and the pile above have been added,
        // so this line must stay after them.
        reserveRules.addLinkedPile(piles.get(4));

        // With stockRight the pile sits 86 in from the right edge, for example x 459 on a 545-wide
        // phone; otherwise it sits at x 6.
        addPile(stockRight ? boardWidth - 86 : 6, 6, 2, 2, 3, reserveRules);

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        int yPos = isTablet ? 117 : 127;

        LinkedPiles pa = new WorkingRules();

        pa.minSize = 2;
        pa.moveRule = 4;
        pa.configure(9, 2, true);

        // Seven stacks take indices 6-12. Tablets pass 15 instead of 6 as the first argument to
        // sumTimesPlus, and 6 instead of 12 as the stack value.
        for (int i = 0; i < 7; ++i)
            addPile(LayoutMath.sumTimesPlus(isTablet ? 15 : 6, 71, i, 6), yPos, 5, 3, isTablet ? 6 : 12, pa);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 12));

        moveFinder = new HintFinder(piles, 1);
    }

    public class WorkingRules extends LinkedPiles {

        // Cards may only be placed on a card of the same group.
        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile, int depth, int moveRule, int fillBase) {
            // An empty target skips the group test and goes straight to the shared rules.
            if (targetPile.getSize() > 0) {
                Card c = pile.getCard(depth);

                // The moved card at depth, not the top of the source pile, is compared with the
                // target's top card. A group mismatch is refused before the shared rules run.
                if (c.getGroup() != targetPile.getTopCard().getGroup())
                    return false;
            }

            return super.canDropOnto(pile, targetPile, depth, moveRule, fillBase);
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile reserve = createFullDeck();

        // Stack 6 + i gets i + 1 cards, so the seven stacks take 1 + 2 + ... + 7 = 28 cards. Every
        // card is moved with the flag set to false.
        for (int i = 0; i < 7; ++i) {
            CardPile p = piles.get(i + 6);

            reserve.moveCards(p, i + 1, 1, false);
        }

        // The rest of the deck goes to pile 5 in a single move.
        CardPile p = piles.get(5);
        reserve.moveCards(p, reserve.getSize(), 1, true);
    }
}

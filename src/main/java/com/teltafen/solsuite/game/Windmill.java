/*
 * Sets up and deals a two-deck board. A hub pile at index 0 sits in the middle of a three-by-three
 * grid, with four piles at indices 1-4 on the grid corners. Eight single-card piles (5-12) fill
 * the hub's row and column, and piles 13 and 14 are linked. No moveFinder is set in setupLayout.
 * dealInitialCards puts one card on the hub and deals the rest into pile 14.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Windmill extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_windmill,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_windmill,
            R.string.help_fnd_windmill_2,
            R.string.help_cell_any_one,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean stockRight = options.stockRight == 1;

        int boardWidth = isTablet ? 606 : 424;
        int boardHeight = isTablet ? 559 : 667;

        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;

        state.textIds = helpTextIds;

        LinkedPiles p4 = new CenterRules();
        p4.configure(2, 4, false);
        p4.checkedOnce = true;
        p4.sizeLimit = 52;

        // The hub is at grid column 2 and row 2: x is base + 166 (2 × 83) and y is 6 + 216 (2 ×
        // 108).
        addPile((isTablet && !stockRight ? 188 : 6) + 166, 6 + 108 * 2, 19, 2, 3, p4);

        LinkedPiles p1 = c_2.j(R.string.help_lbl_hub, 0, 0, state);

        p1.configure(8, 3, false);
        p1.checkedOnce = true;
        p1.sizeLimit = 13;

        for (int i = 0; i < 4; ++i) {
            int xPos = isTablet && !stockRight ? 188 : 6;
            int yPos = 6;

            // i % 2 * 2 + 1 gives columns 1, 3, 1, 3 and i / 2 * 2 + 1 gives rows 1, 1, 3, 3. So
            // the four piles take the grid corners around the hub, at x offsets 83 or 249 and y
            // values 114 or 330.
            xPos += (i % 2 * 2 + 1) * 83;
            yPos += (i / 2 * 2 + 1) * 108;

            addPile(xPos, yPos, 7, 2, 3, p1);
            state.addLabel(new HelpLabel(R.string.help_lbl_blade, 1 + i, 1 + i));
        }

        LinkedPiles p2 = new LinkedPiles();
        p2.moveRule = 3;
        p2.configure(1, 2, false);

        for (int i = 0; i < 4; ++i) {
            int xPos = isTablet && !stockRight ? 188 : 6;
            int yPos = 222;

            // i * 3 / 2 gives 0, 1, 3, 4 with integer division, so these four cells share the
            // hub's row at x offsets 0, 83, 249 and 332 and skip the hub's column.
            xPos += (i * 3 / 2) * 83;

            addPile(xPos, yPos, 5, 2, 3, p2);
        }

        for (int i = 0; i < 4; ++i) {
            int xPos = isTablet && !stockRight ? 188 : 6;
            int yPos = 6;

            xPos += 166;
            // The same 0, 1, 3, 4 steps put these four cells in the hub's column at y 6, 114, 330
            // and 438, skipping the hub's row.
            yPos += i * 3 / 2 * 108;

            addPile(xPos, yPos, 5, 2, 3, p2);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_cells, 5, 5));

        LinkedPiles foundationLabelRules = c_2.j(R.string.help_lbl_cells, 8, 8, state);

        foundationLabelRules.moveRule = 3;
        addPile(isTablet ? (stockRight ? boardWidth - 6 - 166 : 6 + 86) : (stockRight ? 129 : 215), isTablet ? 222 : 556, 5, 2, 3, foundationLabelRules);

        LinkedPiles pa = new LinkedPiles();
        pa.minSize = 5;

        // Index 13 is the pile just added above, and the pile added next becomes 14.
        pa.addLinkedPile(piles.get(13));

        addPile(isTablet ? (stockRight ? boardWidth - 6 - 80 : 6) : (stockRight ? 215 : 129), isTablet ? 222 : 556, 2, 2, 3, pa);

        c_2.o(R.string.help_lbl_stock, 13, 14, state);
    }

    public class CenterRules extends LinkedPiles {

        // The centre pile builds upwards, wrapping from King to Ace.
        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile, int depth, int moveRule, int fillBase) {
            int c = targetPile.getSize();

            // A hub holding 52 or more cards refuses every drop.
            if (c < 52) {
                Card c2 = pile.getCard(depth);
                Card c3 = targetPile.getTopCard();

                // Values are compared modulo 13, so a King counts as 0. Example: a Queen (12) goes
                // on a King because (12 + 1) % 13 and 13 % 13 are both 0. A King goes on an Ace
                // because 14 % 13 = 1.
                if ((c2.value + 1) % 13 == c3.value % 13)
                    return super.canDropOnto(pile, targetPile, depth, moveRule, fillBase);
            }

            return false;
        }
    }

    @Override
    public final void dealInitialCards() {
        // The hub starts with a card of suit 3 and value 13.
        piles.get(0).addCard(new Card(3, 13, false));

        CardPile pa = new CardPile(layout.getContext());

        for (int i = 0; i < 104; ++i) {
            // Skip the second copy of the card already placed on the hub.
            if (i == 102)
                continue;

            // s cycles the suits 1-4, and v = 1 + i / 8 gives each value eight cards, two per
            // suit. At i = 102, s is 3 and v is 13, which matches the hub card, so 103 cards are
            // built.
            int s = 1 + (i % 4);
            int v = 1 + (i / 8);

            pa.addCard(new Card(s, v, true));
        }

        // All 103 built cards move to pile 14 in one call.
        pa.moveCards(piles.get(14), pa.getSize(), 3, true);
    }
}

/*
 * Builds a two-pack game on a 7 by 4 grid. Seven foundations form a V from column 0 at the bottom
 * row, up to column 3 at the top, and back down, and an eighth fills the bottom of the centre
 * column. The remaining twenty grid spots become cells, and a stock sits beside the grid, linked
 * to pile 28. dealInitialCards seeds the foundations with fixed cards, adds the missing cards to
 * the pack, deals one to each cell and leaves the rest in the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class PharaohGrave extends SolitaireBoard {
    public static final int helpIds[] = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_pharaoh_grave,
            R.string.help_cell_any_one,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none
    };

    /**
     * Indexed by a column's distance from the centre, 0 to 3; it gives the first Card argument for
     * the foundation seeds and, cycled by i % 4, for the extra stock cards.
     */
    public final static int[] pileCounts = {4, 5, 3, 2};

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;
        final boolean isTablet = settings.isTablet;
        final boolean right = (settings.stockRight == 1);
        final int W = (isTablet ? 581 + 178 : 581 + 6);
        final int H = (isTablet ? 450 : 561);
        settings.boardWidth = W;
        settings.boardHeight = H;

        state.textIds = helpIds;

        LinkedPiles rules;

        rules = c_2.k(4, 4, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 13;
        for (int i = 0; i < 7; i++) {
            final int X = ((isTablet && !right ? 178 : 6) + 83 * i);
            // Y grows by 108 per column away from the centre, so columns 0 and 6 sit at 330 and
            // column 3 at 6.
            final int Y = (6 + 108 * Math.abs(i - 3));
            addPile(X, Y, 19, 2, 3, rules);
        }

        rules = c_2.k(3, 3, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 13;
        {
            final int X = ((isTablet && !right ? 178 : 6) + 83 * 3);
            final int Y = (6 + 108 * 3);
            addPile(X, Y, 7, 2, 3, rules);
        }

        rules = new LinkedPiles();
        rules.moveRule = 3;
        rules.configure(1, 2, false);
        for (int i = 0; i < 28; i++) {
            final int X = ((isTablet && !right ? 178 : 6) + 83 * (i % 7));
            final int Y = (6 + 108 * (i / 7));
            // skip the cells taken by the foundations
            if ((i / 7) != Math.abs((i % 7) - 3) && !((i / 7) == 3 && (i % 7) == 3))
                addPile(X, Y, 5, 2, 3, rules);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_cells, 8, 15));
        state.addLabel(new HelpLabel(R.string.help_lbl_cells, 12, 18));

        rules = c_2.j(R.string.help_lbl_cells, 21, 21, state);
        rules.moveRule = 3;
        {
            final int X = (isTablet ? (right ? 409 + 178 : 92) : (right ? 299 - 86 : 299));
            final int Y = (isTablet ? 168 : 450);
            addPile(X, Y, 5, 2, 3, rules);
        }

        rules = new LinkedPiles();
        rules.minSize = 5;
        rules.addLinkedPile(piles.get(28));
        {
            final int X = (isTablet ? (right ? 495 + 178 : 6) : (right ? 213 + 86 : 213));
            final int Y = (isTablet ? 168 : 450);
            addPile(X, Y, 2, 2, 3, rules);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 28, 29));

        moveFinder = new HintFinder(piles, 3);
    }

    @Override
    public final void dealInitialCards() {
        for (int i = 0; i < 7; i++)
            piles.get(i).addCard(new Card(pileCounts[Math.abs(i - 3)], 13, false, null));
        piles.get(7).addCard(new Card(pileCounts[0], 1, false, null));

        CardPile stock = buildDeck(2, 12);
        CardPile stwo = buildDeck(2, 12);
        stwo.moveCards(stock, 44, 1, false);

        for (int i = 0; i < 8; i++)
            stock.addCard(new Card(pileCounts[i % 4], i > 0 ? 1 : 13, false, null));
        stock.moveCards(stock, stock.getSize(), 3, false);

        // One card goes to each of the twenty cells, then everything left goes to the stock at
        // pile 29.
        for (int i = 0; i < 20; i++)
            stock.moveCards(piles.get(8 + i), 1, 1, false);
        stock.moveCards(piles.get(29), stock.getSize(), 3, true);
    }
}

/*
 * Lays out a two-deck game with eight foundations, a stock and waste pair and nine working stacks.
 * The deal gives the stacks 1 to 9 cards and puts the rest on the pile linked to the stock. Piles
 * 0-7 are foundations, 8 is the stock, 9 is linked to it and 10-18 are working stacks, and the
 * deal and clearMarks address them by these indices. clearMarks changes pile 9's base number once
 * its deal count reaches 1, the same switch Gaps uses to limit reshuffles.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Gargantua extends SolitaireBoard
{
    public static final int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,

            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_king_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once,
    };

    @Override
    public void setupLayout()
    {
        final boolean isTablet = GameActivity.settings.isTablet;
        final boolean isOpposite = GameActivity.settings.stockRight == 1;

        final int rowCount = isTablet ? 5 : 7;
        GameActivity.settings.boardWidth = 886;
        // Height follows the row count: 42 + 96 × 5 = 522 on a tablet, 42 + 96 × 7 = 714
        // otherwise.
        GameActivity.settings.boardHeight = 42 + 96 * rowCount;
        state.textIds = helpStringIds;

        LinkedPiles fndRules = new LinkedPiles();
        fndRules.moveRule = 3;
        fndRules.configure(3, 3, false);
        fndRules.checkedOnce = true;
        fndRules.sizeLimit = 13;

        int x, y;

        for (int i = 0; i < 8; i++)
        {
            // Eight foundations sit 83 apart. They start at x 6 when the stock is on the right and
            // at 222 otherwise, leaving room on the left for the stock and waste.
            x = 83 * i + (isOpposite ? 6 : 222);
            y = 6;

            addPile(x, y, 7, 2, 3, fndRules);
        }

        LinkedPiles stockRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        stockRules.moveRule = 3;
        addPile(isOpposite ? 800 - 113 : 92, 15, 5, 5, 2, stockRules);

        LinkedPiles wasteRules = new LinkedPiles();
        wasteRules.minSize = 5;

        // Pile 8 already exists because it was added just above; reordering these calls would
        // shift the indices that dealInitialCards and clearMarks use.
        wasteRules.addLinkedPile(piles.get(8));

        // Waste/Stock pile
        x = isOpposite ? 800 : 6;
        addPile(x, 6, 3, 2, 3, wasteRules);

        LinkedPiles wsRules = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        wsRules.minSize = 2;
        wsRules.moveRule = 5;
        wsRules.configure(7, 4, true);

        for (int i = 0; i < 9; i++)
        {
            x = 72 + 83 * i;
            y = 126;

            int size = isTablet ? 9 : 15;
            addPile(x, y, 5, 3, size, wsRules);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 18));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public void dealInitialCards()
    {
        CardPile stock = createFullDeck();

        CardPile stock2 = createFullDeck();
        // Merges the second deck into the first, giving 104 cards. The self-move with argument 3
        // is the same call Gaps applies to its lifted cards before redealing.
        stock2.moveCards(stock, 52, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);

        for (int i = 0; i < 9; i++)
        {
            CardPile pile = piles.get(i + 10);
            // Stack i receives i cards with the flag set and then one with it clear, so the stacks
            // hold 1 to 9 cards, 45 in all, leaving 59 for pile 9.
            if (i > 0)
                stock.moveCards(pile, i, 1, true);

            stock.moveCards(pile, 1, 1, false);
        }

        CardPile wastePile = piles.get(9);
        stock.moveCards(wastePile, stock.getSize(), 1, true);
    }

    @Override
    public void clearMarks(int resultDir)
    {
        super.clearMarks(resultDir);

        CardPile waste = piles.get(9);
        waste.setBaseNum(waste.getDealCount() >= 1 ? 2 : 3);
    }
}

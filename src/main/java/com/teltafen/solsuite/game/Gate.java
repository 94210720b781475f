/*
 * Builds a one-deck board with four foundations, a stock and waste pair, ten reserve piles in two
 * side columns and eight rail piles in two rows of four. The deal puts one card on each reserve
 * and rail pile and the rest on the pile linked to the stock. Piles 0-3 are foundations, 4 is the
 * stock, 5 is linked to it, 6-15 are reserves and 16-23 are rails, and ReserveRules depends on
 * this order. A reserve card may leave only on its own, and only once the pile two indices later,
 * the next one in its column, is empty.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Gate extends SolitaireBoard
{
    public static final int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,

            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_gate,
            R.string.help_gen_empty_any_seq,
            R.string.help_res_gate,
            R.string.help_gen_empty_none,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none,
    };

    @Override
    public void setupLayout()
    {
        final boolean isOpposite = GameActivity.settings.stockRight == 1;

        GameActivity.settings.boardWidth = 682;
        GameActivity.settings.boardHeight = 516;
        state.textIds = helpStringIds;

        LinkedPiles fndRules = new LinkedPiles();
        fndRules.moveRule = 3;
        fndRules.configure(3, 3, false);
        fndRules.checkedOnce = true;
        fndRules.sizeLimit = 13;

        int x, y;

        for (int i = 0; i < 4; i++)
        {
            // Foundations start at x 89 when the stock is on the right and at 267 otherwise, 83
            // apart.
            x = 83 * i + (isOpposite ? 89 : 267);
            y = 6;

            addPile(x, y, 7, 2, 3, fndRules);
        }

        LinkedPiles stockRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        stockRules.moveRule = 3;
        addPile(isOpposite ? 510 : 92, 261, 5, 2, 3, stockRules);

        LinkedPiles wasteRules = new LinkedPiles();
        wasteRules.minSize = 5;

        wasteRules.addLinkedPile(piles.get(4));

        x = isOpposite ? 596 : 6;
        y = 261;

        // Added right after pile 4, so it becomes pile 5, which receives the undealt cards.
        addPile(x, y, 2, 2, 3, wasteRules);

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        LinkedPiles resRules = new ReserveRules();
        resRules.moveRule = 3;
        LinkedPiles postRules;

        for (int i = 0; i < 10; i++)
        {
            // i % 2 picks the column: even i goes to the left offset and odd i sits 415 further
            // right. So pile 6 + i and pile 8 + i share a column.
            x = 415 * (i % 2) + (isOpposite ? 6 : 184);
            y = AppHelpers.rowPosition(i, 2, 102, 6);

            addPile(x, y, 5, 1, 0, resRules);
        }

        // The left column holds the even indices 6-14 and the right column the odd indices 7-15,
        // which is why the two labels cover those ranges.
        state.addLabel(new HelpLabel(R.string.help_lbl_gate_post_v, 6, 14));
        postRules = c_2.j(R.string.help_lbl_gate_post_v, 7, 15, state);
        postRules.moveRule = 5;
        postRules.configure(7, 2, true);

        for (int i = 0; i < 8; i++)
        {
            // Four rails per row, with i % 4 giving the column: piles 16-19 form the first row and
            // 20-23 the second, matching the two rail labels.
            x = (isOpposite ? 89 : 267) + 83 * (i % 4);
            y = AppHelpers.rowPosition(i, 4, 201, 117);

            addPile(x, y, 5, 3, 3, postRules);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_rail, 16, 19));
        state.addLabel(new HelpLabel(R.string.help_lbl_rail, 20, 23));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public void dealInitialCards()
    {
        CardPile stock = createFullDeck();

        // Of the 52 cards, 10 go to the reserves and 8 to the rails, leaving 34 for pile 5.
        for (int i = 0; i < 10; i++)
        {
            CardPile pile = piles.get(i + 6);
            stock.moveCards(pile, 1, 1, false);
        }

        for (int i = 0; i < 8; i++)
        {
            CardPile pile = piles.get(i + 16);
            stock.moveCards(pile, 1, 1, false);
        }

        CardPile pile = piles.get(5);
        stock.moveCards(pile, stock.getSize(), 1, true);
    }

    public class ReserveRules extends LinkedPiles
    {
        @Override
        public boolean canMoveSequence(CardPile pile, int pileCardNum, int numMove)
        {
            // Only one card at a time may leave a reserve.
            if (numMove != 1)
                return false;

            final int pileNum = piles.indexOf(pile);
            // Piles 14 and 15 have no later pile in their column, so only the base rules apply to
            // them.
            if (pileNum >= 14)
                return super.canMoveSequence(pile, pileCardNum, numMove);

            // For example, pile 8's card can move only when pile 10 is empty, so each column
            // empties from its far end backward.
            final CardPile rightPile = piles.get(pileNum + 2);
            if (rightPile.getSize() > 0)
                return false;

            return super.canMoveSequence(pile, pileCardNum, numMove);
        }
    }
}

/*
 * Sets up a two-deck game with eight foundations, eight working stacks and one stock that deals
 * onto all eight stacks. Piles 0-7 are foundations, 8-15 are stacks and 16 is the stock, which is
 * linked to each stack. The deal merges both decks, applies the same self-move Gaps uses before
 * redealing, puts one card on each stack and leaves the remaining 96 in the stock.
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

public class Giant extends SolitaireBoard
{
    public static final int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,

            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_deal_ws,
    };

    @Override
    public void setupLayout()
    {
        final boolean isTablet = GameActivity.settings.isTablet;
        final boolean isOpposite = GameActivity.settings.stockRight == 1;

        final int rowCount = isTablet ? 5 : 6;
        GameActivity.settings.boardWidth = 717;
        // Five rows on a tablet give a height of 522, and six rows give 618.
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
            // Foundations start at x 12 when the stock is on the right and at 50 otherwise, 83
            // apart.
            x = 83 * i + (isOpposite ? 12 : 50);
            y = 6;

            addPile(x, y, 7, 2, 3, fndRules);
        }

        int topRowCount = isTablet ? 9 : 12;
        LinkedPiles wsRules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        wsRules.moveRule = 5;
        wsRules.configure(7, 2, true);

        for (int i = 0; i < 8; i++)
        {
            x = 77 * i + (isOpposite ? 6 : 101);
            y = 126;

            addPile(x, y, 5, 3, topRowCount, wsRules);
        }

        // The variable is reused here: this second rule object belongs to the stock, not to the
        // stacks.
        wsRules = c_2.j(R.string.help_lbl_working_stacks, 8, 15, state);
        wsRules.minSize = 5;

        // Links the stock to all eight stacks, piles 8-15, which must already exist when this
        // runs.
        for (int i = 0; i < 8; i++)
        {
            wsRules.addLinkedPile(piles.get(i + 8));
        }

        addPile(isOpposite ? 631 : 6, 177, 2, 2, 3, wsRules);

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public void dealInitialCards()
    {
        CardPile stock = createFullDeck();

        CardPile stock2 = createFullDeck();
        // Merges both decks into 104 cards, then applies the self-move with argument 3, as
        // Gargantua does.
        stock2.moveCards(stock, 52, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);

        for (int i = 0; i < 8; i++)
        {
            stock.moveCards(piles.get(i + 8), 1, 1, false);
        }

        CardPile wastePile = piles.get(16);
        stock.moveCards(wastePile, stock.getSize(), 1, true);
    }

}

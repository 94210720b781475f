/*
 * Deals two cards to each of ten working stacks (piles 0–9) and the rest of the deck to a stock
 * (pile 10) linked to all ten stacks. After a move onto a stack, WorkingRules.applyLinkedMoves
 * adds up the stack's values, counting 11–13 as 10, and removes the whole stack when the total is
 * a nonzero multiple of 5.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Fives extends SolitaireBoard
{
    public static final int [] helpIds = { R.string.help_objective, R.string.help_obj_remove_all_from_ws, R.string.help_rules,
            R.string.help_mch_fives, R.string.help_gen_jqk_are_10, R.string.help_ws_no_move, R.string.help_stk_fives };

    public class WorkingRules extends LinkedPiles
    {
        @Override public int applyLinkedMoves(CardPile pile, int cardIndex, int limit)
        {
            int length = pile.getSize();
            int value = 0;
            // Example: 7, 12 and 3 add up to 7 + 10 + 3 = 20, so the stack is removed; 7 and 4 add
            // up to 11, so it stays.
            for(int x = 0; x < length; x++)
            {
                int val = pile.getCard(x).value;
                if(val > 10)
                    val = 10;
                value += val;
            }
            // The value != 0 test keeps an empty stack, whose total is 0, from matching.
            if(value != 0 && value % 5 == 0)
            {
                // pile of cards made to value divisible by 5
                pile.removeCards(length);
                return 3;
            }
            return 1;
        }
    }

    @Override public void dealInitialCards()
    {
        CardPile stock = createFullDeck();
        for (int x = 0; x < 10; x++)
        {
            CardPile tableau = piles.get(x);
            stock.moveCards(tableau, 2, 1, false);
        }
        stock.moveCards(piles.get(10), stock.getSize(), 1, true);
    }

    @Override public void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        settings.boardWidth = 776;
        settings.boardHeight = 411;
        state.textIds = helpIds;
        LinkedPiles pile = new WorkingRules();
        for (int x = 0; x < 10; x++)
            addPile(6 + x * 77, 117, 1, 3, 6, pile);
        // The stock's rule object is linked to all ten stacks, and the stock is added after them
        // so it becomes pile 10.
        pile = new LinkedPiles();
        pile.sizeLimit = -1;
        pile.minSize = 4;
        for (int x = 0; x < 10; x++)
            pile.addLinkedPile(piles.get(x));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 9));
        addPile(343, 6, 2, 2, 3, pile);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 10, 10));
    }
}

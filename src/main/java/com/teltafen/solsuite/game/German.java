/*
 * Sets up a two-deck game on eight working stacks with a stock and a linked pile next to it. Each
 * stack starts with one card, and the other 96 cards go to pile 9. WorkingRules lets a card onto a
 * non-empty stack only when its rank is one above the top card, with 13 wrapping round to 1, and
 * leaves empty stacks to the base rules. clearMarks changes pile 9's base number once its deal
 * count reaches 1.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class German extends SolitaireBoard
{
    public static final int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_german,
            R.string.help_obj_2pack,

            R.string.help_rules,
            R.string.help_ws_any_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once,
    };

    @Override
    public void setupLayout()
    {
        final boolean isOpposite = GameActivity.settings.stockRight == 1;

        GameActivity.settings.boardWidth = 622;
        GameActivity.settings.boardHeight = 609;
        state.textIds = helpStringIds;

        LinkedPiles wsRules = new WorkingRules();
        wsRules.moveRule = 3;
        wsRules.configure(2, 2, false);
        wsRules.checkedOnce = true;
        wsRules.sizeLimit = 13;

        for (int i = 0; i < 8; i++)
            addPile(6 + 77 * i, 123, 5, 3, 12, wsRules);

        LinkedPiles stockRules = c_2.j(R.string.help_lbl_working_stacks, 0, 7, state);
        stockRules.moveRule = 3;

        // The stock sits at x 317, or at 231 when it is on the right, and the linked pile takes
        // the other position, so the two swap places.
        addPile(311 + (isOpposite ? -80 : 6), 6, 5, 2, 3, stockRules);

        LinkedPiles wasteRules = new LinkedPiles();
        wasteRules.minSize = 5;
        // Pile 8 already exists at this point, and this link ties pile 9 to the stock.
        wasteRules.addLinkedPile(piles.get(8));

        addPile(311 + (isOpposite ? 6 : -80), 6, 3, 2, 3, wasteRules);

        c_2.o(R.string.help_lbl_stock, 8, 9, state);
    }

    @Override
    public void dealInitialCards()
    {
        // createDecks(2) yields 104 cards: 8 are dealt to the stacks and 96 remain for pile 9.
        CardPile stock = createDecks(2);
        for (int i = 0; i < 8; i++)
            stock.moveCards(piles.get(i), 1, 1, false);

        CardPile stock2 = piles.get(9);
        stock.moveCards(stock2, stock.getSize(), 1, true);
    }

    @Override
    public void clearMarks(int resultDir)
    {
        super.clearMarks(resultDir);

        CardPile waste = piles.get(9);
        waste.setBaseNum(waste.getDealCount() >= 1 ? 2 : 3);
    }

    public class WorkingRules extends LinkedPiles
    {
        @Override
        public boolean canDropOnto(CardPile pile, CardPile otherPile, int pileCardNum, int numMove, int moveFlags)
        {
            // Empty targets skip the rank test and rely on the base class alone.
            if (otherPile.getSize() > 0)
            {
                Card card = pile.getCard(pileCardNum);
                Card otherCard = otherPile.getTopCard();

                // Comparing modulo 13 lets ranks wrap: a 1 onto a 13 passes because 1 == 14 % 13,
                // and a 13 onto a 12 passes because 0 == 0.
                if (card.value % 13 != (otherCard.value + 1) % 13)
                    return false;
            }

            return super.canDropOnto(pile, otherPile, pileCardNum, numMove, moveFlags);
        }
    }
}

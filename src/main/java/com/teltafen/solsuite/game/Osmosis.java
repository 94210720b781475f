/*
 * Sets up a one-deck game with four foundations at indices 0-3, a pile at 4 linked to the stock at
 * 5, and four four-card piles at 6-9. The first card dealt lands in foundation 0. FoundationRules
 * lets each later foundation start only with the previous foundation's bottom value, and then
 * accept only values already present in that previous foundation. Within each foundation, cards
 * must share the suit of its bottom card. clearMarks derives each foundation's base number from
 * that first card and from whether the previous foundation has started.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Osmosis extends SolitaireBoard
{
    public static final int helpIds[];
    static
    {
        helpIds = new int[]
                {
                        R.string.help_objective,
                        R.string.help_obj_all_to_foundations,
                        R.string.help_rules,
                        R.string.help_fnd_same_start,
                        R.string.help_fnd_osmosis,
                        R.string.help_res_begin_4s,
                        R.string.help_res_move_fnd,
                        R.string.help_stk_turn_3,
                        R.string.help_stk_redeal_many,
                };
    }

    @Override
    public final void setupLayout()
    {
        final boolean right = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 531;
        GameActivity.settings.boardHeight = 490;
        state.textIds = helpIds;
        final LinkedPiles fndB = new FoundationRules();
        fndB.configure(2, 2, false);
        fndB.checkedOnce = true;
        fndB.sizeLimit = 13;
        for (int i=0; i<4; ++i)
            addPile(i * 77 + (right ? 6 : 223), 6, 4, 3, 12, fndB);
        final LinkedPiles fndA = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        fndA.moveRule = 3;
        addPile((right ? 332 : 92), 247, 5, 5, 2, fndA);
        final LinkedPiles resB = new LinkedPiles();
        resB.minSize = 7;
        // Pile 4 must already exist before the stock at index 5 can link to it.
        resB.addLinkedPile(piles.get(4));
        addPile((right ? 445 : 6), 238, 3, 2, 3, resB);
        final LinkedPiles resA = c_2.j(R.string.help_lbl_stock, 4, 5, state);
        resA.moveRule = 3;
        for (int i=0; i<4; ++i)
            addPile(c_2.f(i, 2, 83, (right ? 359 : 6)), AppHelpers.rowPosition(i, 2, 108, 6), 5, 2, 3, resA);

        c_2.o(R.string.help_lbl_reserve, 6, 9, state);
    }

    @Override
    public final void dealInitialCards()
    {
        final CardPile stck = createFullDeck();
        // The first card goes straight to foundation 0 and fixes the starting value for every
        // foundation.
        stck.moveCards(piles.get(0), 1, 1, false);
        for (int i=0; i<4; ++i)
            stck.moveCards(piles.get(6+i), 4, 1, false);
        // 52 - 1 - 16 = 35 cards go to the stock at index 5.
        stck.moveCards(piles.get(5), stck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCode)
    {
        super.clearMarks(dealCode);
        // While foundation 0 is empty, no base number is changed.
        if (piles.get(0).getSize() <= 0)
            return;
        for (int w = 0; w < 4; ++w)
        {
            int base = 4;
            // Foundation 0, and any foundation whose predecessor holds a card, gets 6 plus the
            // first card's value; for example, a 7 gives 13. The others keep 4.
            if (w == 0 || piles.get(w-1).getSize() > 0)
                base = 6 + piles.get(0).getCard(0).value;

            final CardPile ws = piles.get(w);
            ws.setBaseNum(base);
        }
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public final boolean canDropOnto(CardPile drop, CardPile tar, int c1, int c2, int count)
        {
            final Card card = drop.getCard(c1);

            // A nonempty foundation accepts only the suit of its bottom card; foundation 0 has no
            // other test here.
            if (tar.getSize() > 0 && card.suit != tar.getCard(0).suit)
                return false;

            final int index = piles.indexOf(tar);
            if (index > 0)
            {
                final CardPile pile = piles.get(index - 1);

                boolean match = false;
                // Scans the whole previous foundation. If that foundation is empty, match stays
                // false and the drop is refused.
                for (int j = 0; j < pile.getSize(); ++j)
                    if (pile.getCard(j).value == card.value)
                        match = true;
                // For example, if foundation 0 holds a 7 and a 9, an empty foundation 1 accepts
                // only a 7. After that it accepts only a 7 or a 9 in its own bottom card's suit.
                if (!match || (tar.getSize() == 0 && card.value != pile.getCard(0).value))
                    return false;
            }

            return super.canDropOnto(drop, tar, c1, c2, count);
        }
    }
}

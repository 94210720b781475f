/*
 * Sets up a game with preset foundations. Piles 0-3 each begin with an ace and piles 4-7 with a
 * king of the matching suit; these cards are built from startSuits rather than drawn from the
 * deck. Sixteen stacks at indices 8-23 are dealt six cards each. They accept only a card of the
 * same suit that is one rank away, with king and ace counting as adjacent. Pile 24 is a shuffle
 * control: each use rotates every stack by one card and counts a pass, and clearMarks uses that
 * count to allow three passes.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;
import java.util.List;

public class OpenCrescent extends SolitaireBoard
{
    public static final int helpIds[];
    static
    {
        helpIds = new int[]
                {
                    R.string.help_objective,
                    R.string.help_obj_all_to_foundations,
                    R.string.help_obj_2pack,
                    R.string.help_rules,
                    R.string.help_fnd_lr_half_ace_to_king,
                    R.string.help_ws_suit_adj,
                    R.string.help_gen_wrap_value,
                    R.string.help_gen_empty_none,
                    R.string.help_shf_cresent,
                    R.string.help_shf_shuffle_x3,
                };
    }
    /**
     * Suit ids for foundations f and f + 4, so piles 0 and 4 share suit 3, piles 1 and 5 share
     * suit 1, and so on.
     */
    public static final int startSuits[] = { 3, 1, 2, 4 };

    @Override
    public final void setupLayout()
    {
        final boolean right = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 786;
        GameActivity.settings.boardHeight = 543;
        state.textIds = helpIds;
        final LinkedPiles fndB = c_2.k(3, 1, false);
        fndB.checkedOnce = true;
        fndB.sizeLimit = 13;
        for (int i=0; i<4; ++i)
            addPile(i * 86 + (right ? 6 : 92), 6, 7, 2, 3, fndB);
        final LinkedPiles fndC = c_2.k(4, 1, false);
        fndC.checkedOnce = true;
        fndC.sizeLimit = 13;
        // Indices 4-7, continuing the same 86-pixel spacing after piles 0-3.
        for (int i=0; i<4; ++i)
            addPile((i+4) * 86 + (right ? 6 : 92), 6, 19, 2, 3, fndC);
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));

        final LinkedPiles resB = new WorkingRules();
        resB.moveRule = 3;
        resB.configure(2, 1, false);
        // Indices 8-23, four per row. The row y is (i/4 + 1) * 105 + 21, so i 0-3 sit at 126 and i
        // 12-15 sit at 441.
        for (int i=0; i<16; ++i)
            addPile(c_2.f(i, 4, 196, 12), (i/4+1)*105+21, 5, 5, 6, resB);
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 23));

        // Index 24 has no linked pile and acts only through StockRules.
        addPile((right ? 709 : 6), 15, 3, 1, 0, new StockRules());
        state.addLabel(new HelpLabel(R.string.help_lbl_shuffle, 24, 24));

        // Built only after all 25 piles exist, because it receives the pile list.
        moveFinder = new HintFinder(piles, 3);
    }

    @Override
    public final void dealInitialCards()
    {
        final CardPile stck = buildDeck(2, 12);
        createFullDeck().moveCards(stck, 52, 1, false);
        stck.moveCards(stck, stck.getSize(), 3, false);
        int i=0;
        for (i=0; i<16; ++i)
            stck.moveCards(piles.get(8+i), 6, 1, false);
        for (int f=0; f<4; ++f)
        {
            // These foundation cards are created here rather than taken from stck.
            piles.get(0+f).addCard(new Card(startSuits[f], 1, false));
            piles.get(4+f).addCard(new Card(startSuits[f], 13, false));
        }
    }

    @Override
    public final void clearMarks(int dealCode)
    {
        super.clearMarks(dealCode);
        final CardPile stck = piles.get(24);
        // The base number stays 3 for deal counts 0-2 and becomes 2 at count 3.
        stck.setBaseNum(stck.getDealCount() >= 3 ? 2 : 3);
    }

    public class WorkingRules extends LinkedPiles
    {
        @Override
        public final boolean canDropOnto(CardPile drop, CardPile tar, int c1, int c2, int count)
        {
            final Card card = drop.getCard(c1);
            if (tar.getSize() > 0)
            {
                final Card test = tar.getTopCard();
                if (test.suit != card.suit)
                    return false;
                // A difference of 12 joins king and ace, since |13 - 1| = 12. So an ace goes on a
                // king and a king on an ace, while a 7 on a 9 (difference 2) is refused.
                final int d = Math.abs(card.value - test.value);
                if (d != 1 && d != 12)
                    return false;
            }
            return super.canDropOnto(drop, tar, c1, c2, count);
        }
    }

    public class StockRules extends LinkedPiles
    {
        @Override
        public final int applyLinkedMoves(CardPile pile, int c, int src)
        {
            // Once clearMarks has set base 2, further uses change nothing and return 1.
            if (pile.getBaseNum() != 3)
                return 1;
            // Move the bottom card of each working stack to its top
            for (int i=0; i<16; ++i)
            {
                final CardPile ws = piles.get(8+i);
                final int s = ws.getSize();
                // Stacks with fewer than two cards are skipped, because rotating them would change
                // nothing.
                if (s < 2)
                    continue;
                // Cards are copied into the list before removeCards. A stack holding a, b, c from
                // the bottom ends up as b, c, a.
                final List<Card> list = new ArrayList<>();
                for (int j=1; j<s; ++j)
                    list.add(ws.getCard(j));
                list.add(ws.getCard(0));
                ws.removeCards(s);
                for (Card x : list)
                    ws.addCard(x);
            }
            // clearMarks reads this count to stop shuffles after the third.
            pile.setDealCount(pile.getDealCount() + 1);
            return 3;
        }
    }
}

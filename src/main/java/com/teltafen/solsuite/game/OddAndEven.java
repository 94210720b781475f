/*
 * Sets up a game whose eight foundations at indices 0-7 build upward in steps of two within a
 * suit; the first four start from an ace and the last four from a two. The stock at pile 9 is
 * linked to pile 8, and nine spaces at indices 10-18 are dealt one card each. After each move,
 * clearMarks refreshes the stock's base number and refills every empty space from pile 8 and then
 * from the stock. This keeps the spaces filled for as long as either pile has cards.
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

public class OddAndEven extends SolitaireBoard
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
                    R.string.help_fnd_royal_cotill,
                    R.string.help_fnd_ace_by_two,
                    R.string.help_fnd_royal_cotill_2,
                    R.string.help_fnd_two_by_two,
                    R.string.help_gen_empty_auto_from_stk_only,
                    R.string.help_stk_turn_1,
                    R.string.help_stk_redeal_once,
                };
    }

    @Override
    public final void setupLayout()
    {
        final boolean right = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 676;
        GameActivity.settings.boardHeight = 432;
        state.textIds = helpIds;
        final LinkedPiles fndB = new FoundationRules();
        fndB.moveRule = 3;
        fndB.configure(2, 2, false);
        fndB.checkedOnce = true;
        fndB.sizeLimit = 13;
        // Foundations 0-3 get 7 as the third argument and 4-7 get 8; FoundationRules likewise
        // tells them apart by index, treating 0-3 as ace-based and 4-7 as two-based.
        for (int i=0; i<8; ++i)
            addPile(i * 83 + 12, 6, (i < 4 ? 6+1 : 6+2), 2, 3, fndB);

        final LinkedPiles fndA = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        fndA.moveRule = 3;
        addPile((right ? 427 : 169), 198, 5, 2, 3, fndA);

        final LinkedPiles stckB = new LinkedPiles();
        stckB.minSize = 5;
        // Pile 8 must already exist for this link, so it has to follow the foundation addPile
        // above.
        stckB.addLinkedPile(piles.get(8));
        addPile((right ? 513 : 83), 198, 3, 2, 3, stckB);

        final LinkedPiles stckA = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        stckA.moveRule = 3;
        // Nine spaces at indices 10-18, three per row, placed 77 pixels apart.
        for (int i=0; i<9; ++i)
            addPile((right ? 148 : 314) + (i%3)*77, AppHelpers.rowPosition(i, 3, 102, 126), 5, 1, 0, stckA);

        c_2.o(R.string.help_lbl_working_spaces_v, 10, 18, state);
    }

    @Override
    public final void dealInitialCards()
    {
        final CardPile stck = createFullDeck();
        // The second deck's 52 cards join the first, giving 104 cards.
        createFullDeck().moveCards(stck, 52, 1, false);
        stck.moveCards(stck, stck.getSize(), 3, false);
        int i=0;
        for (i=0; i<9; ++i)
            stck.moveCards(piles.get(10+i), 1, 1, false);
        // After the nine spaces get one card each, the remaining 95 cards go to the stock at index
        // 9.
        stck.moveCards(piles.get(9), stck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCode)
    {
        super.clearMarks(dealCode);
        final CardPile stckA = piles.get(8);
        final CardPile stckB = piles.get(9);
        // A deal count of 0 gives base number 3, and any later pass gives 2.
        stckB.setBaseNum(stckB.getDealCount() >= 1 ? 2 : 3);

        // Refill empty working spaces, taking from pile 8 first
        for (int i=0; i<9; ++i)
        {
            final CardPile pile = piles.get(10+i);
            if (pile.getSize() > 0)
                continue;

            // The source is chosen again for each space, so if pile 8 runs dry partway through,
            // later spaces draw from pile 9. If both are empty, the space stays empty.
            final CardPile src = (stckA.getSize() > 0 ? stckA : stckB);
            if (src.getSize() > 0)
                src.moveCards(pile, 1, 1, false);
        }
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public final boolean canDropOnto(CardPile drop, CardPile tar, int c1, int c2, int count)
        {
            if (tar.getSize() >= 13)
                return false;

            final Card card = drop.getCard(c1);
            final int s = tar.getSize();
            if (s == 0)
            {
                // An empty foundation accepts only an ace at indices 0-3 and only a two at indices
                // 4-7.
                if (card.value != (piles.indexOf(tar) < 4 ? 1 : 2))
                    return false;

                // Rejects a starting card when another foundation, other than the target or the
                // source, already has the same suit and value as its bottom card. This way two ace
                // piles, or two deuce piles, of one suit can't both be started.
                for (int i=0; i<8; ++i)
                {
                    final CardPile p1 = piles.get(i);
                    if (p1 == tar || p1 == drop || p1.getSize() == 0)
                        continue;

                    final Card test = p1.getCard(0);
                    if (test.suit == card.suit && test.value == card.value)
                        return false;
                }
            }
            else
            {
                final Card test = tar.getTopCard();
                // Each card must be two above the top card and in the same suit, wrapping through
                // % 13. An ace pile runs 1, 3, ..., 13, then (13 + 2) % 13 = 2, 4, ..., 12. A two
                // pile runs 2, ..., 12, then 1, 3, ..., 13. Each pile holds thirteen cards.
                if (card.value % 13 != (test.value + 2) % 13 || card.suit != test.suit)
                    return false;
            }
            return super.canDropOnto(drop, tar, c1, c2, count);
        }
    }
}

/*
 * Sets up and runs a game on 26 piles: eight size-limited foundations at indices 0-7, eight more
 * piles at 8-15, eight three-card stacks at 16-23, pile 24, and the stock at 25, which is linked
 * to pile 24. setupLayout must run first, because the deal, clearMarks and StockRules all look
 * piles up by these indices. dealInitialCards fills the stacks and the stock. After each move
 * clearMarks sets the stock's base number from its deal count. Before the first redeal StockRules
 * uses the inherited linked move; after it, StockRules fills empty piles 8-15 and 24 from the
 * stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Octave extends SolitaireBoard
{
    /**
     * Help text resource ids; setupLayout assigns this array to state.textIds.
     */
    public static final int helpIds[];
    static
    {
        helpIds = new int[]
                {
                        R.string.help_objective,
                        R.string.help_obj_octave,
                        R.string.help_obj_2pack,
                        R.string.help_rules,
                        R.string.help_ws_alt_color_desc,
                        R.string.help_ws_single_move,
                        R.string.help_gen_empty_any_card,
                        R.string.help_stk_turn_1,
                        R.string.help_stk_redeal_once,
                        R.string.help_stk_octave,
                        R.string.help_stk_octave_2,
                        R.string.help_res_begin_0,
                        R.string.help_res_move_fnd_ws,
                };
    }

    @Override
    public final void setupLayout()
    {
        final GameOptions S = GameActivity.settings;
        final boolean right = (S.stockRight == 1);
        final int rows = (S.isTablet ? 5 : 7);
        // Height grows by 96 per row: 5 rows on a tablet give 48 + 480 = 528, and 7 rows give 720.
        S.boardWidth = 717;
        S.boardHeight = 48 + rows * 96;
        state.textIds = helpIds;
        final LinkedPiles fndB = new FoundationRules();
        fndB.configure(3, 3, false);
        fndB.checkedOnce = true;
        fndB.sizeLimit = 10;
        // These eight piles, 83 pixels apart, become indices 0-7; stockRight moves the row's start
        // from x 53 to x 12.
        for (int i=0; i<8; ++i)
            addPile(i * 83 + (right ? 12 : 53), 6, 7, 2, 3, fndB);

        final LinkedPiles fndA = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        fndA.moveRule = 3;
        // Indices 8-15, which StockRules refills one card each once the stock has been redealt.
        for (int i=0; i<8; ++i)
            addPile(i * 77 + (right ? 6 : 101), 120, 5, 1, 0, fndA);

        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 8, 15));
        final LinkedPiles resB = new WorkingRules();
        resB.minSize = 2;
        resB.moveRule = 3;
        resB.configure(7, 2, false);
        // Indices 16-23, the stacks WorkingRules checks and the deal fills with three cards each;
        // the last argument is 6 on tablets and 12 otherwise.
        for (int i=0; i<8; ++i)
            addPile((right ? 6 : 101) + i * 77, 228, 5, 3, (S.isTablet ? 6 : 12), resB);

        final LinkedPiles resA = c_2.j(R.string.help_lbl_working_stacks, 16, 23, state);
        resA.moveRule = 3;
        addPile((right ? 631 : 6), 228, 5, 2, 3, resA);

        final LinkedPiles stckA = new StockRules();
        stckA.minSize = 5;
        // Pile 24 must already exist here, so this link depends on the addPile calls above running
        // first.
        stckA.addLinkedPile(piles.get(24));
        // The stock becomes index 25, which dealInitialCards, clearMarks and StockRules all rely
        // on.
        addPile((right ? 631 : 6), 117, 3, 2, 3, stckA);
        c_2.o(R.string.help_lbl_stock, 24, 25, state);
    }

    @Override
    public final void dealInitialCards()
    {
        final CardPile stck = createFullDeck();
        // The second deck's 52 cards join the first, giving 104 cards in stck.
        createFullDeck().moveCards(stck, 52, 1, false);
        stck.moveCards(stck, stck.getSize(), 3, false);
        for (int i=0; i<8; ++i)
        {
            final CardPile pile = piles.get(16+i);
            // Each stack gets two cards with the flag true and then one with it false, so 8 × 3 =
            // 24 cards are dealt.
            stck.moveCards(pile, 2, 1, true);
            stck.moveCards(pile, 1, 1, false);
        }
        // The remaining 104 - 24 = 80 cards go to the stock at index 25.
        stck.moveCards(piles.get(25), stck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCode)
    {
        super.clearMarks(dealCode);
        final CardPile stck = piles.get(25);
        // A deal count of 0 gives base number 3, and any later pass gives 2; StockRules switches
        // its behaviour at the same count of 1.
        stck.setBaseNum(stck.getDealCount() >= 1 ? 2 : 3);
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public final boolean canDropOnto(CardPile drop, CardPile tar, int c1, int c2, int count)
        {
            // This matches the sizeLimit of 10 set in setupLayout, so a full pile refuses every
            // drop.
            if (tar.getSize() >= 10)
                return false;
            return super.canDropOnto(drop, tar, c1, c2, count);
        }
    }

    public class WorkingRules extends LinkedPiles
    {
        @Override
        public final boolean matchesSizeLimit(CardPile pile)
        {
            // Only exactly three cards can match. From bottom to top the values must run 13, 12,
            // 11, and each card's group must differ from the one before it. suit starts at 1, so
            // the bottom card must not be in group 1. For example, groups 2, 1, 2 match, while 2,
            // 2, 1 fail at the second card.
            if (3 == pile.getSize())
            {
                int suit = 1;
                for (int i = 0; i < 3; ++i)
                {
                    final Card card = pile.getCard(i);
                    if (card.value != 13-i || card.getGroup() == suit)
                        return false;
                    suit = card.getGroup();
                }
                return true;
            }

            return false;
        }
    }

    public class StockRules extends LinkedPiles
    {
        @Override
        public final int applyLinkedMoves(CardPile pile, int c, int src)
        {
            // With src 0, a nonempty stock returns 1 at once, before the deal count is tested.
            if (0 == src && pile.getSize() > 0)
                return 1;

            // Before the first redeal, the inherited linked move decides the result.
            if (pile.getDealCount() < 1)
                return super.applyLinkedMoves(pile, c, src);

            // After the redeal, fill empty reserve spaces and the stock from this pile
            boolean moved = false;
            // Values of i from 0 to 7 map to piles 8-15, and i = 8 maps to pile 24. The loop stops
            // as soon as the stock runs out, so with one card left and piles 9 and 24 both empty,
            // only pile 9 is filled.
            for (int i=0; i<=8 && pile.getSize() > 0; ++i)
            {
                final CardPile p1 = piles.get(i<8 ? 8+i : 24);
                if (p1.getSize() <= 0)
                {
                    pile.moveCards(p1, 1, 2, false);
                    moved = true;
                }
            }

            // Returns 3 when at least one card moved and 1 otherwise.
            return (moved ? 3 : 1);
        }
    }
}

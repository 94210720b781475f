/*
 * Sets up a game on a 4 × 13 grid of spaces at indices 0-51, each dealt one card, with the stock
 * at index 53 linked to pile 52. When the stock's inherited move returns 3, pile 52's deal count
 * is reset to 0, which lets clearMarks mark every space showing the same card as pile 52's top.
 * Using a space then swaps its card with the first marked space in its row, or else in its column.
 * The swap sets the count to 1, so marks stay cleared until the next deal. A space is complete
 * when its card's value equals its column plus one and, past the first column, its suit matches
 * the space to its left.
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

public class PasDeDeux extends SolitaireBoard
{
    public static final int helpIds[];
    static
    {
        helpIds = new int[]
                {
                        R.string.help_objective,
                        R.string.help_obj_pas_de_deux,
                        R.string.help_obj_2pack,
                        R.string.help_rules,
                        R.string.help_ws_pas_de_deux,
                        R.string.help_stk_turn_1,
                        R.string.help_stk_redeal_once,
                        R.string.help_stk_pas_de_deux,
                        R.string.help_stk_pas_de_deux_2,
                };
    }

    @Override
    public final void setupLayout()
    {
        final boolean right = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 1007;
        GameActivity.settings.boardHeight = 537;
        state.textIds = helpIds;
        final FoundationRules fndA = new FoundationRules();
        // Grid index i sits at column i % 13 and row i / 13; the third argument runs from 7 to 19
        // across each row.
        for (int i=0; i<13*4; ++i)
            addPile((i%13) * 77 + 6, AppHelpers.rowPosition(i, 13, 102, 6), 7+(i%13), 1, 0, fndA);
        final LinkedPiles resA = c_2.j(R.string.help_lbl_working_spaces_v, 0, 51, state);
        resA.sizeLimit = -1;
        // Piles 52 and 53 trade the x positions 426 and 510 according to stockRight.
        addPile((right ? -36 : 48) + 462, 423, 5, 2, 3, resA);
        final LinkedPiles stckA = new StockRules();
        stckA.minSize = 5;
        // Pile 52 must already exist before the stock links to it.
        stckA.addLinkedPile(piles.get(52));
        stckA.sizeLimit = -1;
        addPile((right ? 48 : -36) + 462, 423, 3, 2, 3, stckA);
        c_2.o(R.string.help_lbl_stock, 52, 53, state);
    }

    @Override
    public final void dealInitialCards()
    {
        final CardPile stck = createFullDeck();
        for (int i=0; i<52; ++i)
            stck.moveCards(piles.get(i), 1, 1, false);
        final CardPile rest = createFullDeck();
        // The second full deck goes entirely to the stock at index 53.
        rest.moveCards(piles.get(53), rest.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCode)
    {
        super.clearMarks(dealCode);
        final CardPile stock = piles.get(52);
        // A deal count of 1 on pile 52, which a swap sets, gives no sample, so every mark is
        // cleared.
        final Card dealSample = (stock.getDealCount() == 0 ? stock.getTopCard() : null);
        // Mark the spaces whose top card matches the card just dealt
        for (int f=0; f<4*13; ++f)
        {
            final CardPile fnd = piles.get(f);
            final Card card = fnd.getTopCard();
            fnd.setMarkNum(card != null && dealSample != null && card.value == dealSample.value && card.suit == dealSample.suit ? 2 : 0);
        }

        final CardPile stckA = piles.get(53);
        // A deal count of 0 gives base number 3, and any later pass gives 2.
        stckA.setBaseNum(stckA.getDealCount() < 1 ? 3 : 2);
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public final int applyLinkedMoves(CardPile fAll, int c, int src)
        {
            final int f = piles.indexOf(fAll);
            final int r = f/13;
            final int c1 = f%13;

            // Find a marked space in the same row, else in the same column
            CardPile tar = null;
            // For example, f = 17 gives row 1 and column 4. Spaces 13-25 are tried first, then 4,
            // 17, 30 and 43.
            for (int i=0; i<13 && tar == null; ++i)
            {
                tar = piles.get(r*13+i);
                if (tar.getMarkNum() == 0)
                    tar = null;
            }
            for (int i=0; i<4 && tar == null; ++i)
            {
                tar = piles.get(i*13+c1);
                if (tar.getMarkNum() == 0)
                    tar = null;
            }
            // If the first marked space found is the used space itself, it counts as no target.
            if (tar == null || tar == fAll)
                return 1;

            // The target's top card is held aside, the used space's cards move onto the target,
            // and then the held card goes onto the used space, swapping the two.
            final Card card = tar.getTopCard();
            tar.removeCards(1);
            fAll.moveCards(tar, fAll.getSize(), 1, false);
            fAll.addCard(card);

            final CardPile stck = piles.get(52);
            // Setting the count to 1 makes the next clearMarks drop every mark until StockRules
            // resets it to 0.
            stck.setDealCount(1);

            return 3;
        }

        @Override
        public final boolean matchesSizeLimit(CardPile pile)
        {
            final int f = piles.indexOf(pile);
            final Card card = pile.getTopCard();
            // Column 0 needs an ace and column 12 a king. Elsewhere the suit must match the top
            // card of space f - 1, which is always in the same row because f % 13 > 0. For
            // example, space 14 must hold a 2 in the suit of space 13's top card.
            return (card.value == f%13 + 1 && (f%13 == 0 || card.suit == piles.get(f-1).getTopCard().suit) );
        }
    }

    public class StockRules extends LinkedPiles
    {
        @Override
        public final int applyLinkedMoves(CardPile stck, int c, int src)
        {
            final int rc = super.applyLinkedMoves(stck, c, src);
            // The sample reopens for the next clearMarks only when the base move reports 3.
            if (rc == 3)
                piles.get(52).setDealCount(0);
            return rc;
        }
    }
}

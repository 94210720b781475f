/*
 * Lays out a 4×4 grid of piles (0–15), each dealt two cards, and a stock (pile 16) dealt four
 * cards one way and the rest with the last moveCards flag set to true. A move onto a grid pile
 * makes FoundationRules turn the whole pile over by moving it onto itself with mode 2. Its size
 * test compares the pile's top-card group with pile 0's. StockRules is linked to all 16 grid piles
 * and skips the base linked moves while the stock holds four cards or fewer.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FlipEm extends SolitaireBoard
{
    public static final int [] helpIds = { R.string.help_objective, R.string.help_obj_flip_same_color, R.string.help_rules,
            R.string.help_fnd_flip_em, R.string.help_stk_flip_em };

    public class StockRules extends LinkedPiles
    {
        @Override
        public boolean matchesSizeLimit(CardPile targetPile)
        {
            // The test accepts a stock of 0 to 4 cards, which is the same threshold
            // applyLinkedMoves uses below.
            return (targetPile.getSize() <= 4);
        }

        @Override
        public int applyLinkedMoves(CardPile fromPile, int cardIndex, int limit)
        {
            if(fromPile.getSize() <= 4)
                return 1;
            // Only a stock of more than four cards reaches the base class's linked moves.
            return super.applyLinkedMoves(fromPile, cardIndex, limit);
        }
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public int applyLinkedMoves(CardPile pile, int cardIndex, int limit)
        {
            // flip over the pile
            pile.moveCards(pile, pile.getSize(), 2, false);
            return 3;
        }

        @Override
        public boolean matchesSizeLimit(CardPile targetPile)
        {
            CardPile otherPile = FlipEm.this.piles.get(0); // any top card will do, so use pile 0
            // A pile passes only when its top card's group equals pile 0's, so when the test is
            // applied to every grid pile, all of them must share one group.
            return (targetPile.getTopCard().getGroup() == otherPile.getTopCard().getGroup());
        }
    }

    @Override public void dealInitialCards()
    {
        CardPile stock = createFullDeck();
        for (int x = 0; x < 16; x++)
        {
            CardPile pile = piles.get(x);
            stock.moveCards(pile, 2, 1, false);
        }
        // The first four stock cards go in with the last moveCards flag false and the rest with it
        // true, matching the four-card threshold in StockRules.
        stock.moveCards(piles.get(16), 4, 1, false);
        stock.moveCards(piles.get(16), stock.getSize(), 1, true);
    }

    @Override public void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        boolean swapLR = settings.stockRight == 1;

        settings.boardWidth = 433;
        settings.boardHeight = 444;
        state.textIds = helpIds;
        LinkedPiles pile = new FoundationRules();
        pile.configure(2, 1, false);
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++)
                addPile(col * 83 + (swapLR ? 6 : 101), row * 108 + 6, 4, 2, 3, pile);
        state.addLabel(new HelpLabel(R.string.help_lbl_flip, 0, 15));
        pile = new StockRules();
        pile.moveRule = 3;
        pile.minSize = 5;
        for(int x = 0; x < 16; x++)
            pile.addLinkedPile(piles.get(x));
        addPile(swapLR ? 356 : 6, 6, 5, 4, 10, pile);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));
    }
}

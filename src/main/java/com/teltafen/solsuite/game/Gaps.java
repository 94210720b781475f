/*
 * Sets up a grid game of 52 single-card spaces plus one reshuffle pile, deals one card to each
 * space and then pulls out the aces to open gaps. A pile's index fixes its place: index / 13 is
 * the row and index % 13 the column, and both rule classes find a space's left neighbour at index
 * - 1. FoundationRules admits a card into an empty space only as the same-suit successor of the
 * card on its left, or as a 2 in the first column. Its size-limit check passes only when a column
 * holds its target rank. StockRules lifts every card that is not part of the run from its row's
 * start, shuffles them and refills the gaps, and clearMarks changes the reshuffle pile's base
 * number to stop that after three deals.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Gaps extends SolitaireBoard
{
    public static final int[] helpStringIds = new int[]{
            R.string.help_objective,
            R.string.help_obj_addiction,
            R.string.help_obj_no_aces,

            R.string.help_rules,
            R.string.help_ws_addiction,
            R.string.help_ws_lineup_2,
            R.string.help_shf_shuffle,
            R.string.help_shf_final,
            R.string.help_ws_gaps,
            R.string.help_shf_shuffle_x3,
    };

    @Override
    public void setupLayout()
    {
        GameActivity.settings.boardWidth = 1007;
        GameActivity.settings.boardHeight = 537;
        state.textIds = helpStringIds;

        // One rule object is shared by all 52 spaces, so its overrides locate a pile with
        // piles.indexOf rather than keeping per-pile state.
        LinkedPiles foundationRules = new FoundationRules();
        foundationRules.moveRule = 3;
        foundationRules.configure(1, 2, false);
        foundationRules.checkedOnce = true;

        // Four rows of 13 spaces
        int i = 0;
        // Piles 0-51 are added in index order, and the deal, the rules and the reshuffle all rely
        // on that order to derive row and column.
        for (; i < 52; i++)
        {
            int x = c_2.f(i, 13, 77, 6);
            int y = AppHelpers.rowPosition(i, 13, 102, 6);

            addPile(x, y, 4, 2, 0, foundationRules);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 0, 51));

        LinkedPiles wasteRules = new StockRules();

        // Added after the grid so it becomes pile 52, the index clearMarks reads.
        addPile(423 + 45, 423, 3, 2, 0, wasteRules);

        c_2.o(R.string.help_lbl_shuffle, 52, 52, state);
    }

    @Override
    public void dealInitialCards()
    {
        // Each space gets one card from a fresh 52-card deck, and aces are removed straight away,
        // leaving four empty spaces scattered over the grid.
        CardPile stock = createFullDeck();
        for (int i = 0; i < 52; i++)
        {
            CardPile pile = piles.get(i);
            stock.moveCards(pile, 1, 1, false);
            if (pile.getCard(0).value == 1)
            {
                pile.removeCards(1);
            }
        }
    }

    @Override
    public void clearMarks(int resultDir)
    {
        super.clearMarks(resultDir);

        CardPile waste = piles.get(52);
        // Example: at deal counts 0, 1 and 2 the base number is 3 and reshuffling is still
        // allowed; from 3 onward it is 2.
        waste.setBaseNum(waste.getDealCount() >= 3 ? 2 : 3);
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public boolean canDropOnto(CardPile from, CardPile to, int cardNum, int numMoveCards, int score)
        {
            final Card card = from.getCard(cardNum);
            final int toNum = piles.indexOf(to);

            // A space holds at most one card, so an occupied target refuses the drop.
            if (to.getSize() > 0)
                return false;

            // Column 0 has no left neighbour, and with the aces gone 2 is the lowest rank, so only
            // a 2 may start a row.
            if (toNum % 13 == 0)
            {
                if (card.value != 2)
                    return false;
            }
            else
            {
                // An empty left neighbour blocks the drop. Otherwise, for example, a 7 fits only
                // to the right of the 6 of its own suit.
                final CardPile prevPile = piles.get(toNum - 1);
                if (prevPile.getSize() == 0)
                    return false;

                final Card prevCard = prevPile.getCard(0);
                if (card.suit != prevCard.suit || card.value != prevCard.value + 1)
                    return false;
            }

            // Passing the rank checks still leaves the base-class rules to decide.
            return super.canDropOnto(from, to, cardNum, numMoveCards, score);
        }

        @Override
        public boolean matchesSizeLimit(CardPile pile)
        {
            // The expected rank is column + 2: column 0 needs a 2 and column 11 needs a 13. Column
            // 12 must stay empty, because each suit has only 12 ranks left.
            final int pileNum = piles.indexOf(pile);
            final int cardNum = pileNum % 13;
            if (cardNum == 12)
            {
                if (pile.getSize() > 0)
                    return false;
            }
            else
            {
                if (pile.getSize() == 0)
                    return false;

                final Card card = pile.getCard(0);
                if (card.value != cardNum + 2)
                    return false;

                // Past column 0 the card must also continue its left neighbour's suit, so a
                // passing row is one suit running from 2 to 13.
                if (cardNum > 0)
                {
                    final CardPile prevPile = piles.get(pileNum - 1);
                    if (prevPile.getSize() == 0)
                        return false;

                    final Card prevCard = prevPile.getCard(0);
                    if (card.suit != prevCard.suit || card.value != prevCard.value + 1)
                        return false;
                }
            }

            return true;
        }
    }

    public class StockRules extends LinkedPiles
    {
        @Override
        public int applyLinkedMoves(CardPile stock, int startCount, int endCount)
        {
            // Shuffling runs only while baseNum is 3. clearMarks drops it to 2 once dealCount
            // reaches 3, which caps the reshuffles at three.
            if (stock.getBaseNum() != 3)
                return 1;

            // Collects every card lifted off the grid in this pass, before they are shuffled and
            // dealt back.
            CardPile tempPile = new CardPile(layout.getContext());
            // Holds the suit of the run that is still intact in the current row. It is set back to
            // 1 whenever the run breaks, and any card checked while it is 1 gets lifted.
            int lastSuit = 1;
            for (int i = 0; i < 52; i++)
            {
                CardPile pile = piles.get(i);
                // An empty space ends the run, so every card after it in the row is lifted.
                if (pile.getSize() == 0)
                {
                    lastSuit = 1;
                }
                else
                {
                    final Card card = pile.getCard(0);
                    // Column 0 starts a run only with a 2, and later columns keep it only with
                    // rank column + 2 in the run's suit. For example, a row beginning 2, 3, 5 of
                    // one suit keeps the 2 and 3 and lifts the 5.
                    final int cardNum = i % 13;
                    if (cardNum == 0)
                        lastSuit = card.value == 2 ? card.suit : 1;
                    else
                    {
                        lastSuit = card.value == cardNum + 2 && card.suit == lastSuit ? lastSuit : 1;
                    }

                    if (lastSuit == 1)
                    {
                        // Lifts the space's card, leaving that space empty for the redeal.
                        pile.moveCards(tempPile, pile.getSize(), 1, false);
                    }
                }
            }

            // Shuffles the lifted cards before they are dealt back.
            tempPile.moveCards(tempPile, tempPile.getSize(), 3, false);

            // Each row skips its first empty space, which is the slot just after its intact run,
            // so every row keeps one gap after a reshuffle.
            boolean firstCardsOnly = false;
            for (int i = 0; i < 52; i++)
            {
                if (i % 13 == 0)
                    firstCardsOnly = true;

                CardPile pile = piles.get(i);
                if (pile.getSize() > 0)
                    continue;

                if (firstCardsOnly)
                {
                    firstCardsOnly = false;
                    continue;
                }

                // Aces are dropped if one is dealt, as in dealInitialCards.
                tempPile.moveCards(pile, 1, 1, false);
                if (pile.getCard(0).value == 1)
                {
                    pile.removeCards(1);
                }
            }

            // This count is what clearMarks reads to end reshuffles after the third deal.
            stock.setDealCount(stock.getDealCount() + 1);

            return 3;
        }
    }
}

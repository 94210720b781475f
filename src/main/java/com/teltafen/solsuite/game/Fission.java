/*
 * Builds a board with a 7×7 grid of piles (indexes 0–48) and four working stacks (49–52), and
 * deals one card to each of the first 52 piles. FoundationRules governs grid piles: a card may
 * join a grid pile that has empty neighbours only if it follows that pile's top card in suit, with
 * ranks wrapping. WorkingRules lets a working stack take cards only from the grid. When clearMarks
 * runs with oldState 1, it slides row cards right, then merges isolated same-suit runs whose ranks
 * meet and covers their top cards. A 700 ms task on the shared timer then calls uncoverAll on the
 * UI thread; moves starting from either rule set also call uncoverAll, so a move clears the covers
 * at once.
 */
package com.teltafen.solsuite.game;

import app.ads.SoundManager;

import com.teltafen.solsuite.EnumCodes;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.Timer;
import java.util.TimerTask;

public class Fission extends SolitaireBoard
{
    public static final int [] helpIds = { R.string.help_objective, R.string.help_obj_fission, R.string.help_rules,
        R.string.help_fnd_fission, R.string.help_fnd_fission_2, R.string.help_fnd_then_suit_asc, R.string.help_gen_wrap_king,
        R.string.help_fnd_fission_3, R.string.help_ws_fission, R.string.help_gen_empty_any_card,
        R.string.help_ws_fission_2, R.string.help_hint, R.string.help_hint_fission, R.string.help_hint_fission_2};
    /**
     * Schedules the delayed reveal of covered cards after a fission. Its tasks run on a timer
     * thread shared by all boards, not the UI thread.
     */
    public final Timer timer = SHARED_TIMER;

    /**
     * Timer(true) runs a daemon thread, so pending reveals do not keep the process alive; being
     * static, one thread serves every Fission instance.
     */
    private static final Timer SHARED_TIMER = new Timer(true);

    /**
     * Rules for the 49 grid piles, which find their neighbours by position: pileIndex % 7 is the
     * column, so column 0 has no left neighbour and column 6 has no right one.
     */
    public class FoundationRules extends LinkedPiles
    {
        @Override
        public boolean matchesSizeLimit(CardPile targetPile)
        {
            // Returns true only for an empty pile or one holding exactly 13 cards.
            return (targetPile.getSize() == 0 || targetPile.getSize() == 13);
        }

        @Override
        public boolean canDropOnto(CardPile sourcePile, CardPile targetPile, int cardIndex, int length, int limit)
        {
            // Empty grid piles never take a drop, so a card cannot be placed into a gap.
            if(targetPile.getSize() == 0)
                return false;
            // only drop onto a pile with no cards either side
            int pileIndex = Fission.this.piles.indexOf(targetPile);
            if(pileIndex % 7 < 6 && Fission.this.piles.get(pileIndex + 1).getSize() > 0)
                return false;
            if(pileIndex % 7 > 0 && Fission.this.piles.get(pileIndex - 1).getSize() > 0)
                return false;

            Card targetCard = targetPile.getTopCard();
            Card sourceCard = sourcePile.getCard(cardIndex);
            // Ranks wrap: a value 1 card may follow a value 13 card, since (13 + 1) % 13 == 1 == 1
            // % 13; a 12 on an 11 passes because both sides give 12.
            if(targetCard != null && sourceCard.suit == targetCard.suit && sourceCard.value % 13 == (targetCard.value + 1) % 13)
                return super.canDropOnto(sourcePile, targetPile, cardIndex, length, limit);
            return false;
        }

        @Override
        public boolean canMoveSequence(CardPile pile, int cardIndex, int limit)
        {
            // A grid pile can be picked up only if its right neighbour is empty or it ends the
            // row. A column 0 pile can never be picked up, because the left-neighbour check fails
            // and the method returns false.
            int pileIndex = Fission.this.piles.indexOf(pile);

            // see if not ending a row
            if(pileIndex % 7 < 6 && Fission.this.piles.get(pileIndex + 1).getSize() > 0)
                return false;
            // only move when the pile to the left holds cards
            if(pileIndex % 7 > 0 && Fission.this.piles.get(pileIndex - 1).getSize() > 0)
            {
                // Allowing the move first clears every pending cover, so the cards being moved are
                // no longer hidden.
                uncoverAll(Fission.this);
                return true;
            }

            return false;
        }
    }
    /**
     * Rules for the four working stacks (piles 49–52).
     */
    public class WorkingRules extends LinkedPiles
    {
        @Override
        public boolean canDropOnto(CardPile sourcePile, CardPile targetPile, int cardIndex, int length, int limit)
        {
            Card targetCard = targetPile.getTopCard();
            Card sourceCard = sourcePile.getCard(cardIndex);
            // An empty stack takes any card and a filled one takes only its top card's suit; the
            // source must be a grid pile (index below 49), so cards never pass between working
            // stacks.
            if((targetCard == null || sourceCard.suit == targetCard.suit) && Fission.this.piles.indexOf(sourcePile) < 49)
                return super.canDropOnto(sourcePile, targetPile, cardIndex, length, limit);
            return false;
        }

        @Override
        public boolean canMoveSequence(CardPile pile, int cardIndex, int limit)
        {
            if(super.canMoveSequence(pile, cardIndex, limit))
            {
                // Covers are cleared only when the base class allows the pickup; a refused pickup
                // leaves them in place.
                uncoverAll(Fission.this);
                return true;
            }
            return false;
        }
    }

    /**
     * Clears every cover card on the grid. The sound and refreshViews only happen when something was
     * uncovered, so repeated calls stay silent.
     */
    public static void uncoverAll(Fission board)
    {
        // check for any cards to uncover
        boolean uncovered = false;
        // Only the 49 grid piles are scanned, since clearMarks sets covers only on grid piles.
        for(int x = 0; x < 49; x++)
        {
            CardPile pile = board.piles.get(x);
            if(pile.getCoverCard() != null)
            {
                pile.setCoverCard(null);
                uncovered = true;
            }
        }
        if(uncovered)
        {
            SoundManager.playSound(R.raw.move_sound);
            board.refreshViews(false);
        }
    }

    @Override public void dealInitialCards()
    {
        // Piles are filled in index order, so all 49 grid piles and stacks 49–51 get one card
        // each, and the fourth working stack (52) starts empty.
        CardPile stock = createFullDeck();
        for (int i = 0; i < 52; i++)
        {
            CardPile pile = piles.get(i);
            stock.moveCards(pile, 1, 1, false);
        }
    }

    @Override public void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        int swapLR = settings.stockRight == 1 ? 1 : 0;

        settings.boardWidth = 800;
        settings.boardHeight = 480;
        state.textIds = helpIds;
        // One FoundationRules object is shared by all 49 grid piles; its checks locate each pile
        // through piles.indexOf, which depends on the grid being added first.
        LinkedPiles fission = new FoundationRules();
        fission.moveRule = 3;
        fission.configure(2, 1, false);
        fission.checkedOnce = true;
        fission.sizeLimit = 13;
        for (int y = 0; y < 7; y++)
            for (int x = 0; x < 7; x++)
                addPile(x * 86 + (swapLR == 0 ? 196 : 6), y * 60 + 6, 1, 2, 3, fission);
        state.addLabel(new HelpLabel(R.string.help_lbl_fission, 0, 48));
        LinkedPiles pile = new WorkingRules();
        pile.moveRule = 3;
        pile.configure(2, 2, false);
        pile.sizeLimit = 0;
        for (int x = 0; x < 4; x++)
            addPile(swapLR == 1 ? 622 : 6, x * 111 + 30, 5, 5, 6, pile);
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 49, 52));
    }

    @Override public void clearMarks(int oldState)
    {
        super.clearMarks(oldState);

        // Both the row compaction and the fission scan run only when the previous state was 1.
        if(oldState == 1)
        {
            for(int y = 0; y < 7; y++)
            {
                int startX = 0;
                int endX = 0;
                int pileIndex = y * 7;
                // If column 2 is empty and column 1 holds cards, only x = p+2 runs, so column 1's
                // pile moves right into column 2.
                if(piles.get(pileIndex + 2).getSize() == 0 && piles.get(pileIndex + 1).getSize() > 0)
                {
                    startX = pileIndex + 2;
                    endX = pileIndex + 1;
                }
                else if(piles.get(pileIndex + 6).getSize() == 0)
                {
                    if(piles.get(pileIndex + 5).getSize() > 0)
                    {
                        startX = pileIndex + 6;
                        endX = pileIndex + 5;
                        // When column 3 also holds cards, columns 3–5 shift together into 4–6.
                        // With endX = p+3 the loop visits p+6, p+5 and p+4, moving column 5→6,
                        // then 4→5, then 3→4; each move fills the slot the previous one just
                        // emptied.
                        if(piles.get(pileIndex + 3).getSize() != 0)
                            endX = pileIndex + 3;
                    }
                }
                // When neither case applies, startX and endX both stay 0, so the loop does not run
                // and the row is unchanged.
                for (int x = startX; x > endX; x--)
                {
                    CardPile fromPile = piles.get(x - 1);
                    CardPile toPile = piles.get(x);
                    if (fromPile.getSize() > 0)
                        fromPile.moveCards(toPile, fromPile.getSize(), 1, false);
                }
            }

            // check for any cards ready to fission and prepare them for animated fission
            int[][] cardPlaces = new int[4][13];
            boolean isAnimating = false;
            for(int x = 0; x < 49; x++)
            {
                int pileIndex = x % 7;
                // Only even columns (0, 2, 4, 6) are checked for fission.
                if(pileIndex % 2 == 1)
                    continue;
                CardPile pile = piles.get(x);
                if(pile.getSize() == 0)
                    continue;
                // A pile qualifies only when both neighbours in its row are empty; edge columns
                // skip the missing side.
                if(pileIndex > 0 && piles.get(x - 1).getSize() > 0)
                    continue;
                if(pileIndex < 6 && piles.get(x + 1).getSize() > 0)
                    continue;
                // The suit comes from the bottom card. Both ends of the run are recorded, so a
                // later pile can find this one from either end.
                int rawSuit = EnumCodes.index(pile.getCard(0).suit) % 4;
                int rawBottom = pile.getCard(0).value % 13;
                int rawTop = pile.getTopCard().value % 13;
                cardPlaces[rawSuit][rawBottom] = x + 1;
                cardPlaces[rawSuit][rawTop] = x + 1;

                // Looks for a recorded pile with a run end one rank above this pile's top. For
                // example, if this pile runs 3–5 and an earlier pile was recorded at rank 6, that
                // pile's cards are moved onto this one. The != x test stops a full wrapping run,
                // whose top + 1 equals its own bottom, from matching itself.
                int fissionBefore = cardPlaces[rawSuit][(rawTop + 1) % 13] - 1;
                if(fissionBefore >= 0 && fissionBefore != x)
                {
                    CardPile combinePile = piles.get(fissionBefore);
                    // cover the top cards until the fission is shown
                    if(pile.getCoverCard() == null)
                        pile.setCoverCard(pile.getTopCard());
                    if(combinePile.getCoverCard() == null)
                        combinePile.setCoverCard(combinePile.getTopCard());

                    combinePile.moveCards(pile, combinePile.getSize(), 1, false);
                    int top = pile.getTopCard().value % 13;
                    // The merged pile's new top rank now points at this pile, so later piles can
                    // chain onto it.
                    cardPlaces[rawSuit][top] = x + 1;

                    isAnimating = true;
                }
                // Looks for a pile one rank below this pile's bottom; (rawBottom + 12) % 13 wraps,
                // so a bottom of 1 looks for rank 0 (value 13). This pile's cards, including any
                // cards just merged in, move onto that pile, which leaves pile x empty.
                int fissionAfter = cardPlaces[rawSuit][(rawBottom + 12) % 13] - 1;
                if(fissionAfter >= 0 && fissionAfter != x)
                {
                    CardPile combinePile = piles.get(fissionAfter);
                    // cover the top cards until the fission is shown
                    if(pile.getCoverCard() == null)
                        pile.setCoverCard(pile.getTopCard());
                    if(combinePile.getCoverCard() == null)
                        combinePile.setCoverCard(combinePile.getTopCard());

                    pile.moveCards(combinePile, pile.getSize(), 1, false);
                    int bottom = combinePile.getTopCard().value % 13;
                    // The merged pile's new top rank is recorded under fissionAfter, since this
                    // pile's cards are now there.
                    cardPlaces[rawSuit][bottom] = fissionAfter + 1;

                    isAnimating = true;
                }
            }

            if(isAnimating)
            {
                TimerTask task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // uncover all fissions
                            ((GameActivity) layout.getContext()).runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        uncoverAll(Fission.this);
                                    }
                                    catch(Exception ignore)
                                    {
                                    }
                                }
                            });
                        }
                        catch(Exception ignore)
                        {
                        }
                    }
                };
                // The delay is 700 ms.
                timer.schedule(task, 700);
            }

        }
    }
}

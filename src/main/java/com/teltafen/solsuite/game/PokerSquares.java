/*
 * Runs a Poker Squares board in which the player fills a 5×5 grid of single-card squares (piles
 * 0–24) one card at a time from a turned-up card (pile 25), which is fed from the remaining deck
 * (pile 26). After each state change clearMarks refills pile 25 while a square is still empty.
 * Once all 25 squares are filled, it scores each row and column through scoreLine and shows the
 * results in eleven score views. It also sets bonusReached, which is the only answer
 * FoundationRules gives to the size-limit check. The order of the addScoreView calls in
 * setupLayout fixes the indexes clearMarks uses: 0–4 for rows, 5–9 for columns and 10 for the
 * total.
 */
package com.teltafen.solsuite.game;

import android.view.View;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.ScoreView;
import com.teltafen.solsuite.SolitaireBoard;

public class PokerSquares extends SolitaireBoard {

    public static final int[] helpIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_poker_squares,
        R.string.help_rules,
        R.string.help_fnd_poker_squares,
        R.string.help_fnd_poker_squares_2,
        R.string.help_scores,
        R.string.help_scr_poker_squares,
        R.string.help_scr_poker_squares_2,
        R.string.help_scr_poker_squares_3,
        R.string.help_scr_poker_squares_4,
        R.string.help_scr_poker_squares_5,
        R.string.help_scr_poker_squares_6,
        R.string.help_scr_poker_squares_7,
        R.string.help_scr_poker_squares_8,
        R.string.help_scr_poker_squares_9,
    };

    /**
     * Stays false until a full grid scores at least 100, and is recomputed only when every square
     * holds a card.
     */
    public boolean bonusReached = false;

    /**
     * Shared rule object for all 25 squares; the size-limit check ignores the pile it is given and
     * depends only on the board-wide bonus flag.
     */
    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean matchesSizeLimit(CardPile pile) {
            return (bonusReached);
        }
    }

    @Override
    public final void clearMarks(int newState) {
        super.clearMarks(newState);
        // Only newState 1 refills, and the break after the first empty square means at most one
        // card moves from pile 26 to pile 25 per call.
        if (newState == 1) {
            CardPile discards = piles.get(26); 
            CardPile stock = piles.get(25);
            for (int i = 0; i < 25; i++) {
                if (piles.get(i).getSize() == 0) {
                    // Turn up the next card while a square is still empty.
                    if (discards.getSize() > 0 && stock.getSize() == 0) {
                        discards.moveCards(stock, 1, 1, false); 
                    }
                    break;
                }
            }
        }

        // Check to see whether we have completed the game (i.e. no empty spaces).
        for (int i = 0; i < 25; i++) {
            if (piles.get(i).getSize() == 0) {
                return;
            }
        }

        // Score every row and column. Has the player scored the 100 point minimum?
        int score = 0;
        int totalScore = 0;
        // Rows start at i*5 with step 1, so row 2 reads squares 10–14; the columns loop below
        // starts at i with step 5, so column 2 reads squares 2, 7, 12, 17 and 22.
        for (int i = 0; i < 5; i++) {
            score = scoreLine(i * 5, 1);
            ((ScoreView) scoreViews.get(i)).setText(""+ score);
            ((ScoreView) scoreViews.get(i)).setVisibility(View.VISIBLE);
            totalScore += score; 
        }
        for (int i = 0; i < 5; i++) {
            score = scoreLine(i, 5);
            ((ScoreView) scoreViews.get(i + 5)).setText(""+ score);
            ((ScoreView) scoreViews.get(i + 5)).setVisibility(View.VISIBLE);
            totalScore += score; 
        }
        // With ten lines the total can reach 1000; 100 is the threshold that decides both the
        // label colour (white or red) and whether the finished path runs.
        bonusReached = (totalScore >= 100);
        ((ScoreView) scoreViews.get(10)).setTextColor(bonusReached ? 0xFFFFFFFF : 0xFFFF0000);
        ((ScoreView) scoreViews.get(10)).setText("Total \n "+ totalScore);
        ((ScoreView) scoreViews.get(10)).setVisibility(View.VISIBLE);

        // A full grid under 100 points resets the reward count and marks the session finished,
        // unless it is already finished.
        if (!GameActivity.gameState.finished && !bonusReached) {
            GameActivity.settings.setRewardNum(-1);
            GameActivity.gameState.markFinished();
        }
    }

    /**
     * Scores one five-card line of the grid; it reads every square with getTopCard, so it must
     * only be called when all five squares in the line hold a card. pairs counts equal-rank pairs
     * among the ten card pairings: one pair gives 1, two pair 2, three of a kind 3, a full house 4
     * (3+1) and four of a kind 6.
     */
    public final int scoreLine(int startIndex, int step) {
        int pairs = 0;
        boolean isFlush = true;
        boolean isStraight = true;
        // Out-of-range starting values, so the first non-ace card sets both min and max; aces are
        // kept out of min and max so they can count low or high.
        int min = 14;
        int max = 0;
        boolean hasAce = false;
        for (int i = 0; i < 5; i++) {
            Card card1 = piles.get(startIndex + i * step).getTopCard();
            int rank = card1.value;
            int suit = card1.suit;
            if (rank == 1) {
                hasAce = true;
            }
            else {
                if (rank > max) {
                    max = rank;
                }
                if (rank < min) {
                    min = rank;
                }
            }
            // Starting j at i+1 counts each pairing once. Any differing suit among these pairings
            // clears isFlush.
            for (int j = i + 1; j < 5; j++) {
                Card card2 = piles.get(startIndex + j * step).getTopCard();
                if (card2.value == rank) {
                    pairs++;
                }
                if (card2.suit != suit) {
                    isFlush = false;
                }
            }
        }
        // A straight needs five distinct ranks. Example: A,2,3,4,5 gives hasAce, min 2 and max 5.
        // 10,J,Q,K,A gives min 10 and max 13. Without an ace, five distinct ranks spanning max−min
        // = 4 must be consecutive.
        isStraight = (pairs == 0 && ((hasAce && (min == 2) && (max == 5)) || (hasAce && (min == 10) && (max == 13)) || (!hasAce && (max - min == 4)))); 

        // Royal flush scores 100. The checks then run from highest score down, so a hand takes
        // only its best category, e.g. a straight flush returns 75 before the flush (20) or
        // straight (15) tests are reached.
        if (isFlush && isStraight && hasAce && max == 13) {
            return 100;
        }
        else if (isFlush && isStraight) {
            return 75;
        }
        else if (pairs >= 6) {
            // Six pairings means four of a kind (50); the next branches map 4 to a full house
            // (25), 3 to three of a kind (10), 2 to two pair (5) and 1 to a single pair (2).
            return 50;
        }
        else if (pairs >= 4) {
            return 25;
        }
        else if (isFlush) {
            return 20;
        }
        else if (isStraight) {
            return 15;
        }
        else if (pairs >= 3) {
            return 10;
        }
        else if (pairs >= 2) {
            return 5;
        }
        else if (pairs >= 1) {
            return 2;
        }

        return 0;
    }

    @Override
    public final void dealInitialCards() {
        CardPile waste = createFullDeck();
        // Moves the whole deck into pile 26; nothing goes to the grid, so play starts with every
        // square empty.
        waste.moveCards(piles.get(26), waste.getSize(), 1, true);
    }

    @Override
    public final void setupLayout() {
        boolean isTablet = GameActivity.settings.isTablet;
        boolean rightStock = (GameActivity.settings.stockRight == 1);
        int boardWidth = isTablet ? 640 : 468;
        int boardHeight = isTablet ? 584 : 696;

        GameActivity.settings.boardWidth = boardWidth;
        GameActivity.settings.boardHeight = boardHeight;
        state.textIds = helpIds;

        LinkedPiles linked;

        // 25 foundations
        linked = new FoundationRules();
        linked.configure(1, 2, false);
        // Each square holds one card.
        linked.sizeLimit = 1;
        for (int i = 0; i < 25; i++) {
            // Adds the 25 squares in a grid five wide, at row spacing 102.
            addPile(c_2.f(i, 5, 77, isTablet && !rightStock ? 178 : 6), AppHelpers.rowPosition(i, 5, 102, 6), 4, 1, 0, linked);
        }

        // Space to work
        linked = c_2.j(R.string.help_lbl_working_spaces_v, 0, 24, state); 
        linked.moveRule = 3;
        linked.sizeLimit = -1;
        // Pile 25, which takes the turned-up card.
        addPile(isTablet ? (rightStock ? boardWidth - 166 : 92) : (rightStock ? 220 : 129), isTablet ? 252 : 593, 5, 2, 0, linked);

        // Stock
        linked = new LinkedPiles();
        linked.minSize = 3;
        linked.addLinkedPile(piles.get(25));
        linked.sizeLimit = -1;
        // Pile 26, linked to pile 25.
        addPile(isTablet ? (rightStock ? boardWidth - 86 : 6) : (rightStock ? 307 : 42), isTablet ? 243 : 584, 2, 2, 3, linked);
        c_2.o(R.string.help_lbl_stock, 25, 26, state);

        // Score labels. Store them in the list for ease of referencing.
        for (int i = 0; i < 5; i++) {
            // Row labels sit at the vertical centre of each 102-high row, e.g. row 0 at
            // (1*102)/2+6 = 57.
            addScoreView((isTablet && !rightStock ? 178 : 6) + 423, (i * 2 + 1) * 102 / 2 + 6, R.layout.score_simple);

            // Invisible initially and only display once all cards are laid out.
            ((ScoreView) scoreViews.get(i)).setVisibility(View.GONE);

        }
        for (int i = 0; i < 5; i++) {
            // Column labels sit at the horizontal centre of each 77-wide column, e.g. column 0 at
            // 77/2 = 38 plus the grid offset.
            addScoreView((i * 2 + 1) * 77 / 2 + (isTablet && !rightStock ? 178 : 6), 550, R.layout.score_simple);

            // Invisible initially and only display once all cards are laid out.
            ((ScoreView) scoreViews.get(i + 5)).setVisibility(View.GONE);

        }
        // Index 10 is the total label that clearMarks recolours and fills in.
        addScoreView(isTablet ? (rightStock ? boardWidth - 86 : 77) : (rightStock ? 113 : 307), isTablet ? 150 : 641, R.layout.score_simple);
        ((ScoreView) scoreViews.get(10)).setVisibility(View.GONE);

    }

}

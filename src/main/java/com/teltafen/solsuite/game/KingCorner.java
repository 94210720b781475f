/*
 * Sets up a 4x4 grid of sixteen piles (indices 0–15), a waste at 16 and a stock at 17, and deals
 * the whole deck to the stock. FoundationRules decides where jacks, queens and kings may land from
 * each pile's grid position. Play depends on empty grid piles: StockRules runs the stock's linked
 * move only while some grid pile is empty. In that same case, clearMarks turns one stock card into
 * the waste after action 1, and FoundationMatcher reports a limit of 1 whenever the waste holds a
 * card. Every index lookup relies on the order of the addPile calls in setupLayout.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class KingCorner extends SolitaireBoard {
    /**
     * Help text resource ids, handed to the shared state in setupLayout.
     */
    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_remove_all_from_stk,
            R.string.help_rules,
            R.string.help_mch_king_corner,
            R.string.help_mch_king_corner_2,
            R.string.help_mch_king_corner_3};

    @Override
    public final void setupLayout() {
        GameOptions settings = GameActivity.settings;
        boolean isTablet = settings.isTablet;
        boolean stockRight = settings.stockRight == 1;

        // The board size depends only on the tablet flag and is written back into the shared
        // settings for the layout to use.
        int boardWidth = isTablet ? 486 : 314;
        int boardHeight = isTablet ? 414 : 525;
        settings.boardWidth = boardWidth;
        settings.boardHeight = boardHeight;

        state.textIds = helpIds;

        // 4x4 grid of tableau piles
        ArrayList<CardPile> piles = this.piles;
        LinkedPiles tableau = new FoundationRules();
        tableau.setHelper(new FoundationMatcher(piles));
        tableau.configure(1, 2, false);
        tableau.checkedOnce = true;
        // Pile i sits at column i % 4 and row i / 4, so indices 0–3 form the top row and 12–15 the
        // bottom row.
        for (int i = 0; i < 16; i++) {
            int col = i % 4;
            int row = i / 4;
            // 0 for inner piles, 1 for top/bottom edges, 2 for side edges, 3 for corners
            int quad = Math.abs((col * 2 - 3) / 3) * 2 + Math.abs((row * 2 - 3) / 3);
            // On a tablet with the stock on the left, the grid shifts right to 178 to leave room
            // for the stock and waste.
            int x = (isTablet && !stockRight ? 178 : 6) + col * 77;
            int y = row * 102 + 6;
            // The third addPile argument is 4 for inner piles and 17, 18 or 19 for edges and
            // corners.
            int n = quad > 0 ? quad + 16 : 4;
            addPile(x, y, n, 2, 0, tableau);
        }

        // Waste, filled from the stock
        LinkedPiles waste = new LinkedPiles();
        waste.moveRule = 3;
        int wasteX = isTablet ? (stockRight ? boardWidth - 166 : 92) : (stockRight ? 78 : 165);
        int wasteY = isTablet ? 156 : 423;
        addPile(wasteX, wasteY, 5, 2, 0, waste);

        // Stock
        LinkedPiles stock = new StockRules();
        stock.minSize = 3;
        // Links the stock to pile 16, so this must come after the waste's addPile.
        stock.addLinkedPile(piles.get(16));
        int stkX = isTablet ? (stockRight ? boardWidth - 86 : 6) : (stockRight ? 165 : 78);
        int stkY = isTablet ? 147 : 414;
        addPile(stkX, stkY, 2, 2, 3, stock);
        c_2.o(R.string.help_lbl_stock, 16, 17, state);
    }

    @Override
    public final void dealInitialCards() {
        ArrayList<CardPile> piles = this.piles;
        CardPile deck = createFullDeck();
        // Every card goes to the stock at 17, so the grid starts empty and fills only from the
        // waste.
        deck.moveCards(piles.get(17), deck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int actionId) {
        super.clearMarks(actionId);
        // Only action 1 triggers the automatic stock-to-waste move.
        if (actionId == 1) {
            ArrayList<CardPile> piles = this.piles;
            CardPile stock = piles.get(17);
            CardPile waste = piles.get(16);
            for (int i = 0; i < 16; i++) {
                CardPile tab = piles.get(i);
                if (tab.getSize() == 0) {
                    if (stock.getSize() > 0 && waste.getSize() == 0) {
                        stock.moveCards(waste, 1, 1, false);
                    }
                    // Returns at the first empty grid pile, so one call moves at most one card,
                    // and only when the waste is empty.
                    return;
                }
            }
        }
    }

    public class FoundationRules extends LinkedPiles {
        // Jacks, queens and kings may only go to their own edge or corner piles
        @Override
        public final boolean canDropOnto(CardPile srcPile, CardPile destPile, int srcPos, int n, int m) {
            int cardNum = srcPile.getCard(srcPos).value;
            int i = piles.indexOf(destPile);
            // Recomputes the grid quadrant from the destination index as setupLayout does. A queen
            // (12) needs part 2, so it fits index 4 (col 0, row 1 → 2) but not index 1 (col 1, row
            // 0 → 1).
            int part = Math.abs((i % 4 * 2 - 3) / 3) * 2 + Math.abs((i / 4 * 2 - 3) / 3);
            // Cards below a jack skip this check and go to the base rules alone.
            if (cardNum >= 11) {
                if (cardNum != 10 + part) {
                    return false;
                }
            }
            return super.canDropOnto(srcPile, destPile, srcPos, n, m);
        }

        @Override
        public final boolean matchesSizeLimit(CardPile pile) {
            // Grid piles never fail the size check.
            return true;
        }
    }

    // The stock can only be dealt while a tableau pile is empty
    public class StockRules extends LinkedPiles {
        @Override
        public final int applyLinkedMoves(CardPile p, int type, int n) {
            // Returns 1 without the base move when no grid pile is empty.
            ArrayList<CardPile> piles = KingCorner.this.piles;
            for (int i = 0; i < 16; i++) {
                CardPile tab = piles.get(i);
                if (tab.getSize() == 0) {
                    return super.applyLinkedMoves(p, type, n);
                }
            }
            return 1;
        }
    }

    public class FoundationMatcher extends PileMatcher {
        public FoundationMatcher(ArrayList<CardPile> piles) {
            super(piles, 10);
        }

        @Override
        public final int limitFor(CardPile pile) {
            ArrayList<CardPile> piles = KingCorner.this.piles;
            // While the waste holds a card the limit is 1. Once it is empty, the base matcher's
            // limit applies, built from the piles and the 10 given in the constructor.
            if (piles.get(16).getSize() > 0) {
                return 1;
            }
            return super.limitFor(pile);
        }
    }
}

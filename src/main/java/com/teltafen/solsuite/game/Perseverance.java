/*
 * Sets up a solitaire where the aces start on the foundations, the kings land on random working
 * stacks, and the other cards fill the twelve stacks to four cards each. setupLayout creates the
 * piles in the index order the other methods rely on, and dealInitialCards fills them. clearMarks
 * sets the stock's base number to 3 when a redeal would change the stacks. StockRules carries out
 * and counts that redeal when the stock is used.
 */
package com.teltafen.solsuite.game;

import android.content.Context;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

/**
 * Pile indices: 0-3 from the first loop, 4-15 the twelve working stacks, 16 the stock.
 * dealInitialCards, clearMarks and StockRules all depend on this order.
 */
public class Perseverance extends SolitaireBoard {
    public static final int helpIds[] = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_none,
            R.string.help_stk_mean_deal,
            R.string.help_stk_st_helena_3
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;
        final boolean right = (settings.stockRight == 1);
        final boolean isTablet = settings.isTablet;
        final int W = (isTablet ? 638 : 464);
        final int H = (isTablet ? 466 : 587);
        settings.boardWidth = W;
        settings.boardHeight = H;

        state.textIds = helpIds;

        LinkedPiles rules;

        rules = c_2.k(3, 3, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 13;
        for (int i = 0; i < 4; i++) {
            // On tablets, the four foundations share one X and are spaced 108 apart, centred
            // vertically: with H 466 their Y values are 23, 131, 239 and 347. On phones they sit
            // in the top row, 83 apart, on the side away from the stock: with the stock on the
            // left, X runs 134, 217, 300, 383.
            final int X = (isTablet ? (right ? 4 : 541) : (right ? 4 + 83 * i : W - (81 + 83 * (3 - i))));
            final int Y = (isTablet ? 6 + ((H - 108 * (4 - 2 * i)) / 2) : 6);
            addPile(X, Y, 7, 2, 3, rules);
        }

        rules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        rules.moveRule = 4;
        rules.configure(4, 1, true);
        for (int i = 0; i < 6; i++) {
            // Both rows of working stacks use this X formula, 75 apart on tablets and 77 on
            // phones, so phone stacks run from X 4 to 389.
            final int X = (isTablet ? (right ? 90 : 86) : 4) + (71 + (isTablet ? 4 : 6)) * i;
            final int Y = (isTablet ? 6 : 127);
            addPile(X, Y, 5, 3, 4, rules);
        }

        c_2.o(R.string.help_lbl_working_stacks, 4, 9, state);
        for (int i = 0; i < 6; i++) {
            final int X = (isTablet ? (right ? 90 : 86) : 4) + (71 + (isTablet ? 4 : 6)) * i;
            final int Y = (isTablet ? 236 : 357);
            addPile(X, Y, 5, 3, 4, rules);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 15));

        rules = new StockRules();
        final int X = (isTablet ? (right ? 548 : 4) : (right ? W - 81 : 4));
        final int Y = (isTablet ? (H / 2 - 210) : 6);
        addPile(X, Y, 2, 2, 3, rules);

        state.addLabel(new HelpLabel(R.string.help_lbl_redeal, 16, 16));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile aces = buildDeck(1, 1);
        for (int i = 0; i < 4; i++) {
            CardPile ace = piles.get(i);
            aces.moveCards(ace, 1, 1, false);
        }
        CardPile kings = buildDeck(13, 13);
        for (int i = 0; i < 4; i++) {
            // Each king goes to a randomly picked working stack, so one stack may receive several
            // kings.
            CardPile king = piles.get(4 + GameActivity.gameState.nextRandom(12));
            kings.moveCards(king, 1, 1, false);
        }
        CardPile stock = buildDeck(2, 12);
        for (int i = 0; i < 12; i++) {
            final CardPile pile = piles.get(4 + i);
            // Each stack is topped up to four, counting kings already there, so the four kings
            // plus these 44 cards make the 48 that fill twelve stacks of four.
            if (pile.getSize() < 4)
                stock.moveCards(pile, 4 - pile.getSize(), 1, false);
        }
    }

    @Override
    public final void clearMarks(int redealCount) {
        super.clearMarks(redealCount);
        CardPile reserve = piles.get(16);
        // Once two redeals have been made, the stock stays at base number 2, and StockRules then
        // makes no redeal.
        if (reserve.getDealCount() >= 2)
            reserve.setBaseNum(2);
        else {
            boolean has3filled = false;
            // A redeal is offered only if the stack sizes differ from what a redeal leaves: a
            // stack above four, or a short stack followed by a non-empty one. Sizes 4, 2, 4
            // trigger it at the second stack; sizes 4, 4, 3, 0 and the rest empty do not.
            for (int i = 0; i < 12; i++) {
                if (piles.get(4 + i).getSize() > 4)
                    has3filled = true;
                if (i < 11 && piles.get(4 + i).getSize() < 4 && piles.get(4 + i + 1).getSize() > 0)
                    has3filled = true;
            }
            reserve.setBaseNum(has3filled ? 3 : 2);
        }
    }

    public class StockRules extends LinkedPiles {
        @Override
        public final int applyLinkedMoves(CardPile pile, int dropType, int limit) {
            // Only base number 3, set by clearMarks, lets the stock trigger a redeal; otherwise no
            // card moves.
            if (pile.getBaseNum() != 3) {
                return 1;
            }

            Context ctx = layout.getContext();
            CardPile discard = new CardPile(ctx);
            // gather all working stacks, then deal them back up to four cards per stack
            {
                // Stacks are emptied from last to first, then refilled from the first, four at a
                // time, until the scratch pile runs out, so later stacks may end up short or
                // empty.
                for (int i = 11; i >= 0; i--) {
                    CardPile p = piles.get(4 + i);
                    if (p.getSize() > 0) {
                        p.moveCards(discard, p.getSize(), 2, false);
                    }
                }
                for (int i = 0; i < 12; i++) {
                    CardPile p = piles.get(4 + i);
                    if (discard.getSize() > 0) {
                        discard.moveCards(p, Math.min(discard.getSize(), 4), 2, false);
                    }
                }
            }
            // clearMarks reads this count to stop offering redeals after two.
            pile.setDealCount(pile.getDealCount() + 1);

            return 1 + 2;
        }
    }
}

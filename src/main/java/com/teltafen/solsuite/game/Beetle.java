/*
 * Deals and runs a two-pack Spider-style board with ten working stacks (piles 0–9) and a stock
 * (pile 10) that is linked to all ten stacks. A SpiderMoveFinder over the same piles supplies
 * hints. In the deal, stacks 0, 3, 6 and 9 get five cards and the other six get four, which is 44
 * cards in all, and the rest go to the stock. After the base clearMarks runs, a completed
 * king-to-ace run of one suit is removed from the top of any working stack.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Beetle extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_ws_any_desc,
            R.string.help_ws_multi_move_suit,
            R.string.help_gen_empty_any_seq,
            R.string.help_ws_spider,
            R.string.help_stk_deal_ws
    };

    @Override
    public final void setupLayout() {
        int x;
        int y;
        GameOptions opts = GameActivity.settings;
        HelpLayout gs = state;
        boolean rh = 1 == opts.stockRight;

        // Tablets use a wider, shorter board than phones, because the stock sits beside the stacks
        // there instead of above them.
        opts.boardWidth = opts.isTablet ? 862 : 776;
        opts.boardHeight = opts.isTablet ? 492 : 603;

        gs.textIds = helpIds;

        // Working stacks
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.moveRule = 4;
            cpr.configure(9, 2, true);
            cpr.minSize = 2;
            for (int i = 0; i < 10; i++) {
                // On a tablet with the stock on the left, the stacks shift right by 92 so the
                // stock can sit at x 6. For example, stack 1 lands at 77 + 92 = 169 instead of 83.
                x = 77 * i + (opts.isTablet && !rh ? 92 : 6);
                y = opts.isTablet ? 6 : 117;
                addPile(x, y, 5, 3, 12, cpr);
            }

            // Stock, dealing onto every working stack
            cpr = c_2.j(R.string.help_lbl_working_stacks, 0, 9, gs);
            cpr.minSize = 5;
            for (int i = 0; i < 10; i++) {
                // Linking all ten stacks makes a stock deal drop onto every working stack.
                cpr.addLinkedPile(piles.get(i));
            }
            // Tablets place the stock at the left or right edge, depending on the setting. Phones
            // center it at the top, above stacks that start at y 117.
            x = opts.isTablet ? rh ? 776 : 6 : 343;
            y = opts.isTablet ? 150 : 6;
            addPile(x, y, 2, 2, 3, cpr);
        }

        // Stock
        gs.addLabel(new HelpLabel(R.string.help_lbl_stock, 10, 10));

        moveFinder = new SpiderMoveFinder(piles, 10, true, false);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deal = createDecks(2);
        // Dealing Working stacks
        for (int i = 0; i < 10; i++) {
            // Indices 0, 3, 6 and 9 get five cards each and the other six get four, which gives 20
            // + 24 = 44 cards.
            int numToDeal = (0 == (i % 3)) ? 5 : 4;
            deal.moveCards(piles.get(i), numToDeal, 1, false);
        }

        // remaining cards deal to stock
        deal.moveCards(piles.get(10), deal.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCount) {
        super.clearMarks(dealCount);
        // remove suit sequences from working spaces
        for (int i = 0; i < 10; i++) {
            CardPile withDraw = piles.get(i);
            int ws_size = withDraw.getSize();
            // 13 or more cards
            if (ws_size >= 13) {
                // the top 13 cards must run king down to ace in one suit, all face up
                boolean all_seq = true;
                // The suit comes from the top card, and every one of the 13 cards is compared with
                // it.
                int test_suit = withDraw.getTopCard().suit;
                // The expected value is ws_size − k, so it counts down from 13 at the deepest card
                // of the run to 1 at the top. For example, with 15 cards, k runs from 2 to 14: the
                // card at 2 must be a king and the card at 14 an ace.
                for (int k = ws_size - 13; k < ws_size; k++) {
                    Card tc = withDraw.getCard(k);
                    if ((tc.value != (ws_size - k))
                            || (tc.suit != test_suit)
                            || (tc.faceDown)) {
                        all_seq = false;
                    }
                }

                if (all_seq) {
                    // Only the 13 cards of the run are removed, and any cards below them stay.
                    withDraw.removeCards(13);
                }
            }
        }
    }
}

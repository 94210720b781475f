/*
 * Sets up and deals a board in the Spider style. There are seven working stacks at indices 0-6 and
 * a stock at index 7 that is linked to all of them. Hints come from SpiderMoveFinder rather than
 * HintFinder. The clearMarks override runs the base step first, then removes any complete one-suit
 * run from the top of each stack.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class WillOTheWisp extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_ws_any_desc,
            R.string.help_ws_multi_move_suit,
            R.string.help_gen_empty_any_seq,
            R.string.help_ws_spider,
            R.string.help_stk_deal_ws,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean stockRight = options.stockRight == 1;

        int boardWidth = isTablet ? 631 : 545;
        int boardHeight = isTablet ? 492 : 603;

        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;

        state.textIds = helpTextIds;

        LinkedPiles pa = new LinkedPiles();

        pa.moveRule = 4;
        pa.configure(9, 2, true);
        pa.minSize = 2;

        for (int i = 0; i < 7; ++i)
            addPile((isTablet && !stockRight ? 92 : 6) + i * 77, isTablet ? 6 : 117, 5, 3, 12, pa);

        // This rule object is for the stock. Linking all seven stacks needs them to exist already
        // at indices 0-6, which is why the stock is added last.
        LinkedPiles p2 = c_2.j(R.string.help_lbl_working_stacks, 0, 6, state);

        p2.minSize = 5;

        for (int i = 0; i < 7; ++i)
            p2.addLinkedPile(piles.get(i));

        addPile(isTablet ? (stockRight ? 545 : 6) : 237, isTablet ? 150 : 117, 2, 2, 3, p2);

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 7, 7));

        moveFinder = new SpiderMoveFinder(piles, 7, true, false);
    }

    @Override
    public final void dealInitialCards() {
        CardPile reserve = createFullDeck();

        // Each stack gets three cards, 21 in all, and the stock at index 7 receives the rest.
        for (int i = 0; i < 7; ++i) {
            CardPile p = piles.get(i);

            reserve.moveCards(p, 2, 1, true);
            reserve.moveCards(p, 1, 1, false);
        }

        CardPile p = piles.get(7);
        reserve.moveCards(p, reserve.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int minSequenceSize) {
        super.clearMarks(minSequenceSize);

        // Remove a face-up King-to-Ace run of one suit from the top of each working stack.
        for (int i = 0; i < 7; ++i) {
            CardPile p = piles.get(i);

            int c = p.getSize();

            // A stack with fewer than 13 cards cannot hold a full run, and skipping it also keeps
            // c - 13 from going negative.
            if (c < 13)
                continue;

            int suit = p.getTopCard().suit;

            // The loop walks the top 13 cards from the deepest up and expects value c - j at each
            // step. Example: with c = 20, j runs from 7 to 19 and the expected values run from 13
            // down to 1, all face up and in the top card's suit.
            for (int j = c - 13; j < c; ++j) {
                if (p.getCard(j).value != c - j || p.getCard(j).suit != suit || p.getCard(j).faceDown) {
                    // suit is reused as a failure mark, so the test after the loop needs no
                    // separate flag.
                    suit = -1;
                    break;
                }
            }

            if (suit != -1)
                p.removeCards(13);
        }
    }
}

/*
 * Deals and runs a Bisley board with four foundations (piles 0–3), four reserve piles (4–7) and
 * thirteen working stacks (8–20). A HintFinder covers all of these piles. The deal places four ace
 * cards directly on the foundations. It then deals three cards to each of the first four working
 * stacks and four to each of the other nine, which is 48 cards and 52 together with the aces. The
 * reserve piles receive nothing in the deal.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Bisley extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_res_king_to_ace,
            R.string.help_res_move_fnd_ws,
            R.string.help_ws_suit_adj,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card
    };

    /**
     * Each entry is the first argument of the ace card built for the foundation at the same index.
     */
    public static final int[] foundationOrder = {3, 1, 2, 4};

    @Override
    public final void setupLayout() {
        int x;
        GameOptions opts = GameActivity.settings;
        HelpLayout gs = state;

        boolean big = opts.isTablet;
        // Any setting of 1 or above mirrors the layout, unlike the equality test used elsewhere.
        boolean mirror = opts.stockRight >= 1;

        opts.boardWidth = 1007;
        opts.boardHeight = (big ? 4 : 6) * 96 + 42;

        gs.textIds = helpIds;

        // Foundation
        {
            LinkedPiles cpr = c_2.k(3, 3, false);
            cpr.checkedOnce = true;
            cpr.sizeLimit = 13;
            for (int i = 0; i < 4; i++) {
                // The foundations and the reserves swap their x bases, 107 and 581, so mirroring
                // exchanges their sides.
                x = i * 83 + (mirror ? 107 : 581);
                addPile(x, 6, 7, 2, 3, cpr);
            }

            // Reserve
            cpr = c_2.j(R.string.help_lbl_foundations, 0, 3, gs);
            cpr.moveRule = 3;
            cpr.configure(4, 4, false);
            for (int i = 0; i < 4; i++) {
                x = i * 83 + (mirror ? 581 : 107);
                addPile(x, 6, 5, 2, 3, cpr);
            }
        }

        // Working stacks
        {
            LinkedPiles cpr = c_2.j(R.string.help_lbl_reserve, 4, 7, gs);
            cpr.moveRule = 3;
            cpr.configure(5, 2, false);
            for (int i = 0; i < 13; i++) {
                x = 6 + 77 * i;
                // The working stacks are placed at x 6, 83 and so on, 77 apart, and become piles
                // 8–20.
                addPile(x, 126, 5, 3, big ? 6 : 12, cpr);
            }
        }

        gs.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 20));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        int i;
        CardPile pile = buildDeck(2, 13);
        // aces start on the foundations
        for (i = 0; i < 4; i++) {
            // The aces are built here rather than taken from pile, so the deal below only handles
            // the working stacks.
            piles.get(i).addCard(new Card(foundationOrder[i], 1, false));
        }
        for (i = 0; i < 13; i++) {
            // Stacks 0–3 get three cards and the rest get four: 4 × 3 + 9 × 4 = 48.
            int num_cards = (i < 4) ? 3 : 4;
            pile.moveCards(piles.get(i + 8), num_cards, 1, false);
        }
    }
}

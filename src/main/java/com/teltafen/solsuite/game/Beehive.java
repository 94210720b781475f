/*
 * Deals and runs a Beehive board in which six working stacks accept a card only onto an empty
 * stack or onto a top card of the same value. The piles get their indices in the order setupLayout
 * adds them: working stacks 0–5, reserve 6, waste 7 and stock 8. Both the stock's link to pile 7
 * and dealInitialCards depend on that order. After the base clearMarks runs, any working stack
 * holding four or more cards loses its top four, which completes a set of one value.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Beehive extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_ws_beehive,
            R.string.help_gen_empty_any_card,
            R.string.help_res_begin_10,
            R.string.help_res_move_ws,
            R.string.help_stk_turn_3,
            R.string.help_stk_redeal_many
    };

    /**
     * Adds a value test to the base drop test. On a non-empty pile, the card at tail must match
     * the pile's top card in value, or the drop is refused. Empty piles and matching cards go on
     * to LinkedPiles.canDropOnto for its remaining checks.
     */
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile caller, CardPile pile, int tail, int head, int dropCount) {
            Card move = caller.getCard(tail);
            // only cards of the same value go together
            if (pile.getSize() > 0 && move.value != pile.getTopCard().value) {
                return false;
            }

            return super.canDropOnto(caller, pile, tail, head, dropCount);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions opts = GameActivity.settings;
        HelpLayout gs = state;

        boolean rh = 1 == opts.stockRight;

        opts.boardWidth = 468;
        opts.boardHeight = 237;

        gs.textIds = helpIds;

        // Working stacks
        {
            // One rules object is shared by all six working stacks.
            LinkedPiles cpr = new WorkingRules();
            cpr.moveRule = 3;
            cpr.configure(2, 2, true);
            cpr.checkedOnce = true;
            for (int s = 0; s < 6; s++) {
                // The stockRight setting picks between two formulas. For the left-hand layout, s =
                // 0, 1, 2 give x = 462 − 249 = 213, then 296, then 379, and s % 3 repeats those
                // columns for the second row.
                int x = rh ? c_2.f(s, 3, 83, 6) : 462 - (3 - s % 3) * 83;
                int y = AppHelpers.rowPosition(s, 3, 108, 6);
                // These become piles 0–5, the indices that dealInitialCards and clearMarks loop
                // over.
                addPile(x, y, 5, 2, 3, cpr);
            }

            // Reserve
            cpr = c_2.j(R.string.help_lbl_working_stacks_v, 0, 5, gs);
            cpr.moveRule = 3;
            {
                int x = rh ? 335 : 77;
                // The reserve is pile 6, and it receives ten cards in the deal.
                addPile(x, 6, 5, 2, 3, cpr);
            }
        }

        // Waste
        {
            LinkedPiles cpr = c_2.j(R.string.help_lbl_reserve, 6, 6, gs);
            cpr.moveRule = 3;
            {
                int x = rh ? 269 : 92;
                // The waste is pile 7, which the stock below links to.
                addPile(x, 135, 5, 5, 2, cpr);
            }
        }

        // Stock
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.minSize = 7;
            // Links the stock to pile 7, so it depends on the waste having been added just before.
            cpr.addLinkedPile(piles.get(7));
            {
                int x = rh ? 382 : 6;
                addPile(x, 126, 3, 2, 3, cpr);
            }
        }

        c_2.o(R.string.help_lbl_stock, 7, 8, gs);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deal = createFullDeck();
        // Dealing Working stacks
        for (int i = 0; i < 6; i++) {
            // Each working stack starts with one card, so each holds a single value from the
            // start.
            deal.moveCards(piles.get(i), 1, 1, false);
        }
        // Dealing Reserve
        deal.moveCards(piles.get(6), 10, 1, false);

        // remaining cards deal to stock
        deal.moveCards(piles.get(8), deal.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int dealCount) {
        super.clearMarks(dealCount);
        // a working stack holding four cards of one value is complete
        for (int i = 0; i < 6; i++) {
            CardPile withDraw = piles.get(i);
            // Only the size is tested, because the same-value drop rule already keeps every card
            // on a stack at one value.
            if (withDraw.getSize() >= 4) {
                withDraw.removeCards(4);
            }
        }
    }
}

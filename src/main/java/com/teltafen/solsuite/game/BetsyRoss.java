/*
 * Deals and runs a Betsy Ross board with four foundations (piles 0–3), four indicator piles (4–7),
 * a waste (8) and a stock (9). The stock is linked to the waste. In the deal, the first ace, two,
 * three and four go face up to the indicators, and the first two, four, six and eight after that
 * start foundations 0–3. Foundation i then builds up in steps of i + 1 modulo 13. In clearMarks,
 * the stock's base number depends on its deal count, and a foundation that reaches twelve cards
 * takes the card from its indicator pile as its thirteenth.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class BetsyRoss extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_calculation,
            R.string.help_fnd_betsy_ross,
            R.string.help_fnd_interregnum_2,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_twice
    };

    /**
     * Foundation drop rule. Drops are refused once a pile holds 13 cards. Otherwise the moved card
     * must be exactly index + 1 above the top card, with the king counting as 0 so the sequence
     * wraps.
     */
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile caller, CardPile pile, int tail, int head, int dropCount) {
            // cap at 13 cards
            if (pile.getSize() < 13) {
                Card move = caller.getCard(tail);
                Card pile_top_card = pile.getTopCard();
                // foundation n builds up in steps of n + 1, wrapping past the king
                int index = BetsyRoss.this.piles.indexOf(pile);
                // For foundation 1 (step 2) with a queen on top, (12 + 2) % 13 = 1, so an ace is
                // next. With a jack on top, (11 + 2) % 13 = 0, which is matched by a king because
                // 13 % 13 = 0.
                if (move.value % 13 == (pile_top_card.value + index + 1) % 13) {
                    return super.canDropOnto(caller, pile, tail, head, dropCount);
                }
            }

            return false;
        }
    }

    @Override
    public final void setupLayout() {
        int x;
        GameOptions opts = GameActivity.settings;
        HelpLayout gs = state;
        boolean rh = 1 == opts.stockRight;

        opts.boardWidth = 338;
        opts.boardHeight = 336;

        gs.textIds = helpIds;

        // Foundation
        {
            LinkedPiles cpr = new FoundationRules();
            cpr.configure(2, 2, false);
            cpr.checkedOnce = true;
            cpr.sizeLimit = 13;
            for (int i = 0; i < 4; i++) {
                x = i * 83 + 6;
                addPile(x, 108, 4, 2, 3, cpr);
            }

            // Indicators
            cpr = c_2.j(R.string.help_lbl_foundations, 0, 3, gs);
            for (int i = 0; i < 4; i++) {
                x = i * 83 + 6;
                // The indicators become piles 4–7 and hold the ace through four.
                addPile(x, 6, 1, 1, 0, cpr);
            }
        }

        // Waste
        {
            LinkedPiles cpr = c_2.j(R.string.help_lbl_indicators, 4, 7, gs);
            cpr.moveRule = 3;
            x = rh ? 83 * 1 + 6 : 83 * 2 + 6;
            // The waste is pile 8, and it ends up opposite the stock under either setting.
            addPile(x, 225, 5, 2, 3, cpr);
        }

        // Stock
        {
            LinkedPiles cpr = new LinkedPiles();
            cpr.minSize = 5;
            cpr.addLinkedPile(piles.get(8));
            x = rh ? 83 * 2 + 6 : 83 * 1 + 6;
            addPile(x, 225, 3, 2, 3, cpr);
        }

        c_2.o(R.string.help_lbl_stock, 8, 9, gs);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deal = createFullDeck();
        // Pile 9 is the stock, and it receives every card that is not placed on an indicator or a
        // foundation, in deck order.
        CardPile cp = piles.get(9);
        for (int i = 0; i < deal.getSize(); i++) {
            Card card = deal.getCard(i);
            // first ace to four go to the indicators
            if (card.value <= 4) {
                int target = 3 + card.value;
                // Only the first copy of each value fills its indicator, and later copies fall
                // through.
                if (piles.get(target).getSize() == 0) {
                    card.faceDown = false;
                    piles.get(target).addCard(card);
                    continue;
                }
            }
            // first two, four, six and eight start the foundations
            if (card.value <= 8 && (0 == card.value % 2)) {
                // Maps a two, four, six or eight to foundation 0, 1, 2 or 3.
                int target = card.value / 2 - 1;
                if (piles.get(target).getSize() == 0) {
                    card.faceDown = false;
                    piles.get(target).addCard(card);
                    continue;
                }
            }
            cp.addCard(card);
        }
    }

    @Override
    public final void clearMarks(int dealCount) {
        super.clearMarks(dealCount);
        CardPile cp = piles.get(9);
        // The base number is 3 while the stock's deal count is 0 or 1, and 2 after that.
        cp.setBaseNum((cp.getDealCount() < 2) ? 3 : 2);

        // a foundation holding twelve cards takes its indicator card
        for (int i = 0; i < 4; i++) {
            // Foundation 0 runs from two to king, which is twelve cards, and then needs an ace,
            // the card held by pile 4. Likewise, foundation i's final card is pile 4 + i's value i
            // + 1.
            if (piles.get(i).getSize() == 12) {
                piles.get(4 + i).moveCards(piles.get(i), 1, 1, false);
            }
        }
    }
}

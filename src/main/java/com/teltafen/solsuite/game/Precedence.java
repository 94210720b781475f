/*
 * Runs a two-pack game with eight foundations (piles 0–7), pile 8 and a stock (pile 9) linked to
 * it. Foundation i must be started with rank 13−i, and only after foundation i−1 has been started.
 * Each foundation then builds down one rank at a time, wrapping from ace to king, up to 13 cards.
 * clearMarks refreshes the base images of the stock and foundations to match this state.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Precedence extends SolitaireBoard {

    public static final int[] helpIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_precedence,
        R.string.help_gen_wrap_king,
        R.string.help_fnd_precedence_2,
        R.string.help_stk_turn_1,
        R.string.help_stk_redeal_twice,
    };

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int startIndex, int numCards, int destRule) {
            // Drops are refused outright once a foundation holds 13 cards; otherwise the rank
            // checks below run before the inherited checks.
            int pileSize = to.getSize();
            int value;
            if (pileSize < 13) {
                value = from.getCard(startIndex).value; 
                if (pileSize == 0) {
                    int i = piles.indexOf(to);
                    // Example: foundation 3 accepts only a 10, and only if foundation 2 already
                    // holds a card; foundation 0 accepts only a king.
                    if (i > 0 && piles.get(i - 1).getSize() == 0 || value != 13 - i) {
                        return false;
                    }
                }
                else if ((value + 1) % 13 != to.getTopCard().value % 13) {
                    return false;
                }
                return super.canDropOnto(from, to, startIndex, numCards, destRule);
            }
            return false;
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = buildDeck(13, 13);
        // One card from the first deck built goes straight to foundation 0 before the rest are
        // gathered into the stock.
        stock.moveCards(piles.get(0), 1, 1, false);
        buildDeck(13, 13).moveCards(stock, 4, 1, false);
        buildDeck(1, 12).moveCards(stock, 48, 1, false);
        buildDeck(1, 12).moveCards(stock, 48, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);
        // All gathered cards go to pile 9.
        stock.moveCards(piles.get(9), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int newState) {
        super.clearMarks(newState);

        // The stock's base depends on how often it has been dealt.
        CardPile pile = piles.get(9);
        // The stock shows base 3 until it has been dealt twice, then base 2.
        pile.setBaseNum((pile.getDealCount() < 2) ? 3 : 2);

        // A foundation after an empty one shows a different base.
        for (int i = 0; i < 8; i++) {
            // Example: foundation 3 gets base 4 if foundation 2 is empty, otherwise 19−3 = 16.
            // Foundation 0 always gets 19.
            int baseNum = i != 0 && piles.get(i - 1).getSize() <= 0 ? 4 : 19 - i;
            pile = piles.get(i);
            pile.setBaseNum(baseNum);
        }
    }

    @Override
    public final void setupLayout() {
        boolean rightStock = (GameActivity.settings.stockRight == 1);

        GameActivity.settings.boardWidth = 670;
        GameActivity.settings.boardHeight = 228;
        state.textIds = helpIds;

        LinkedPiles linked = new FoundationRules();
        linked.configure(2, 2, false);
        linked.checkedOnce = true;
        // Matches the pileSize < 13 test in canDropOnto.
        linked.sizeLimit = 13;
        for (int i = 0; i < 8; i += 1) {
            addPile(i * 83 + 6, 6, 4, 2, 3, linked);
        }

        linked = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        linked.moveRule = 3;
        // Pile 8.
        addPile(rightStock ? 256 : 342, 126, 5, 2, 3, linked);

        linked = new LinkedPiles();
        linked.minSize = 5;
        linked.addLinkedPile(piles.get(8));
        // Pile 9, linked to pile 8.
        addPile(rightStock ? 342 : 256, 126, 3, 2, 3, linked);

        c_2.o(R.string.help_lbl_stock, 8, 9, state);
    }

}

/*
 * Sets up a four-foundation board fed from a short deck: foundations at piles 0–3, one work pile
 * under each at 4–7, and a stock at 8 linked to all four work piles. Each foundation holds seven
 * cards, a value-1 card first and then values 7 through 12, and FoundationRules ties each
 * foundation to the work pile four places after it. The stock's applyLinkedMoves deals across the
 * work piles and skips columns whose foundation is complete. clearMarks marks the foundations in
 * the order the value-1 cards must fill them.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Amazons extends SolitaireBoard {

    public static final int topics[] = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_amazons,

            R.string.help_rules,
            R.string.help_fnd_amazons,
            R.string.help_fnd_amazons_2,
            R.string.help_fnd_amazons_3,
            R.string.help_fnd_amazons_4,
            R.string.help_stk_deal_ws,
            R.string.help_stk_amazons,
            R.string.help_ws_no_move,
            R.string.help_stk_redeal_many
    };

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile sender, CardPile target, int index, int count, int max) {
            Card c1 = sender.getCard(index);

            // A value-1 card may go only to the first empty foundation, scanning 0 to 3. If all
            // four hold cards, the loop stops at 4, which is a work pile, so no foundation matches
            // and the drop fails.
            if (c1.value == 1) { //allow Ace to go up
                int i = 0;
                for (; i < 4; i++)
                    if (piles.get(i).getSize() <= 0) break;
                if (target != piles.get(i)) return false;
            } else {
                // Other cards must come from the work pile directly under the target, so
                // foundation 0 takes from pile 4 and so on. A card of value 12 is exempt and may
                // come from any pile.
                if ((c1.value != 12) &&
                        piles.indexOf(sender) != (piles.indexOf(target) + 4))
                    return false;

                // The value needed is the foundation size plus 6: over a lone value-1 card (size
                // 1) the next card must be 7, and with six cards a 12 fills the pile to its limit
                // of 7. A null top card, meaning an empty foundation, rejects every card that is
                // not value 1.
                Card c2 = target.getTopCard();
                //ace is lowest card
                if (c2 == null || c1.suit != c2.suit || c1.value != (target.getSize() + 6))
                    return false;
            }
            return super.canDropOnto(sender, target, index, count, max);
        }
    }

    public class StockRules extends LinkedPiles {

        @Override
        public final int applyLinkedMoves(CardPile pile, int done, int total) {
            if (done == 0 || pile.getSize() <= 0)
                return (pile.getSize() > 0 ? 1 : super.applyLinkedMoves(pile, done, total));

            boolean ok = false;
            for (int i = 0; i < 4; i++) {
                if (pile.getSize() != 0 && piles.get(i).getSize() != 7) {
                    pile.moveCards(piles.get(i + 4), 1, 2, false);
                    ok = true;
                }
            }
            return (ok ? 3 : 1);
        }
    }

    @Override
    public final void setupLayout() {
        boolean skip = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 460;
        GameActivity.settings.boardHeight = 411;
        state.textIds = topics;

        LinkedPiles growPiles;

        //foundations
        growPiles = new FoundationRules();
        growPiles.configure(2, 3, false);
        growPiles.checkedOnce = true;
        growPiles.sizeLimit = 7;
        for (int i = 0; i < 4; i++)
            addPile(skip ? (12 + i * 83) : c_2.w(4, i, 83, 454), 6, 4, 2, 3, growPiles);

        growPiles = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        growPiles.moveRule = 3;
        for (int i = 0; i < 4; i++)
            addPile(skip ? (12 + i * 83) : c_2.w(4, i, 83, 454), 117, 5, 4, 6, growPiles);

        //work piles
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 7));

        //stock
        growPiles = new StockRules();
        growPiles.minSize = 5;
        for (int i = 4; i < 8; i++) growPiles.addLinkedPile(piles.get(i));
        addPile(skip ? 368 : 12, 117, 3, 2, 3, growPiles);
        c_2.o(R.string.help_lbl_stock, 8, 8, state);

    }

    @Override
    public final void dealInitialCards() {
        // Four extra cards, built with i from 1 to 4, join the cards from buildDeck(7, 12). The
        // whole pile is then moved onto itself with mode 3 before dealing.
        CardPile pile = buildDeck(7, 12);
        int i;
        for (i = 1; i <= 4; i++) {
            pile.addCard(new Card(i, 1, true));
        }
        pile.moveCards(pile, pile.getSize(), 3, true);


        // Each work pile gets one card, and the rest become the stock at pile 8.
        for (i = 0; i < 4; i++) {
            pile.moveCards(piles.get(i + 4), 1, 1, false);
        }
        pile.moveCards(piles.get(8), pile.getSize() /*stock*/, 1, true);
    }

    @Override
    public final void clearMarks(int which) {
        super.clearMarks(which);
        for (int i = 0; i < 4; i++) {
            CardPile pile = piles.get(i);
            // Foundation i gets base number 7 only when it is foundation 0 or the foundation
            // before it already holds cards; otherwise it gets 4. This follows the fill order that
            // FoundationRules enforces for value-1 cards.
            pile.setBaseNum((i == 0 || piles.get(i - 1).getSize() > 0) ? 7 : 4);
        }
    }
}

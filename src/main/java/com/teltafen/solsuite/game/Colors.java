/*
 * Sets up a one-deck game on 12 piles. Piles 0-3 are foundations, pile 4 is fed from pile 5, and
 * pile 5 holds the whole deck at the start. Piles 6-11 accept cards only from pile 4. A foundation
 * at index k must start with a card of value k + 2, and its colour group is tied to the groups of
 * the other started foundations. Each foundation then builds upward in one group, wrapping from
 * king to ace, up to 13 cards.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;

public class Colors extends SolitaireBoard {

    public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules, R.string.help_fnd_colors, R.string.help_fnd_colors_2, R.string.help_gen_wrap_king, R.string.help_ws_from_stock, R.string.help_ws_no_move, R.string.help_stk_turn_1_only, R.string.help_stk_redeal_none};

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            Card card = cardPile.getCard(i);
            if (cardPile2.getSize() == 0) {
                int index = Colors.this.piles.indexOf(cardPile2);
                // Pile 0 starts with a 2, pile 1 with a 3, pile 2 with a 4 and pile 3 with a 5.
                if (card.value != index + 2) {
                    return false;
                }
                // Foundations an even distance apart must share a colour group, odd distance must differ
                for (int i4 = 0; i4 < 4; i4++) {
                    CardPile pile = (CardPile) Colors.this.piles.get(i4);
                    if (pile.getSize() != 0) {
                        boolean sameGroup = false;
                        // Example: if pile 0 starts with a 2 of group G, a 3 starting pile 1
                        // (distance 1) must be outside G, and a 4 starting pile 2 (distance 2)
                        // must be in G; the target itself is empty, so the loop skips it.
                        if (Math.abs(i4 - index) % 2 == 0) {
                            sameGroup = true;
                        }
                        if ((card.getGroup() == pile.getCard(0).getGroup()) != sameGroup) {
                            return false;
                        }
                    }
                }
            } else {
                if (cardPile2.getSize() >= 13) {
                    return false;
                }
                Card topCard = cardPile2.getTopCard();
                // The modulo lets the sequence wrap: on a king (13), (13 + 1) % 13 = 1 accepts an
                // ace, and on a queen, 13 % 13 = 0 matches (12 + 1) % 13 = 0, so a king follows.
                if (card.value % 13 != (topCard.value + 1) % 13 || card.getGroup() != topCard.getGroup()) {
                    return false;
                }
            }
            return super.canDropOnto(cardPile, cardPile2, i, i2, i3);
        }
    }

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            // Only pile 4 may feed piles 6-11.
            if (cardPile != Colors.this.piles.get(4)) {
                return false;
            }
            return super.canDropOnto(cardPile, cardPile2, i, i2, i3);
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        // The entire deck starts on pile 5; nothing is dealt elsewhere.
        stock.moveCards(piles.get(5), stock.getSize(), 1, true);
    }

    @Override
    public final void setupLayout() {
        boolean stockRight = GameActivity.settings.stockRight == 1;
        GameActivity.settings.boardWidth = 522;
        GameActivity.settings.boardHeight = 619;
        this.state.textIds = HELP_IDS;
        FoundationRules foundationRules = new FoundationRules();
        foundationRules.configure(2, 2, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;
        for (int i = 0; i < 4; i++) {
            // Foundations sit 83 apart from x = 12 with stockRight on, or from x = 187 with it
            // off.
            addPile((stockRight ? 12 : 187) + (i * 83), 6, i + 8, 2, 3, foundationRules);
        }
        LinkedPiles wasteRules = c_2.j(R.string.help_lbl_foundations, 0, 3, this.state);
        wasteRules.moveRule = 3;
        addPile(stockRight ? 350 : 92, 15, 5, 2, 0, wasteRules);
        // Rule object for pile 5, linked to pile 4, the pile it feeds.
        LinkedPiles linkedPiles = new LinkedPiles();
        linkedPiles.minSize = 3;
        linkedPiles.addLinkedPile(this.piles.get(4));
        addPile(stockRight ? 436 : 6, 6, 2, 2, 3, linkedPiles);
        this.state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));
        WorkingRules workingRules = new WorkingRules();
        workingRules.moveRule = 3;
        workingRules.configure(2, 2, false);
        for (int i2 = 0; i2 < 6; i2++) {
            // Six columns from x = 18 to x = 433, each 83 apart.
            addPile((i2 * 83) + 18, 127, 5, 3, 12, workingRules);
        }
        c_2.o(R.string.help_lbl_working_stacks_v, 6, 11, this.state);
    }
}

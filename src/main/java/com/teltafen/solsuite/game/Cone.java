/*
 * Sets up a two-deck game on 15 piles. Piles 0-3 are foundations, each holding up to 26 cards.
 * Piles 4-10 are dealt in a cone of 1, 2, 3, 4, 3, 2, 1 cards. Piles 11-13 are fed by the stock,
 * and pile 14 holds the remaining cards. Foundations build upward in suit and wrap from king to
 * ace, while piles 4-10 build downward in alternating groups, also with wrap. StockRules deals one
 * card to each of piles 4-10 while more than four cards remain, and otherwise deals to piles
 * 11-13. CustomCompleter refuses to move when hasSparePile() is false.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;

import java.util.ArrayList;

public class Cone extends SolitaireBoard {

    public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_cone, R.string.help_ws_alt_color_desc, R.string.help_gen_wrap_ace, R.string.help_ws_multi_move, R.string.help_gen_empty_any_seq, R.string.help_stk_deal_ws, R.string.help_stk_cone};

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            // A pile of 26 cards (ace to king twice) refuses any further card.
            if (cardPile2.getSize() < 26) {
                Card card = cardPile.getCard(i);
                Card topCard = cardPile2.getTopCard();
                if (topCard == null) {
                    if (card.value != 1) {
                        return false;
                    }
                    // A new foundation takes only an ace, and only if no other foundation shows a
                    // top card of that suit; the target itself has no top card, so it never
                    // blocks.
                    for (int i4 = 0; i4 < 4; i4++) {
                        Card topCard2 = ((CardPile) Cone.this.piles.get(i4)).getTopCard();
                        if (topCard2 != null && topCard2.suit == card.suit) {
                            return false;
                        }
                    }
                } else if (card.suit != topCard.suit || card.value % 13 != (topCard.value + 1) % 13) {
                    return false;
                }
                return super.canDropOnto(cardPile, cardPile2, i, i2, i3);
            }
            return false;
        }
    }

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            Card card = cardPile.getCard(i);
            if (cardPile2.getSize() > 0) {
                Card topCard = cardPile2.getTopCard();
                // Downward build with wrap: a card goes on a top card one higher, so on an ace (1)
                // a king fits, because (13 + 1) % 13 = 1; an empty target skips this check.
                if ((card.value + 1) % 13 != topCard.value % 13 || card.getGroup() == topCard.getGroup()) {
                    return false;
                }
            }
            return super.canDropOnto(cardPile, cardPile2, i, i2, i3);
        }

        @Override
        public final boolean canMoveSequence(CardPile cardPile, int i, int i2) {
            // Every adjacent pair in the i2 cards from index i must obey the same rule as a drop;
            // the base check is not consulted, so a run of one card always passes.
            for (int i3 = 0; i3 < i2 - 1; i3++) {
                Card card = cardPile.getCard(i3 + i);
                Card card2 = cardPile.getCard(i3 + i + 1);
                if ((card2.value + 1) % 13 != card.value % 13 || card2.getGroup() == card.getGroup()) {
                    return false;
                }
            }
            return true;
        }
    }

    public class StockRules extends LinkedPiles {

        @Override
        public final boolean canMoveSequence(CardPile cardPile, int i, int i2) {
            // Only a face-up card may be taken from the stock.
            return !cardPile.getCard(i).faceDown;
        }

        @Override
        public final int applyLinkedMoves(CardPile cardPile, int i, int i2) {
            // With one card or none left, nothing is dealt and 1 is returned.
            if (cardPile.getSize() <= 1) {
                return 1;
            }
            // More than four cards puts one on each of piles 4-10; with 11 cards, seven are dealt
            // and four remain, so the next deal goes to piles 11-13 and the last card is moved
            // onto the stock itself.
            if (cardPile.getSize() > 4) {
                for (int i3 = 0; i3 < 7; i3++) {
                    cardPile.moveCards((CardPile) Cone.this.piles.get(i3 + 4), 1, 1, false);
                }
            } else {
                for (int i4 = 0; i4 < 3; i4++) {
                    cardPile.moveCards((CardPile) Cone.this.piles.get(i4 + 11), 1, 1, false);
                }
                cardPile.moveCards(cardPile, 1, 1, false);
            }
            return 3;
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createDecks(2);
        for (int i = 0; i < 7; i++) {
            // Math.min(i + 1, 7 - i) gives 1, 2, 3, 4, 3, 2, 1 cards, 16 in all.
            stock.moveCards(piles.get(i + 4), Math.min(i + 1, 7 - i), 1, false);
        }
        stock.moveCards(piles.get(14), stock.getSize(), 1, true);
    }

    @Override
    public final void setupLayout() {
        boolean tablet = GameActivity.settings.isTablet;
        boolean stockRight = GameActivity.settings.stockRight == 1;
        GameActivity.settings.boardWidth = 735;
        // The board is 492 high on tablets and 684 otherwise.
        GameActivity.settings.boardHeight = (tablet ? 5 : 7) * 96 + 12;
        this.state.textIds = HELP_IDS;
        FoundationRules foundationRules = new FoundationRules();
        foundationRules.configure(2, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 26;
        for (int i = 0; i < 4; i++) {
            // Four rows at y = 6, 117, 228 and 339, on the side opposite the stock.
            addPile(stockRight ? 6 : 649, (i * 111) + 6, 7, 2, 3, foundationRules);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
        WorkingRules workingRules = new WorkingRules();
        workingRules.moveRule = 2;
        workingRules.configure(2, 2, true);
        for (int i2 = 0; i2 < 7; i2++) {
            addPile(101 + (i2 * 77), 6, 5, 3, tablet ? 12 : 18, workingRules);
        }
        LinkedPiles reserveRules = c_2.j(R.string.help_lbl_working_stacks, 4, 10, this.state);
        reserveRules.moveRule = 3;
        for (int i3 = 0; i3 < 3; i3++) {
            // Three piles at y = 117, 228 and 339, under the stock in the same column.
            addPile(stockRight ? 649 : 6, ((i3 + 1) * 111) + 6, 0, 2, 3, reserveRules);
        }
        // Added last, so the stock is index 14, where dealInitialCards puts the leftover cards.
        addPile(stockRight ? 649 : 6, 6, 2, 2, 3, new StockRules());
        this.state.addLabel(new HelpLabel(R.string.help_lbl_stock, 14, 14));
        this.moveFinder = new CustomCompleter(this.piles, 1);
    }

    public class CustomCompleter extends HintFinder {
        @Override
        public final boolean canMove() {
            // A move is refused outright when hasSparePile() is false, before the base check runs.
            if (!hasSparePile()) {
                return false;
            }
            return super.canMove();
        }

        @Override
        public final int findStartRank() {
            return 1;
        }

        public CustomCompleter(ArrayList arrayList, int i) {
            super(arrayList, i);
        }
    }
}

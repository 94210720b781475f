/*
 * Lays out 13 piles, 12 round a circle and one in the centre, and lets a card onto a pile only
 * when its value equals that pile's index plus one. The centre pile, index 12, therefore takes
 * value 13. All 13 piles share one FoundationRules object, and every rule in it relies on
 * piles.indexOf to find the position. isPileComplete is the test that canMoveSequence,
 * applyLinkedMoves, matchesSizeLimit, refreshRules and clearMarks all share. When clearMarks runs
 * with argument 1 or 2, any pile whose face-up top card already matches its position has that card
 * moved to the bottom, and the card beneath it is turned face up.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;

import java.util.ArrayList;
import java.util.Iterator;

public class Clock extends SolitaireBoard {

    public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_clock, R.string.help_rules, R.string.help_fnd_clock, R.string.help_fnd_clock2, R.string.help_fnd_clock3};

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            // Only the card's value is checked: pile 0 takes aces, pile 3 takes fours, and so on
            // whatever the suit.
            return cardPile.getCard(i).value == Clock.this.piles.indexOf(cardPile2) + 1;
        }

        @Override
        public final boolean canMoveSequence(CardPile cardPile, int i, int i2) {
            // Only single cards may be moved.
            if (i2 != 1) {
                return false;
            }
            // A face-down top card or a finished pile cannot give up a card.
            if (cardPile.getTopCard().faceDown || Clock.this.isPileComplete(cardPile)) {
                return false;
            }
            return super.canMoveSequence(cardPile, i, i2);
        }

        @Override
        public final int applyLinkedMoves(CardPile cardPile, int i, int i2) {
            // Returns 3 only for a single-card move where the pile's top card is face up, matches
            // its position and the pile is not yet finished; every other case returns 1.
            if (i2 == 1) {
                Card topCard = cardPile.getTopCard();
                Clock clock = Clock.this;
                if (!topCard.faceDown && topCard.value == clock.piles.indexOf(cardPile) + 1 && !clock.isPileComplete(cardPile)) {
                    return 3;
                }
            }
            return 1;
        }

        @Override
        public final boolean matchesSizeLimit(CardPile cardPile) {
            return Clock.this.isPileComplete(cardPile);
        }
    }

    // True when every card in the pile is face up and matches the pile's clock position
    public final boolean isPileComplete(CardPile cardPile) {
        // An empty pile has nothing to fail the loop, so it counts as complete.
        int position = this.piles.indexOf(cardPile) + 1;
        for (int i = 0; i < cardPile.getSize(); i++) {
            Card card = cardPile.getCard(i);
            if (card.faceDown || card.value != position) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void refreshRules(int i) {
        super.refreshRules(i);
        boolean markDone = GameActivity.settings.markDone;
        for (int i2 = 0; i2 < 13; i2++) {
            CardPile pile = piles.get(i2);
            // A pile is marked only if the markDone setting is on and it holds exactly four
            // matching face-up cards; every other pile is reset to 0.
            pile.setMarkNum((markDone && pile.getSize() == 4 && isPileComplete(pile)) ? 1 : 0);
        }
    }

    @Override
    public final void clearMarks(int i) {
        super.clearMarks(i);
        if (i == 1 || i == 2) {
            for (int i2 = 0; i2 < 13; i2++) {
                CardPile pile = piles.get(i2);
                Card topCard = pile.getTopCard();
                // Trace for a pile [a, b, c, d] with d on top: the list becomes [d, a, b, c] and c
                // is turned face up, so the rebuilt pile has d at the bottom and c as the new top
                // card.
                if (!topCard.faceDown && topCard.value == i2 + 1 && !isPileComplete(pile)) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(topCard);
                    for (int i3 = 0; i3 < pile.getSize() - 1; i3++) {
                        arrayList.add(pile.getCard(i3));
                    }
                    pile.removeCards(pile.getSize());
                    ((Card) arrayList.get(arrayList.size() - 1)).faceDown = false;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        pile.addCard((Card) it.next());
                    }
                }
            }
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        for (int i = 0; i < 12; i++) {
            // Each outer pile gets four cards with the flag set to true; the centre pile gets
            // three that way and its last card with false, so it has the only card not dealt like
            // the rest.
            stock.moveCards(piles.get(i), 4, 1, true);
        }
        stock.moveCards(piles.get(12), 3, 1, true);
        stock.moveCards(piles.get(12), 1, 1, false);
    }

    @Override
    public final void setupLayout() {
        GameOptions gameOptions = GameActivity.settings;
        gameOptions.boardWidth = 525;
        gameOptions.boardHeight = 560;
        this.state.textIds = HELP_IDS;
        FoundationRules foundationRules = new FoundationRules();
        foundationRules.configure(2, 1, false);
        foundationRules.moveRule = 3;
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = -1;
        for (int i = 0; i < 12; i++) {
            // Positions step 30 degrees clockwise from the top: i = 2 (90 degrees) gives x = 227 +
            // 230 = 457, y = 232, then the shift below makes x = 442; i = 11 (360 degrees) gives x
            // = 227, y = 12.
            double degrees = (i + 1) * 30;
            double radians = Math.toRadians(degrees);
            double sin = 230.0d * Math.sin(radians);
            double cos = 220.0d * Math.cos(radians);
            int x = 227 + ((int) Math.round(sin));
            int y = 232 - ((int) Math.round(cos));
            // Piles 0-4 on the right move 15 left and piles 6-10 on the left move 15 right; piles
            // 5 and 11, at the bottom and top, keep their computed x.
            if (i >= 0 && i <= 4) {
                x -= 15;
            }
            if (i >= 6 && i <= 10) {
                x += 15;
            }
            addPile(x, y, i + 7, 2, 4, foundationRules);
        }
        // The centre pile is added last, so it is index 12 and takes value 13.
        addPile(227, 232, 19, 2, 4, foundationRules);
        c_2.o(R.string.help_lbl_clock, 2, 8, this.state);
    }
}

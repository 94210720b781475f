/*
 * Runs a game dealt from two full decks onto eight foundations, stock piles 8-9, reserve piles
 * 10-13, working piles 14-21 and an eighteen-pile pendant, piles 22-39. Every foundation opens
 * with the value of the card dealt to pile 0, then climbs by suit, wrapping from king to ace. The
 * rule subclasses test pile indices in the shared piles list, so the order in which setupLayout
 * adds piles decides which checks apply where. clearMarks gives all eight foundations one base
 * number taken from pile 0.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Pendant extends SolitaireBoard {

    public final static int[] helpStrings = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_then_suit_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_pendant,
            R.string.help_gen_empty_none,
            R.string.help_ws_pendant2,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_many,
    };

    public class ReserveRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int idx, int dx, int dy) {
            // Despite its name, dest holds the source pile's index. Reserve piles refuse cards
            // from reserve or working piles (10-21), so they take cards only from piles 0-9 or the
            // pendant.
            int dest = piles.indexOf(fromPile);
            if ((dest >= 10) && (dest <= 21)) {
                return false;
            }
            return super.canDropOnto(fromPile, toPile, idx, dx, dy);
        }
    }

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int idx, int dx, int dy) {
            // Working piles refuse anything from piles 10-39, which leaves piles 0-9 as their only
            // sources.
            int dest = piles.indexOf(fromPile);
            if ((dest >= 10) && (dest <= 39)) {
                return false;
            }
            return super.canDropOnto(fromPile, toPile, idx, dx, dy);
        }
    }

    public class PendantRules extends LinkedPiles {

        @Override
        public final boolean canMoveSequence(CardPile fromPile, int idx, int numCards) {
            // A card in the pendant may only be moved if ALL cards below it in the pendant are gone
            int n = piles.indexOf(fromPile);
            // Piles are compared by the screen y of their base, and the source is skipped by
            // index. Any nonempty pendant pile with a larger y than the source blocks the move.
            int top = fromPile.getBaseLocn().y;
            for (int i=22; i < 40; ++i) {
                CardPile pile = piles.get(i);
                if ((i != n) && (pile.getSize() != 0) && (pile.getBaseLocn().y > top)) {
                    return false;
                }
            }
            return super.canMoveSequence(fromPile, idx, numCards);
        }
    }

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile onPile,
                int idx, int dx, int dy) {

            if (onPile.getSize() == 0) {
                // An empty foundation only takes the value of pile 0's bottom card. dealInitialCards
                // places that card before play starts.
                if (fromPile.getCard(idx).value != piles.get(0).getCard(0).value) {
                    return false;
                }
            } else {
                // A foundation holding 13 cards takes nothing more.
                if (onPile.getSize() >= 13) {
                    return false;
                }
                Card card = fromPile.getCard(idx);
                Card t = onPile.getTopCard();
                // The % 13 wraps the sequence. On a king (13), (13 + 1) % 13 = 1, so an ace of the
                // same suit fits, and a king goes on a queen because 13 % 13 = 0 = (12 + 1) % 13.
                if ((card.value % 13 != (t.value + 1) % 13) ||
                        (card.suit != t.suit)) {
                    return false;
                }
            }
            return super.canDropOnto(fromPile, onPile, idx, dx, dy);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions pm = GameActivity.settings;
        boolean portrait = (pm.stockRight == 1);
        pm.boardWidth = 700;
        pm.boardHeight = 585;

        int dx = 0, dy = 0;
        state.textIds = helpStrings;

        LinkedPiles foundations = new FoundationRules();
        foundations.configure(2, 2, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;

        dx = 12;
        dy = 6;
        for (int i=0; i < 8; ++i) {
            // Eight foundations run across the top, 86 apart starting from x=12.
            addPile(dx + 86 * i, dy, 4, 2, 3, foundations);
        }

        foundations = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        foundations.moveRule = 3;

        dx = portrait ? 528 : 92;
        dy = 308;
        // This is pile 8. Pile 9, added next, is linked to it.
        addPile(dx, dy, 5, 2, 3, foundations);

        LinkedPiles reserve = new LinkedPiles();
        reserve.minSize = 5;
        reserve.addLinkedPile(piles.get(8));

        dx = portrait ? 614 : 6;
        dy = 308;
        addPile(dx, dy, 3, 2, 3, reserve);

        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

        // This rules object serves piles 10-13.
        LinkedPiles cardsLeft = new ReserveRules();
        cardsLeft.moveRule = 3;
        cardsLeft.configure(1, 2, false);

        dx = portrait ? 98 : 273;

        for (int i=0; i < 4; ++i) {
            // The term i % 2 * 258 alternates the x offset between 0 and 258 across the four
            // piles.
            addPile(dx + i % 2 * 258, AppHelpers.rowPosition(i, 2, 333, 129), 5, 1, 0, cardsLeft);
        }

        LinkedPiles tab = new WorkingRules();
        tab.moveRule = 3;
        tab.configure(1, 2, false);

        dx = portrait ? 12 : 187;

        for (int i=0; i < 8; ++i) {
            // These are piles 14-21, alternating between x offsets 0 and 430.
            addPile(dx + i % 2 * 430, AppHelpers.rowPosition(i, 2, 111, 129), 5, 1, 0, tab);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 14, 20));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 15, 21));

        tab = new PendantRules();
        tab.moveRule = 3;

        dx = portrait ? 184 : 359;

        for (int i=0; i < 18; ++i) {
            // These are piles 22-39. The term (i * 2) % 3 * 86 / 2 cycles the x offset through 0,
            // 86 and 43 for i = 0, 1, 2, then repeats. PendantRules compares the base y positions
            // set here.
            addPile(dx + (i * 2) % 3 * 86 / 2, AppHelpers.rowPosition(i * 2, 3, 30, 129), 1, 1, 0, tab);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_pendant, 33, 33));

        moveFinder = new HintFinder(piles, 1);
        moveFinder.fromIndex = 24;
        moveFinder.toIndex = 39;
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();
        // The 52 cards of a second full deck join the first.
        createFullDeck().moveCards(pile, 52, 1, false);
        pile.moveCards(pile, pile.getSize(), 3, false);

        // The card on pile 0 fixes the opening value for all eight foundations.
        pile.moveCards(piles.get(0), 1, 1, false);
        for (int i=0; i < 30; ++i) {
            // One card goes to each of piles 10-39, covering the reserve, working and pendant
            // piles. The remainder then goes to pile 9.
            pile.moveCards(piles.get(10 + i), 1, 1, false);
        }
        pile.moveCards(piles.get(9), pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int level) {
        super.clearMarks(level);
        int seq = 4;
        CardPile n = piles.get(0);
        // For example, a bottom value of 7 on pile 0 gives 4 + 2 + 7 = 13 for all eight
        // foundations. With pile 0 empty, they all get 4.
        if (n.getSize() > 0) {
            Card card = n.getCard(0);
            seq += 2 + card.value;
        }
        for (int i=0; i < 8; ++i) {
            n = piles.get(i);
            n.setBaseNum(seq);
        }
    }
}

/*
 * Runs a one-deck game where the value of the first card dealt sets the foundation base. That card
 * becomes the first in working pile 4, and later cards of the same value start foundations 1, 2
 * and 3. Foundations build up by suit and working piles build down by suit, both wrapping between
 * king and ace. Empty piles of either kind are keyed to pile 1's bottom card. setupLayout adds
 * foundations 0-3, working piles 4-10 and cells 11-17, and dealInitialCards and clearMarks rely on
 * those indices.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Penguin extends SolitaireBoard {

    public final static int[] helpStrings = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_penguin,
            R.string.help_fnd_then_suit_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_suit_desc,
            R.string.help_gen_wrap_ace,
            R.string.help_ws_multi_move,
            R.string.help_ws_penguin,
            R.string.help_cell_any_one,
    };

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile p, CardPile d, int idx, int dx, int dy) {
            Card card = p.getCard(idx), top;

            if (d.getSize() == 0) {
                // On an empty working pile, the card must be one below pile 1's bottom card, with
                // the same wrap, and suit is not checked. With an ace (1) there, only a king may
                // open the pile, since (13 + 1) % 13 = 1.
                top = piles.get(1).getCard(0);
                if ((card.value + 1) % 13 != top.value % 13) {
                    return false;
                }
            } else {
                Card t = d.getTopCard();
                // On a card, the moving card must be one lower and of the same suit. An ace (1)
                // goes on a 2, and a king (13) on an ace, since 14 % 13 = 1.
                if (((card.value + 1) % 13 != t.value % 13) || (card.suit != t.suit)) {
                    return false;
                }
            }
            return super.canDropOnto(p, d, idx, dx, dy);
        }

        @Override
        public final boolean canMoveSequence(CardPile pile, int idx, int numCards) {
            // Each adjacent pair in the moved run must descend by one within one suit, wrapping
            // the same way. A run of one card passes at once, and the base LinkedPiles check is
            // never consulted.
            for (int i=0; i < (numCards - 1); ++i) {
                Card t, card = pile.getCard(idx + i);
                t = pile.getCard(idx + i + 1);
                if (((t.value + 1) % 13 != card.value % 13) || (t.suit != card.suit)) {
                    return false;
                }
            }
            return true;
        }
    }

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile p, CardPile d, int idx, int dx, int dy) {
            Card card = p.getCard(idx), top;

            if (d.getSize() == 0) {
                // An empty foundation takes any card equal in value to pile 1's bottom card.
                top = piles.get(1).getCard(0);
                if (card.value != top.value) {
                    return false;
                }
            } else {
                Card t = d.getTopCard();
                // The card must be one higher in the same suit, wrapping so that an ace follows a
                // king.
                if ((card.value % 13 != (t.value + 1) % 13) || (card.suit != t.suit)) {
                    return false;
                }
            }
            return super.canDropOnto(p, d, idx, dx, dy);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions pm = GameActivity.settings;
        boolean portrait = (pm.stockRight == 1);
        pm.boardWidth = 640;
        pm.boardHeight = 487;

        int dx = 0, dy = 0;
        state.textIds = helpStrings;

        LinkedPiles foundations = new FoundationRules();
        foundations.configure(2, 2, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;

        dx = portrait ? 6 : 554;
        dy = 6;
        for (int i=0; i < 4; ++i) {
            addPile(dx, dy + 111 * i, 4, 2, 3, foundations);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 2, 2));

        LinkedPiles tab = new WorkingRules();
        tab.moveRule = 2;
        tab.configure(2, 2, true);

        dx = portrait ? 92 : 6; // Insets
        dy = 6 + 120;
        for (int i=0; i < 7; ++i) {
            // These are working piles 4-10, spaced 77 apart.
            addPile(dx + 77 * i, dy, 5, 3, 8, tab);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 10));

        LinkedPiles beak = c_2.j(R.string.help_lbl_beak, 4, 4, state);
        beak.moveRule = 3;
        beak.configure(1, 2, false);

        dx = portrait ? 92 : 6;
        dy = 15;
        for (int i=0; i < 7; ++i) {
            // Cell piles 11-17 sit in a row at y=15, above the working piles at y=126.
            addPile(dx + 77 * i, dy, 5, 1, 0, beak);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_cells, 11, 17));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();

        // index is the next foundation to receive a matching card (1 to 3). tabCol is the working
        // pile being filled, which advances once it holds 7 cards.
        int index = 1;
        int tabCol = 4;
        int lastValue = 0;
        for (int card=0; card < 52; ++card) {
            Card c = pile.getCard(card);
            c.faceDown = false;
            int value = c.value;
            // A lastValue of 0 means "not yet set", so only the first card's value is kept, which
            // relies on no card having value 0. That first card itself lands in pile 4, and later
            // matches go to piles 1, 2 and 3.
            if (value == lastValue) {
                piles.get(index++).addCard(c);
            } else {
                CardPile tabPile = piles.get(tabCol);
                tabPile.addCard(c);
                // With three matching cards pulled out, 49 cards remain, exactly seven for each of
                // piles 4-10.
                if (tabPile.getSize() >= 7) {
                    ++tabCol;
                }
                if (lastValue == 0) {
                    lastValue = value;
                }
            }
        }
    }

    @Override
    public final void clearMarks(int level) {
        super.clearMarks(level);

        int seq = 4;
        // This reads pile 3, which the deal fills with a card of the base value. For example,
        // value 8 gives 4 + 2 + 8 = 14 for all four foundations.
        CardPile n = piles.get(3);
        if (n.getSize() > 0) {
            Card card = n.getCard(0);
            seq += 2 + card.value;
        }
        for (int i=0; i < 4; ++i) {
            n = piles.get(i);
            n.setBaseNum(seq);
        }
    }
}

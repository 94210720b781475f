/*
 * Runs a one-deck game whose four foundations open in sequence. Pile 0 gets a dealt card at the
 * start, and each later foundation accepts only card values already present in the foundation
 * before it, in the suit of its own bottom card. dealInitialCards fills pile 0, the reserve and
 * pile 5. clearMarks recomputes each foundation's base number from pile 0's bottom card and from
 * which earlier foundations hold cards.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

/**
 * Piles 0-3 are foundations, 4-5 are stock, and 6-9 are reserve. dealInitialCards and clearMarks
 * address them by these indices.
 */
public class Peek extends SolitaireBoard {

    public final static int[] helpStrings = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_osmosis,
            R.string.help_res_begin_4s,
            R.string.help_res_move_fnd,
            R.string.help_stk_turn_3,
            R.string.help_stk_redeal_many,
    };

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile onPile,
                int idx, int dx, int dy) {

            // Any card added to a nonempty foundation must match the suit of that pile's bottom
            // card.
            Card card = fromPile.getCard(idx);
            int onIndex = -1, onAbove = -1;
            onIndex = onPile.getSize();
            onAbove = piles.indexOf(onPile);

            if ((onIndex > 0) && (card.suit != onPile.getCard(0).suit)) {
                return false;
            }

            // Pile 0, or a pile not found in the list (index -1), has no predecessor, so it only
            // gets the base check.
            if (onAbove <= 0) {
                return super.canDropOnto(fromPile, onPile, idx, dx, dy);
            }

            CardPile pile = piles.get(onAbove - 1);
            boolean found = false;
            // The card's value must already appear somewhere in the previous foundation. An empty
            // predecessor therefore blocks every drop here.
            for (int i=0; i < pile.getSize(); ++i) {
                if (pile.getCard(i).value == card.value) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
            // An empty foundation must start with the same value as its predecessor's bottom card.
            // For example, if foundation 0 began with a 9, an empty foundation 1 takes only a 9,
            // of any suit.
            if ((onIndex == 0) && card.value != pile.getCard(0).value) {
                return false;
            }
            return super.canDropOnto(fromPile, onPile, idx, dx, dy);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions pm = GameActivity.settings;
        boolean portrait = (pm.stockRight == 1);
        pm.boardWidth = 531;
        pm.boardHeight = 492;

        int dx = 0, dy = 0;
        state.textIds = helpStrings;

        LinkedPiles foundations = new FoundationRules();
        foundations.configure(2, 2, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;

        dx = portrait ? 6 : 223;
        dy = 6;

        for (int i=0; i < 4; ++i) {
            // The four foundations sit in a row 77 apart. Portrait moves the start of the row from
            // x=223 to x=6.
            addPile(dx + 77 * i, dy, 4, 3, 12, foundations);
        }

        foundations = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        foundations.moveRule = 3;

        dx = portrait ? 332 : 92;
        dy = 15;
        addPile(dx, dy, 5, 5, 2, foundations);

        LinkedPiles reserve = new LinkedPiles();
        reserve.minSize = 7;
        // Pile 4 must already be added before this link is made. The pile added next, pile 5,
        // carries the link.
        reserve.addLinkedPile(piles.get(4));

        dx = portrait ? 445 : 6;
        dy = 6;
        addPile(dx, dy, 3, 2, 3, reserve);

        foundations = c_2.j(R.string.help_lbl_stock, 4, 5, state);
        foundations.moveRule = 3;

        for (int i=0; i < 4; ++i) {
            addPile(c_2.f(i, 2, 83, portrait ? 359 : 18), AppHelpers.rowPosition(i, 2, 180, 144), 5, 3, 2, foundations);
        }

        c_2.o(R.string.help_lbl_reserve, 6, 9, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();

        // The single card dealt to pile 0 sets the starting value for every foundation.
        pile.moveCards(piles.get(0), 1, 1, false);
        for (int i=0; i < 4; ++i) {
            // Four cards go to each of piles 6-9, then the rest go to pile 5, the only move here
            // that passes true.
            pile.moveCards(piles.get(6 + i), 4, 1, false);
        }
        pile.moveCards(piles.get(5), pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int level) {
        super.clearMarks(level);

        CardPile ls = piles.get(0);
        // Until pile 0 has a card there is no value to base numbers on, so the earlier base
        // numbers stay.
        if (ls.getSize() <= 0) {
            return;
        }

        for (int i=0; i < 4; ++i) {
            CardPile pile = piles.get(i);
            int base = 4;
            // For example, a bottom value of 5 on pile 0 gives base 4 + 2 + 5 = 11. That applies
            // to pile 0 and to every later pile whose predecessor holds cards, while a pile after
            // an empty one gets 4.
            if ((i == 0) || (piles.get(i-1).getSize() > 0)) {
                Card card = ls.getCard(0);
                base += 2 + card.value;
            }
            pile.setBaseNum(base);
        }
    }
}

/*
 * Runs a one-deck game on four piles, 0-3, with the whole deck starting on pile 4, which is linked
 * to each of them. A card may be dropped only onto a card of equal value, and four equal values on
 * top of a pile are removed. That removal test appears in two places: applyLinkedMoves, and
 * clearMarks at level 1, which uses the pile canDropOnto saved in lastPile.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Perpetual extends SolitaireBoard {

    public final static int[] helpStrings = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_rules,
            R.string.help_ws_perpetual,
            R.string.help_stk_deal_ws,
            R.string.help_stk_empty_collect,
    };

    /**
     * This is recorded by canDropOnto so clearMarks can recheck the pile that was dropped on.
     */
    public CardPile lastPile = null;

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile,
                int idx, int dx, int dy) {
            if (dx == 1) {
                // Only dx == 1 is accepted, and any other value refuses the drop. An empty target
                // refuses too, so no drop can open an empty pile. The target is recorded once the
                // values match, before the base check runs.
                Card card = pile.getCard(idx);
                if ((targetPile.getSize() == 0) ||
                        (card.value != targetPile.getTopCard().value)) {
                    return false;
                }
                lastPile = targetPile;
            } else {
                return false;
            }

            return super.canDropOnto(pile, targetPile, idx, dx, dy);
        }

        @Override
        public final int applyLinkedMoves(CardPile targetPile, int ofs, int dy) {
            // This runs only when dy == 1 and compares the top four cards with the top card. For
            // example, size 6 gives limit 2, so cards 2-5 are compared, while a pile under four
            // cards gives a negative limit and nothing is checked.
            if (dy == 1) {
                int seqLength = 0;
                int size = targetPile.getSize();
                int limit = size - 4;
                if (limit >= 0) {
                    boolean match = true;
                    seqLength = targetPile.getSize();
                    for (int i=limit; i < seqLength; ++i) {
                        if (targetPile.getCard(i).value != targetPile.getTopCard().value) {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        targetPile.removeCards(4);
                        // Four cards are removed and 3 is returned, while every other path returns
                        // 1.
                        return 3;
                    }
                }
            }
            return 1;
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions pm = GameActivity.settings;
        boolean portrait = (pm.stockRight == 1);
        pm.boardWidth = 400;
        pm.boardHeight = 492;

        int dx = 0, dy = 0;

        state.textIds = helpStrings;

        LinkedPiles tab = new WorkingRules();
        tab.moveRule = 3;
        tab.configure(2, 1, false);

        dx = portrait ? 6 : 92; // Insets
        dy = 6;
        for (int i=0; i < 4; ++i) {
            // These are piles 0-3, spaced 77 apart. Portrait moves the start from x=92 to x=6.
            addPile(dx + 77 * i, dy, 5, 3, 12, tab);
        }

        LinkedPiles foundations = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        foundations.minSize = 5;
        for (int i=0; i < 4; ++i) {
            // The rules object for pile 4 is linked to each of piles 0-3, which must already
            // exist.
            foundations.addLinkedPile(piles.get(i));
        }

        dx = portrait ? 314 : 6; // Insets
        dy = 150;
        addPile(dx, dy, 3, 2, 3, foundations);
        c_2.o(R.string.help_lbl_stock, 4, 4, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();
        // Nothing is dealt to piles 0-3 at the start, because the whole deck goes to pile 4.
        pile.moveCards(piles.get(4), pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int level) {
        super.clearMarks(level);

        // Removal here happens only at level 1.
        if (level != 1) {
            return;
        }

        boolean match = true;
        // This applies the same four-of-a-value test as applyLinkedMoves to the pile last dropped
        // on. lastPile is not cleared afterward, so a later call rechecks that same pile.
        if (lastPile != null) {
            int seqLength = 0;
            int size = lastPile.getSize();
            int limit = size - 4;
            if (limit >= 0) {
                match = true;
                seqLength = lastPile.getSize();
                for (int i=limit; i < seqLength; ++i) {
                    if (lastPile.getCard(i).value != lastPile.getTopCard().value) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    lastPile.removeCards(4);
                }
            }
        }
    }
}

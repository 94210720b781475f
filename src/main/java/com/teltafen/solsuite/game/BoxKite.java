/*
 * Sets up a two-pack board with a fixed foundation start: piles 0–3 hold an ace each and piles 4–7
 * a king each, with twelve working piles (8–19) around them in a top row, a bottom row and two
 * side pairs. dealInitialCards builds the stock, deals eight cards to each working pile, then
 * places newly created aces and kings on the foundations. Those eight foundation cards are
 * therefore not taken from the stock. WorkingRules lets a card go onto any top card one rank away,
 * wrapping between ace and king.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class BoxKite extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_bt_half_ace_to_king,
            R.string.help_ws_any_adj, R.string.help_gen_wrap_value, R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card,
    };

    // Suit of each foundation's starting ace and king
    public static final int[] suitOrder = new int[] {3, 1, 2, 4};

    @Override
    public final void setupLayout() {
        int width = 546;
        int height = 474;

        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;

        state.textIds = helpIds;

        // Ace foundations
        LinkedPiles linked = c_2.k(3, 1, false);
        linked.checkedOnce = true;
        linked.sizeLimit = 13;

        for (int i = 0; i < 4; i++) {
            // The ace foundations sit in the row at y 240, at x 104, 190, 276 and 362.
            addPile((i + 1) * 86 + 18, 240, 7, 2, 3, linked);
        }

        // King foundations
        LinkedPiles kings = c_2.k(4, 1, false);
        kings.checkedOnce = true;
        kings.sizeLimit = 13;

        for (int i = 0; i < 4; i++) {
            // The king foundations use the same x positions one row higher, at y 129.
            addPile((i + 1) * 86 + 18, 129, 19, 2, 3, kings);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));

        // Side rows
        LinkedPiles fwd = new WorkingRules();
        fwd.moveRule = 3;
        fwd.configure(2, 2, false);

        for (int i = 0; i < 4; i++) {
            // Working piles 8–11 form the top row at y 6, and piles 12–15 the bottom row at y 363,
            // both above and below the foundation columns.
            addPile((i + 1) * 86 + 18, 6, 5, 2, 3, fwd);
        }
        for (int i = 0; i < 4; i++) {
            addPile((i + 1) * 86 + 18, 363, 5, 2, 3, fwd);
        }
        for (int side = 0; side < 4; side++) {
            // Piles 16–19 alternate y between 129 and 240 ((side % 2 + 1) * 111 + 18), matching
            // the two foundation rows.
            addPile(AppHelpers.rowPosition(side, 2, 454, 6), (side % 2 + 1) * 111 + 18, 5, 2, 3, fwd);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 11));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 12, 15));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 16, 17));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 18, 19));

        moveFinder = new HintFinder(piles, 3);
    }

    @Override
    public final void dealInitialCards() {
        // 2 packs
        CardPile stock = buildDeck(2, 12);
        createFullDeck().moveCards(stock, 52, 1, false);
        // A full 52-card deck is moved onto the built stock, and the whole pile is then passed
        // back onto itself with a third argument of 3.
        stock.moveCards(stock, stock.getSize(), 3, false);

        // Deal initial working cards
        for (int i = 0; i < 12; i++) {
            // Twelve piles of eight cards take 96 cards from the stock.
            stock.moveCards(piles.get(8 + i), 8, 1, false);
        }

        // Deal initial foundation cards
        for (int i = 0; i < 4; i++) {
            piles.get(i).addCard(new Card(suitOrder[i], 1, false));
            // Foundations i and i + 4 get the same suit, so each suit's ace and king line up in
            // one column.
            piles.get(i + 4).addCard(new Card(suitOrder[i], 13, false));
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dest, int start, int depth, int num) {
            Card moving = src.getCard(start);
            // An empty destination skips the rank test and defers directly to the base class.
            if (dest.getSize() > 0) {
                int diff = Math.abs(moving.value - dest.getTopCard().value);
                // Only neighbouring ranks pass: a 7 on a 6 or an 8, and an ace on a king or a king
                // on an ace, since 13 - 1 = 12.
                if (diff != 1 && diff != 12) return false;
            }
            return super.canDropOnto(src, dest, start, depth, num);
        }
    }
}

/*
 * Defines a one-deck game whose eleven piles are created in a fixed index order that every other
 * method relies on: foundations 0-3, single piles 4, 5 and 6, then working stacks 7-10.
 * dealInitialCards fills those indices. clearMarks gives all four foundations a base number taken
 * from the first card dealt to foundation 0. The two nested rule classes read pile 0, 4 and 6
 * directly by index when judging drops. Ranks wrap modulo 13 in both rule classes, so a King and
 * an Ace count as adjacent in either direction.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Canfield extends SolitaireBoard {

    public static final int[] HELP_IDS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_then_suit_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_gen_wrap_ace,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_from_stk_res,
            R.string.help_res_begin_13,
            R.string.help_res_move_fnd_ws,
            R.string.help_stk_turn_3,
            R.string.help_stk_redeal_many,
    };

    @Override
    public final void setupLayout() {

        // When sides is true the whole layout is mirrored: hx, wx, rx and the foundation and stack
        // offsets switch between their right-hand and left-hand positions.
        boolean sides = GameActivity.settings.stockRight == 1;
        GameActivity.settings.boardWidth = 545;
        GameActivity.settings.boardHeight = 421;

        int hx = sides ? 418 : 47;
        int wx = sides ? 459 : 6;
        int rx = sides ? 346 : 92;
        int i;

        state.textIds = HELP_IDS;


        LinkedPiles foundations = new FoundationRules();
        foundations.configure(2, 2, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (i = 0; i < 4; i++) {
            // Foundations sit 83 units apart, for example on the left-hand layout i = 2 gives x =
            // 6 + 204 + 166 = 376.
            addPile(6 + (sides ? 6 : 204) + i * 83, 6, 4, 2, 3, foundations);
        }

        // The pile added with this group becomes index 4, the index the stacks' empty-pile rule
        // and the next group refer to.
        LinkedPiles reserve = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        reserve.moveRule = 3;
        addPile(rx, 180, 5, 5, 2, reserve);

        LinkedPiles waste = new LinkedPiles();
        waste.minSize = 7;
        // Pile 4 must already exist here, so the group for pile 4 has to be added before this one;
        // the pile added just below becomes index 5.
        waste.addLinkedPile(piles.get(4));
        addPile(wx, 171, 3, 2, 3, waste);

        LinkedPiles stock = c_2.j(R.string.help_lbl_stock, 4, 5, state);
        stock.moveRule = 3;
        // This pile is index 6, which receives the 13-card deal and may fill empty stacks.
        addPile(hx, 6, 5, 2, 3, stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 6, 6));

        LinkedPiles stacks = new WorkingRules();
        stacks.moveRule = 2;
        stacks.configure(2, 2, true);
        for (i = 0; i < 4; i++) {
            addPile(6 + (sides ? 6 : 204) + i * 83, 127, 5, 3, 6, stacks);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 7, 10));

        moveFinder = new HintFinder(piles, 1);
    }

    /*
     * Deals the initial layout.
     */
    @Override
    public final void dealInitialCards() {

        CardPile tmp = createFullDeck();

        // The single card on foundation 0 fixes the starting rank for all foundations, since
        // FoundationRules compares drops on an empty foundation with it.
        tmp.moveCards(piles.get(0), 1, 1, false);
        // Pile 6 takes 13 cards, one goes to each stack 7-10, and the last move sends the
        // remaining 52 - 1 - 13 - 4 = 34 cards to pile 5.
        tmp.moveCards(piles.get(6), 13, 1, false);
        for (int i = 0; i < 4; i++)
            tmp.moveCards(piles.get(i + 7), 1, 1, false);
        tmp.moveCards(piles.get(5), tmp.getSize(), 1, true);
    }

    /*
     * Numbers the foundations from the first foundation card.
     */
    @Override
    public final void clearMarks(int width) {
        super.clearMarks(width);

        int base;

        // The base is the starting card's value plus 6, for example a starting 5 gives 11; with
        // foundation 0 empty the fallback is 4.
        base = piles.get(0).getSize() > 0
                ? piles.get(0).getCard(0).value + 6
                : 4;
        for (int i = 0; i < 4; i++)
            piles.get(i).setBaseNum(base);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int fromIndex, int numCards, int moveRule) {
            Card c = from.getCard(fromIndex);

            int size = to.getSize();
            // Thirteen cards fill a foundation because a full wrap-around run covers every rank
            // once.
            if (size >= 13)
                return false;
            if (size > 0) {
                Card toCard = to.getTopCard();
                // The card must share the top card's suit and be one rank higher modulo 13, for
                // example a King (13) on top accepts an Ace, since (13 + 1) % 13 = 1 = 1 % 13.
                if (c.value % 13 != (toCard.value + 1) % 13
                        || c.suit != toCard.suit)
                    return false;
            } else {
                // An empty foundation only takes a card whose rank matches the first card of
                // foundation 0; the suit is not checked here.
                if (c.value != piles.get(0).getCard(0).value) {
                    return false;
                }
            }

            return super.canDropOnto(from, to, fromIndex, numCards, moveRule);
        }

    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int fromIndex, int numCards, int moveRule) {
            Card c = from.getCard(fromIndex);
            int i, v, group;

            if (to.getSize() == 0) {
                // An empty stack accepts cards only from pile 4 or pile 6; a move from any other
                // pile is refused before the base rules run.
                if (from != piles.get(4)
                        && from != piles.get(6)
                )
                    return false;
            } else {
                Card toCard = to.getTopCard();
                v = c.value;
                group = c.getGroup();
                i = toCard.value;
                // The moving card must be one rank lower modulo 13 and in a different group, for
                // example a 13 may go onto an Ace because (13 + 1) % 13 = 1.
                if ((v + 1) % 13 != i % 13
                        || group == toCard.getGroup())
                    return false;
            }

            return super.canDropOnto(from, to, fromIndex, numCards, moveRule);
        }

        @Override
        public final boolean canMoveSequence(CardPile pile, int fromIndex, int numCards) {
            int i, v, group;

            // Each neighbouring pair in the run is checked, the upper card being one rank lower
            // modulo 13 and in a different group; a single card skips the loop and always passes.
            for (i = 0; i < numCards - 1; i++) {
                Card c = pile.getCard(fromIndex + i);
                Card fromCard = pile.getCard(fromIndex + i + 1);
                v = c.value;
                group = c.getGroup();
                int j = fromCard.value;
                if ((j + 1) % 13 != v % 13
                        || group == fromCard.getGroup())
                    return false;
            }
            return true;
        }
    }
}

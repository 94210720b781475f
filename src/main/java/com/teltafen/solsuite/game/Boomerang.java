/*
 * Sets up and plays a two-deck board whose piles are reached by index: 0-3 are foundations, 4 is
 * the pile the stock is linked to, 5 is the stock and 6-17 are twelve working stacks. setupLayout
 * must run first because it adds the piles in that order; dealInitialCards and clearMarks then use
 * those numbers. FoundationRules and WorkingRules apply suit and rank tests to drops before
 * deferring to the LinkedPiles check.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

public class Boomerang extends SolitaireBoard {

    public static final int [] helpIds = new int[] {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_obj_boomerang,
            R.string.help_rules,
            R.string.help_fnd_boomerang,
            R.string.help_fnd_boomerang_2,
            R.string.help_ws_british_square,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none
    };

    /**
     * Indexed by a foundation's current size to give the rank the next card needs: 7 up to 13,
     * then 1, then 13 down to 7 and a final 1. For example, a foundation holding 7 and 8 has size
     * 2 and so needs 9.
     */
    public static final int [] foundationRanks = {
            7,
            8, 9, 10, 11,
            12, 13, 1,
            13, 12, 11, 10,
            9, 8, 7,
            1 };

    @Override
    public final void setupLayout() {
        // When stockRight is 1 the layout is mirrored, with the foundations on the left and pile 4
        // and the stock on the right.
        boolean right = GameActivity.settings.stockRight == 1;
        int width = 760;
        int height = 450;
        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;

        state.textIds = helpIds;

        // Foundation rules for 2 packs, 4 foundations
        LinkedPiles rules = new FoundationRules();
        rules.moveRule = 3;
        rules.configure(2, 2, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 16;

        // Foundations
        for (int i = 0; i < 4; i++) {
            addPile(i * 86 + (right ? 6 : 415), 6, 13, 2, 3, rules);
        }
        LinkedPiles label = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        label.moveRule = 3;

        addPile(
                (right ? 588 : 92), 6,
                5, 2, 3,
                label);

        LinkedPiles stock = new LinkedPiles();
        stock.minSize = 5;
        // Pile 4 is the one added just above, so this link depends on the order of the addPile
        // calls.
        stock.addLinkedPile(piles.get(4));
        addPile(
                (right ? 674 : 6), 6,
                2, 2, 3,
                stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        // Working stacks for 2 packs
        rules = new WorkingRules();
        rules.moveRule = 3;
        rules.configure(2, 1, false);

        // Build working stacks
        for (int col = 0; col < 12; col++) {
            // These become piles 6-17, which the other methods reach as col + 6.
            addPile(c_2.f(col, 4, 190, 12), AppHelpers.rowPosition(col, 4, 111, 96 + 30), 5, 5, 6, rules);
        }

        c_2.o(R.string.help_lbl_working_stacks, 6, 17, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = buildDeck(7, 14);
        // A second deck gives 32 of its cards to the first deck's pile, which then serves as the
        // single pile that is dealt.
        buildDeck(7, 14).moveCards(pile, 32, 1, false);
        pile.moveCards(pile, pile.getSize(), 3, false);
        // Deal once to working stacks
        for (int col = 0; col < 12; col++) {
            pile.moveCards(piles.get(col+6), 1, 1, false);
        }
        pile.moveCards(piles.get(5), pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int event) {
        super.clearMarks(event);
        // Fill empty stacks from stock
        for (int col = 0; col < 12; col++) {
            CardPile pile = piles.get(col + 6);
            // An empty stack takes one card from pile 4, or from the stock when pile 4 is empty;
            // if both are empty it stays empty. Stacks are checked from 6 up to 17, so a last
            // remaining card goes to the lowest empty stack.
            if (pile.getSize() <= 0) {
                CardPile pile2 = piles.get(4);
                if (pile2.getSize() == 0) {
                    pile2 = piles.get(5);
                }
                if (pile2.getSize() > 0) {
                    pile2.moveCards(pile, 1, 1, false);
                }
            }
        }
    }

    /**
     * An empty foundation accepts only a 7 whose suit tops no other foundation; a non-empty one
     * needs the same suit and the rank that foundationRanks gives for its size.
     */
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int index, int n, int context) {
            Card card = from.getCard(index);
            Card top = to.getTopCard();
            if (top == null) {
                // must be a 7 of a suit not already on a foundation
                if (card.value != 7) {
                    return false;
                }
                else {
                    // check this suit is not in another foundation
                    for (int i = 0; i < 4; i++) {
                        // Only piles 0-3 are scanned; the target is empty, so it can never match
                        // itself.
                        Card other = piles.get(i).getTopCard();
                        if (other != null && other.suit == card.suit) {
                            return false;
                        }
                    }
                }
            }
            else {
                // must be same suit
                if (card.suit != top.suit) {
                    return false;
                }
                int size = to.getSize();
                int rank = foundationRanks[size];
                if (card.value != rank) {
                    return false;
                }
            }
            return super.canDropOnto(from, to, index, n, context);
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int index, int n, int context) {
            Card card = from.getCard(index);
            Card top = to.getTopCard();
            if (top != null) {
                if (card.suit != top.suit) {
                    return false;
                }
                // Ranks must be adjacent, following the direction set by the first two cards
                int gap = (card.value + 11) % 13 - (top.value + 11) % 13;
                if (gap != -1 && gap != 1) {
                    return false;
                }

                if (to.getSize() >= 2) {
                    // The step from card 0 to card 1 fixes the direction: a stack of 5 then 6
                    // gives gap2 = 1, so only a 7 may follow.
                    int gap2 = (to.getCard(1).value + 11) % 13 - (to.getCard(0).value + 11) % 13;
                    if (gap != gap2) {
                        return false;
                    }
                }
            }
            return super.canDropOnto(from, to, index, n, context);
        }
    }
}

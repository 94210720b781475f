package com.teltafen.solsuite.game;

import androidx.compose.foundation.gestures.a;

import com.mbridge.msdk.video.bt.component.e_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.HelpLabel;
import engine.MoveContext;
import engine.MoveEvent;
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
     * Entry i is the rank the (i+1)th card on a foundation must have: 7 up to King, Ace, King down
     * to 7, then Ace. The 16 entries match the foundation capacity of 16.
     */
    public static final int [] foundationRanks = {
            7,
            8, 9, 10, 11,
            12, 13, 1,
            13, 12, 11, 10,
            9, 8, 7,
            1 };

    @Override
    public final void buildLayout() {
        // Mode 1 mirrors the x positions of the foundations, label pile and stock.
        boolean right = GameActivity.settings.mode == 1;
        int width = 760;
        int height = 450;
        GameActivity.settings.width = width;
        GameActivity.settings.height = height;

        layout.helpIds = helpIds;

        // Foundation rules for 2 packs, 4 foundations
        LinkedPiles rules = new FoundationRules();
        rules.fanLimit = 3;
        rules.configure(2, false, 2);
        rules.allowEmpty = true;
        rules.capacity = 16;

        // Foundations
        for (int i = 0; i < 4; i++) {
            addPile(i * 86 + (right ? 6 : 415), 6, 13, 2, 3, rules);
        }
        LinkedPiles label = e_2.g(R.string.help_lbl_foundations, 0, 3, layout);
        label.fanLimit = 3;

        addPile(
                (right ? 588 : 92), 6,
                5, 2, 3,
                label);

        LinkedPiles stock = new LinkedPiles();
        stock.maxCards = 5;
        stock.addSource((CardPile) piles.get(4));
        addPile(
                (right ? 674 : 6), 6,
                2, 2, 3,
                stock);
        layout.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        // Working stacks for 2 packs
        rules = new WorkingRules();
        rules.fanLimit = 3;
        rules.configure(2, false, 1);

        // Build working stacks
        for (int col = 0; col < 12; col++) {
            addPile(a.G(col, 4, 190, 12), e_2.f(col, 4, 111, 96, 30), 5, 5, 6, rules);
        }

        e_2.p(R.string.help_lbl_working_stacks, 6, 17, layout);
    }

    @Override
    public final void deal() {
        CardPile pile = createPile(7, 14);
        createPile(7, 14).moveTo(pile, 32, 1, false);
        pile.moveTo(pile, pile.getSize(), 3, false);
        // Deal once to working stacks
        for (int col = 0; col < 12; col++) {
            // One card goes to each of the 12 working stacks, piles 6 to 17.
            pile.moveTo((CardPile) piles.get(col+6), 1, 1, false);
        }
        // All remaining cards go to the stock, pile 5.
        pile.moveTo((CardPile) piles.get(5), pile.getSize(), 1, true);
    }

    @Override
    public final void afterMove(MoveEvent event) {
        super.afterMove(event);
        // Fill empty stacks from stock
        for (int col = 0; col < 12; col++) {
            CardPile pile = (CardPile) piles.get(col + 6);
            if (pile.getSize() <= 0) {
                CardPile pile2 = (CardPile) piles.get(4);
                if (pile2.getSize() == 0) {
                    pile2 = (CardPile) piles.get(5);
                }
                if (pile2.getSize() > 0) {
                    pile2.moveTo(pile, 1, 1, false);
                }
            }
        }
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canMove(CardPile from, CardPile to, int index, int n, MoveContext context) {
            Card card = from.cardAt(index);
            Card top = to.top();
            if (top == null) {
                // must be a 7 of a suit not already on a foundation
                if (card.rank != 7) {
                    return false;
                }
                else {
                    // check this suit is not in another foundation
                    for (int i = 0; i < 4; i++) {
                        Card other = ((CardPile) piles.get(i)).top();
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
                // The current size picks the required rank. A foundation holding 7 cards (7 to
                // King) needs foundationRanks[7], an Ace.
                int rank = foundationRanks[size];
                if (card.rank != rank) {
                    return false;
                }
            }
            return super.canMove(from, to, index, n, context);
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canMove(CardPile from, CardPile to, int index, int n, MoveContext context) {
            Card card = from.cardAt(index);
            Card top = to.top();
            if (top != null) {
                if (card.suit != top.suit) {
                    return false;
                }
                // Ranks must be adjacent, following the direction set by the first two cards
                int gap = (card.rank + 11) % 13 - (top.rank + 11) % 13;
                if (gap != -1 && gap != 1) {
                    return false;
                }

                if (to.getSize() >= 2) {
                    // The bottom two cards fix the direction. Every later card must repeat that
                    // step, so a stack never turns around.
                    int gap2 = (to.cardAt(1).rank + 11) % 13 - (to.cardAt(0).rank + 11) % 13;
                    if (gap != gap2) {
                        return false;
                    }
                }
            }
            return super.canMove(from, to, index, n, context);
        }
    }
}

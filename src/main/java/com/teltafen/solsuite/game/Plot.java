/*
 * Lays out a two-deck game with eight foundations across the top, a reserve dealt thirteen cards,
 * a stock linked to pile 9, and twelve working stacks in a 4 by 3 block. The first foundation gets
 * one card at the deal, and that card's value is the start for every foundation. FoundationRules
 * keeps the other seven empty until the first foundation holds 13 cards, and clearMarks derives
 * each foundation's base number from the same card. WorkingRules never accepts reserve cards and
 * fills empty stacks only from pile 9.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Plot extends SolitaireBoard {
    public static final int helpIds[] = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_then_any_asc,
            R.string.help_gen_wrap_king,
            R.string.help_fnd_the_plot,
            R.string.help_ws_any_desc,
            R.string.help_gen_wrap_ace,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_from_stk_only,
            R.string.help_res_begin_13,
            R.string.help_res_move_fnd_not_ws,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;
        final boolean right = (settings.stockRight == 1);
        final int W = 670;
        final int H = 456;
        settings.boardWidth = W;
        settings.boardHeight = H;

        state.textIds = helpIds;

        LinkedPiles rules;

        rules = new FoundationRules();
        rules.configure(2, 2, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            final int X = (int) (6 + 83 * i);
            final int Y = (int) (6 + 0);
            addPile(X, Y, 4, 2, 3, rules);
        }

        rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        rules.moveRule = 3;
        // Pile 8 is the reserve that receives 13 cards at the deal.
        addPile((int) (right ? 513 : 77), (int) (156), 1, 2, 3, rules);

        rules = c_2.j(R.string.help_lbl_reserve, 8, 8, state);
        rules.moveRule = 3;
        addPile((int) (right ? 472 : 127), (int) (300), 5, 2, 3, rules);

        rules = new LinkedPiles();
        rules.minSize = 5;
        rules.addLinkedPile(piles.get(9));
        // Pile 10 is the stock, linked to pile 9 beside it.
        addPile((int) (right ? 558 : 41), (int) (300), 2, 2, 3, rules);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 9, 10));

        rules = new WorkingRules();
        rules.moveRule = 3;
        rules.configure(2, 2, true);
        for (int i = 0; i < 12; i++) {
            // Piles 11-22 fill four columns and three rows, 83 apart across and 108 apart down.
            final int X = (int) ((right ? 53 : 297) + 83 * (i % 4));
            final int Y = AppHelpers.rowPosition(i, 4, 108, 126);
            addPile(X, Y, 5, 2, 3, rules);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 22));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile deck = createFullDeck();
        // A second full deck is moved onto the first, giving 104 cards before dealing.
        createFullDeck().moveCards(deck, 52, 1, false);
        deck.moveCards(deck, deck.getSize(), 3, false);
        deck.moveCards(piles.get(0), 1, 1, false);
        deck.moveCards(piles.get(8), 13, 1, false);
        for (int i = 0; i < 12; i++)
            deck.moveCards(piles.get(11 + i), 1, 1, false);
        // After 1 + 13 + 12 cards are dealt, the remaining 78 go to the stock.
        deck.moveCards(piles.get(10), deck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int redealCount) {
        super.clearMarks(redealCount);
        // A bottom card of value 10 on pile 0 gives base number 16 on all eight foundations; an
        // empty pile 0 gives 4.
        int fndBaseNum = piles.get(0).getSize() > 0 ? piles.get(0).getCard(0).value + 6 : 4;
        for (int i = 0; i < 8; i++)
            piles.get(i).setBaseNum(fndBaseNum);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile dragFrom, CardPile dragTo, int nCards, int action, int index) {
            if (dragTo.getSize() == 0) {
                // Until the first foundation holds 13 cards, the other foundations stay empty;
                // after that, each must start with the first foundation's bottom value.
                if (piles.get(0).getSize() < 13 || dragFrom.getCard(nCards).value != piles.get(0).getCard(0).value)
                    return false;
            } else {
                if (dragTo.getSize() >= 13)
                    return false;
                Card card = dragFrom.getCard(nCards);
                final Card top = dragTo.getTopCard();
                // Suit is not checked here, and the wrap lets a 1 go on a 13, since 14 % 13 equals
                // 1 % 13.
                if (card.value % 13 != (top.value + 1) % 13)
                    return false;
            }

            return super.canDropOnto(dragFrom, dragTo, nCards, action, index);
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile dragFrom, CardPile dragTo, int nCards, int action, int index) {
            // Cards from the reserve, pile 8, are never accepted on a working stack.
            if (dragFrom != piles.get(8)) {
                if (dragTo.getSize() == 0) {
                    // An empty stack accepts only cards from pile 9.
                    if (dragFrom != piles.get(9))
                        return false;
                } else {
                    Card card = dragFrom.getCard(nCards);
                    final Card top = dragTo.getTopCard();
                    // The stacks build down with wrap: a 13 may go on a 1 because (13 + 1) % 13 =
                    // 1, and a 12 on a 13 because both sides are 0.
                    if ((card.value + 1) % 13 != top.value % 13)
                        return false;
                }

                return super.canDropOnto(dragFrom, dragTo, nCards, action, index);
            }
            return false;
        }
    }
}

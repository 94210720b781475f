/*
 * Lays out a two-deck game with eight foundations along the top, a stock linked to pile 8, four
 * reserves, eight working stacks in two columns and a column of twenty pendant piles. The deal
 * puts one card on the first foundation, one on each of piles 10-41 and the rest in the stock. The
 * first foundation's bottom card sets the start value: FoundationRules requires it on empty
 * foundations, and clearMarks turns it into every foundation's base number. The rule classes test
 * fixed pile indices, so the pile order in setupLayout must stay as it is.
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
import com.teltafen.solsuite.MoveFinder;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Plait extends SolitaireBoard {
    public static final int helpIds[] = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_then_suit_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_plait,
            R.string.help_gen_empty_none,
            R.string.help_ws_suit_desc,
            R.string.help_ws_plait2,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_many
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;
        final boolean right = (settings.stockRight == 1);
        final int W = (int) (100 * 7);
        final int H = 691;
        settings.boardWidth = W;
        settings.boardHeight = H;

        state.textIds = helpIds;

        LinkedPiles rules;

        rules = new FoundationRules();
        rules.configure(2, 2, false);
        rules.checkedOnce = true;
        rules.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            final int X = (int) (12 + 86 * i);
            final int Y = (int) (6 + 0);
            addPile(X, Y, 4, 2, 3, rules);
        }

        rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        rules.moveRule = 3;
        // Pile 8 is the pile that the stock, pile 9, is linked to.
        addPile((int) (right ? 528 : 92), (int) (308), 5, 2, 3, rules);

        rules = new LinkedPiles();
        rules.minSize = 5;
        rules.addLinkedPile(piles.get(8));
        addPile((int) (right ? 614 : 6), (int) (308), 3, 2, 3, rules);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

        // Piles 10-13 are the reserves, in a 2 by 2 block 258 apart across.
        rules = new ReserveRules();
        rules.moveRule = 3;
        rules.configure(4, 2, false);
        for (int i = 0; i < 4; i++) {
            final int X = (int) ((right ? 98 : 273) + 258 * (i % 2));
            final int Y = AppHelpers.rowPosition(i, 2, 333, 150);
            addPile(X, Y, 5, 2, 3, rules);
        }

        rules = new WorkingRules();
        rules.moveRule = 3;
        rules.configure(4, 2, false);
        // Piles 14-21 are the working stacks: even indices go in one column and odd indices in the
        // other, 430 apart, and each of the two labels covers one column.
        for (int i = 0; i < 8; i++) {
            final int X = (int) ((right ? 12 : 187) + 430 * (i % 2));
            final int Y = AppHelpers.rowPosition(i, 2, 111, 150);
            addPile(X, Y, 5, 2, 3, rules);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 14, 20));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 15, 21));

        rules = new PendantRules();
        rules.moveRule = 3;
        for (int i = 0; i < 20; i++) {
            final int X = (int) ((right ? 253 : 428) - 48 * (i % 2));
            // Pendant piles 22-41 zigzag 48 apart and drop 24 per pile; the int cast truncates
            // 129.5, so the first sits at 129 and the next at 153.
            final int Y = (int) (129.5 + 24 * i);
            addPile(X, Y, 1, 1, 0, rules);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_plait, 33, 34));

        MoveFinder moveFinder = new HintFinder(piles, 1);
        this.moveFinder = moveFinder;
        moveFinder.fromIndex = 23;
        moveFinder.toIndex = 41;
    }

    @Override
    public final void dealInitialCards() {
        CardPile deck = createDecks(2);
        deck.moveCards(piles.get(0), 1, 1, false);
        // Piles 10-41 are the reserves, working stacks and pendant piles, 32 piles in all.
        for (int i = 0; i < 32; i++)
            deck.moveCards(piles.get(10 + i), 1, 1, false);
        deck.moveCards(piles.get(9), deck.getSize(), 1, true);
    }

    public class ReserveRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile dragFrom, CardPile dragTo, int nCards, int action, int index) {
            if (dragTo.getSize() == 0) {
                int fromIndex = piles.indexOf(dragFrom);
                // An empty reserve refuses cards from piles 10-21, the reserves and working
                // stacks; cards from other piles still go on to the base check.
                if (fromIndex >= 10 && fromIndex <= 21)
                    return false;
            }
            return super.canDropOnto(dragFrom, dragTo, nCards, action, index);
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile dragFrom, CardPile dragTo, int nCards, int action, int index) {
            if (dragTo.getSize() == 0) {
                int fromIndex = piles.indexOf(dragFrom);
                // An empty working stack refuses anything from piles 10-41, so only piles 0-9 can
                // fill it.
                if (fromIndex >= 10 && fromIndex <= 41)
                    return false;
            }
            return super.canDropOnto(dragFrom, dragTo, nCards, action, index);
        }
    }

    public class PendantRules extends LinkedPiles {
        @Override
        public final boolean canMoveSequence(CardPile pile, int nCards, int index) {
            int fromIndex = piles.indexOf(pile);
            int endLocnY = pile.getBaseLocn().y;
            // only the lowest non-empty pendant pile may be moved
            for (int i = 22; i < 42; i++) {
                final CardPile pendant = piles.get(i);
                if (i != fromIndex)
                    if (pendant.getSize() != 0)
                        if (pendant.getBaseLocn().y > endLocnY)
                            return false;
            }
            return super.canMoveSequence(pile, nCards, index);
        }
    }

    @Override
    public final void clearMarks(int redealCount) {
        super.clearMarks(redealCount);
        // With a bottom card value of 5 on pile 0, every foundation gets base number 11; while
        // pile 0 is empty the number is 4.
        int fndBaseNum = piles.get(0).getSize() > 0 ? piles.get(0).getCard(0).value + 6 : 4;
        for (int i = 0; i < 8; i++)
            piles.get(i).setBaseNum(fndBaseNum);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile dragFrom, CardPile dragTo, int nCards, int action, int index) {
            if (dragTo.getSize() == 0) {
                if (dragFrom.getCard(nCards).value != piles.get(0).getCard(0).value)
                    return false;
            } else {
                if (dragTo.getSize() >= 13)
                    return false;
                Card card = dragFrom.getCard(nCards);
                final Card top = dragTo.getTopCard();
                // The foundations build up in suit with wrap: % 13 lets a 1 follow a 13, since 14
                // % 13 = 1, and a 13 follow a 12, since both sides are 0.
                if (card.value % 13 != (top.value + 1) % 13 || card.suit != top.suit)
                    return false;
            }

            return super.canDropOnto(dragFrom, dragTo, nCards, action, index);
        }
    }
}

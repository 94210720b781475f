/*
 * Sets up a sorting game with fifteen stacks in a grid. The first thirteen stacks are dealt four
 * cards each from one full deck, and the last two start empty. WorkingRules only lets a card join
 * an empty stack or a top card of equal value, up to four cards per stack. It reports a stack as
 * finished when it is empty or holds four cards of one value.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class PileSort extends SolitaireBoard {
    public static final int helpIds[] = {
            R.string.help_objective,
            R.string.help_obj_pile_sort,
            R.string.help_rules,
            R.string.help_ws_pile_sort,
            R.string.help_gen_empty_any_card
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;
        final boolean isTablet = settings.isTablet;
        // Tablets lay the stacks out 5 across and 3 down, giving 664 by 316; phones use 3 across
        // and 5 down, giving 400 by 524.
        settings.boardWidth = 4 + 3 * 44 * (isTablet ? 5 : 3);
        settings.boardHeight = 4 + 104 * (isTablet ? 3 : 5);

        state.textIds = helpIds;

        LinkedPiles rules;

        rules = new WorkingRules();
        rules.moveRule = 3;
        rules.configure(2, 2, false);
        for (int i = 0; i < 15; i++) {
            final int X = c_2.f(i, isTablet ? 5 : 3, 132, 6);
            final int Y = AppHelpers.rowPosition(i, isTablet ? 5 : 3, 104, 6);
            addPile(X, Y, 4, 5, 3, rules);
        }
        c_2.o(R.string.help_lbl_working_stacks, 0, 14, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile tmp = createFullDeck();
        for (int i = 0; i < 13; i++)
            tmp.moveCards(piles.get(i), 4, 1, false);
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile dragFrom, CardPile dragTo, int nCards, int action, int index) {
            // The dragged card, dragFrom.getCard(nCards), must match the target's top value, and
            // the target must hold fewer than four cards, before the base checks run.
            if (dragTo.getSize() < 4)
                if (dragTo.getSize() == 0 || dragFrom.getCard(nCards).value == dragTo.getTopCard().value)
                    if (super.canDropOnto(dragFrom, dragTo, nCards, action, index))
                        return true;
            return false;
        }

        @Override
        public final boolean matchesSizeLimit(CardPile pile) {
            // Four sevens give true; three sevens or a mixed four give false.
            if (pile.getSize() != 0) {
                if (pile.getSize() == 4) {
                    for (int i = 0; i < pile.getSize(); i++)
                        if (pile.getCard(i).value != pile.getCard(0).value)
                            return false;
                } else
                    return false;
            }
            return true;
        }
    }
}

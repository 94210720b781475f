/*
 * Sets up a game with six foundations (piles 0–5) that start empty and four working stacks (piles
 * 6–9) holding 13 cards each. Cards are built onto the foundations by rank up or down one, with
 * king and ace joined. setupLayout fixes the pile order that dealInitialCards relies on.
 * FoundationRules adds only the rank test and leaves every other check to the base LinkedPiles
 * rules.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Eliminator extends SolitaireBoard {

    public static final int[] HELP_IDS = new int[]{
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_eliminator,
        R.string.help_gen_wrap_value
    };

    @Override
    public final void setupLayout()
    {
        final GameOptions options = GameActivity.settings;
        final boolean tab = options.isTablet;
        // The board is shorter on tablets, 507 against 613.
        int h = tab ? 507 : 613;
        options.boardWidth = 504;
        options.boardHeight = h;
        this.state.textIds = HELP_IDS;
        LinkedPiles foundRule = new FoundationRules();
        foundRule.moveRule = 3;
        foundRule.configure(2, 2, false);
        foundRule.checkedOnce = true;
        foundRule.sizeLimit = -1;
        for (int i = 0; i < 6; i++) {
            addPile(i * 83 + 6, 6, 4, 2, 3, foundRule);
        }

        LinkedPiles wsRule = c_2.j(R.string.help_lbl_foundations, 0, 5, this.state);
        wsRule.moveRule = 3;
        for (int i = 0; i < 4; i++) {
            // The stacks start at x 89 rather than 6, which centres four stacks under the six
            // foundations.
            addPile((i + 1) * 83 + 6, tab ? 117 : 127, 5, 3, tab ? 9 : 12, wsRule);
        }
        c_2.o(R.string.help_lbl_working_stacks, 6, 9, this.state);
    }

    @Override
    public final void dealInitialCards() {

        CardPile stock = createFullDeck();
        // 4 × 13 = 52 cards go to piles 6–9, and the foundations stay empty.
        for (int pileIdx = 0; pileIdx < 4; pileIdx++) {
            stock.moveCards(this.piles.get(6 + pileIdx), 13, 1, false);
        }
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(final CardPile fromPile, final CardPile toPile, final int fromIndex, final int qty, final int alt) {
            // The moved card is the one at fromIndex, not necessarily the top of the source.
            final Card card = fromPile.getCard(fromIndex);
            {
                final Card nextCard = toPile.getTopCard();
                // An empty foundation skips the rank test and takes any card the base rules allow.
                if (nextCard != null) {
                    // one higher or lower, king and ace wrapping round
                    int diff = Math.abs(card.value - nextCard.value);
                    // A difference of 12 covers king on ace and ace on king. For example, 13 − 1 =
                    // 12 is allowed, while 7 on 5 (difference 2) is refused.
                    if (diff != 1) {
                        if (diff != 12)
                            return false;
                    }
                }
            }
            return super.canDropOnto(fromPile, toPile, fromIndex, qty, alt);
        }
    }
}

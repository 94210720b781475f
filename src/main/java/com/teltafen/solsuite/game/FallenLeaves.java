/*
 * Sets up a two-pack game with 13 piles (0–12), each given a card of a different rank, and built
 * downward onto. Cards for those piles come from pile 14, which holds the other 91 cards. Pile 13
 * sits beside pile 14, linked to it, and pile 15 takes its own rule. FoundationRules caps each of
 * the 13 piles at 8 cards and requires the next lower rank, wrapping from ace to king. clearMarks
 * resets pile 14's base number according to how many deals it has made.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameState;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FallenLeaves extends SolitaireBoard {
    public static final int[] HELP_IDS = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_any_king_to_ace,
            R.string.help_gen_wrap_ace,
            R.string.help_fnd_fallen_leaves,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once,
            R.string.help_ws_from_stock
    };

    @Override
    public final void setupLayout() {

        final GameOptions options = GameActivity.settings;
        final boolean foundsR = options.stockRight == 1;
        options.boardWidth = 608;
        options.boardHeight = 348;
        this.state.textIds = HELP_IDS;
        LinkedPiles wsRule = new FoundationRules();
        wsRule.configure(2, 2, false);
        wsRule.checkedOnce = true;
        wsRule.sizeLimit = 8;

        // two staggered rows, seven piles above and six below
        for (int i = 0; i < 13; i++) {
            // Both rows step by 86, and the second row is offset by half a step. For example, i =
            // 8 gives col 2 and row 1, so x = 3 × 43 + 6 = 135 and y = 246. The second row holds i
            // = 7–12, six piles.
            int col = i % 7 * 2;
            int row = i / 7;
            addPile((col + row) * 86 / 2 + 6, row * 114 + 132, 4, 2, 3, wsRule);
        }
        LinkedPiles foundRule = c_2.j(R.string.help_lbl_foundations, 0, 12, this.state);
        foundRule.moveRule = 3;
        addPile(foundsR ? 436 : 92, 6, 5, 2, 3, foundRule);

        LinkedPiles skipRule = new LinkedPiles();
        skipRule.minSize = 5;
        skipRule.addLinkedPile(this.piles.get(13));
        addPile(foundsR ? 522 : 6, 6, 3, 2, 3, skipRule);

        LinkedPiles wasteRule = c_2.j(R.string.help_lbl_stock, 13, 14, this.state);
        wasteRule.moveRule = 2;
        wasteRule.configure(2, 2, false);
        addPile(264, 6, 4, 2, 3, wasteRule);

        c_2.o(R.string.help_lbl_working_stacks_v, 15, 15, this.state);

    }

    @Override
    public final void dealInitialCards() {

        final CardPile deckedDeck = new CardPile(this.layout.getContext());
        final GameState rnd = GameActivity.gameState;
        for (int i = 0; i < 13; i++) {
            // Gives each of the 13 piles a distinct rank: i = 0 gets 8, i = 5 gets 13, i = 6 gets
            // 1 and i = 12 gets 7.
            final int value = (i + 7) % 13 + 1;
            final int suit = rnd.nextRandom(4) + 1;
            this.piles.get(i).addCard(new Card(suit, value, false));
            // Two copies of each suit at this rank are added, minus the one of the suit dealt
            // above: 4 + 3 = 7 cards per rank, and 13 × 7 = 91 in all.
            for (int j = 1; j <= 4; j++) {
                deckedDeck.addCard(new Card(j, value, true));
                if (j != suit) {
                    deckedDeck.addCard(new Card(j, value, true));
                }
            }
        }
        deckedDeck.moveCards(deckedDeck, deckedDeck.getSize(), 3, true);
        // Moves all 91 cards to pile 14.
        deckedDeck.moveCards(this.piles.get(14), 91, 1, true);
    }

    @Override
    public final void clearMarks(final int attemptedDeals)
    {
        super.clearMarks(attemptedDeals);
        final CardPile wastePile = this.piles.get(14);
        // The base number is 2 once pile 14 has dealt at least once, and 3 before that.
        wastePile.setBaseNum(wastePile.getDealCount() >= 1 ? 2 : 3);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(final CardPile fromPile, final CardPile toPile, final int fromIndex, final int numCards, final int method) {
            final int numWsMax = 8;
            final int mWsSize = toPile.getSize();
            // Eight cards is the cap: one dealt card plus the seven remaining of its rank.
            if (mWsSize >= numWsMax) {
                return false;
            }

            // An empty pile skips the rank test and takes any card the base rules allow.
            if (mWsSize > 0) {
                final Card card = fromPile.getCard(fromIndex);
                final Card nextCard = toPile.getTopCard();
                // The moved card must be one rank below the top card, compared mod 13. For
                // example, a 6 on a 7 gives 7 % 13 == 7 % 13, a queen on a king gives 0 == 0, and
                // a king on an ace gives (13 + 1) % 13 == 1.
                if ((card.value + 1) % 13 != nextCard.value % 13) {
                    return false;
                }
            }
            return super.canDropOnto(fromPile, toPile, fromIndex, numCards, method);
        }
    }
}

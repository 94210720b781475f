/*
 * Sets up a two-pack game with eight foundations (piles 0–7), eight working stacks (piles 8–15)
 * and a stock (pile 16). StockRules deals each stock card to a pile chosen by its rank rather than
 * by the player. Working stacks only accept a card onto a stack holding exactly one card, and
 * never give up that card, so each stack keeps its first card. The deal puts one card from the
 * first buildDeck(13, 13) on stack 8 before the stock is filled, so the stack StockRules counts
 * from is never empty at the start.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class FaerieQueen extends SolitaireBoard {

    public static final int[] HELP_IDS = new int[]{
        R.string.help_objective,
        R.string.help_obj_faerie_queen,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_faerie_queen,
        R.string.help_ws_salic_law,
        R.string.help_stk_salic_law,
        R.string.help_stk_salic_law_2,
        R.string.help_stk_salic_law_3
    };

    @Override
    public final void setupLayout() {

        final GameOptions options = GameActivity.settings;
        final boolean tab = options.isTablet;

        final boolean stkR = options.stockRight == 1;

        // Height is 5 × 96 + 42 = 522 on tablets and 7 × 96 + 42 = 714 otherwise.
        int h = (tab ? 5 : 7) * 96 + 42;
        options.boardWidth = 717;
        options.boardHeight = h;
        this.state.textIds = HELP_IDS;
        LinkedPiles foundRule = c_2.k(8, 3, false);
        foundRule.checkedOnce = true;
        foundRule.sizeLimit = 12;
        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + (stkR ? 12 : 53), 6, 7, 2, 3, foundRule);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));

        LinkedPiles workingRule = new WorkingRules();
        workingRule.moveRule = 3;
        workingRule.configure(2, 2, false);
        workingRule.sizeLimit = 1;
        for (int i = 0; i < 8; i++) {
            // The stock is added after these piles as pile 16, so StockRules can count piles 0–7
            // and 8–15 by index.
            addPile((stkR ? 6 : 101) + i * 77, 126, 5, 3, tab ? 9 : 15, workingRule);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));

        addPile(stkR ? 631 : 6, 177, 2, 2, 3, new StockRules());
        this.state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));

        this.moveFinder = new HintFinder(this.piles, 1);
    }

    @Override
    public final void dealInitialCards() {

        CardPile stock = buildDeck(13, 13);

        // The first working stack gets its card before the other cards are added, so it always
        // comes from the first buildDeck(13, 13) result.
        stock.moveCards(this.piles.get(8), 1, 1, false);
        // Four cards from a second buildDeck(13, 13) join the stock.
        buildDeck(13, 13).moveCards(stock, 4, 1, false);

        // Two batches of 48 cards each come from buildDeck(1, 12), so the stock gains 96 cards.
        buildDeck(1, 12).moveCards(stock, 48, 1, false);
        buildDeck(1, 12).moveCards(stock, 48, 1, false);

        stock.moveCards(stock, stock.getSize(), 3, false);

        stock.moveCards(this.piles.get(16), stock.getSize(), 1, true);
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(final CardPile fromPile, final CardPile toPile, final int fromIndex, final int numCards, final int method) {
            // Only a stack holding exactly one card accepts a drop, so an empty stack or a stack
            // with a card already on it refuses.
            if (toPile.getSize() != 1) {
                return false;
            }
            return super.canDropOnto(fromPile, toPile, fromIndex, numCards, method);
        }
        @Override
        public final boolean canMoveSequence(final CardPile fromPile, final int fromIndex, final int numCards) {
            // A stack of one card can't give that card up, so the single card stays put.
            if (fromPile.getSize() <= 1) {
                return false;
            }
            return super.canMoveSequence(fromPile, fromIndex, numCards);
        }
    }

    // deals the top stock card: an ace to the next empty foundation, a king to the next
    // empty working stack, any other card onto the last occupied working stack
    public class StockRules extends LinkedPiles {
        @Override
        public final int applyLinkedMoves(CardPile fromPile, int fromIndex, int method) {
            // Returns 1 without moving a card when the method is 0 or when the stock is empty.
            if (method == 0 && fromPile.getSize() > 0 || fromPile.getSize() <= 0) {
                return 1;
            }

            // Counts the occupied working stacks. The destinations below assume the occupied
            // stacks run from pile 8 upward without gaps.
            int base = 0;
            for (int i = 0; i < 8; i++) {
                if (((CardPile) FaerieQueen.this.piles.get(8 + i)).getSize() > 0) {
                    base++;
                }
            }
            final int value = fromPile.getTopCard().value;
            // A king goes to the first stack after the occupied ones, and any other card to the
            // last occupied one. For example, with 3 occupied stacks a king goes to pile 11 and a
            // 5 goes to pile 10.
            int dest = (value == 13 ? 8 : 7) + base;
            if (value == 1)
            {
                // An ace goes to the first foundation after the occupied ones. For example, with 2
                // foundations holding cards, the ace goes to pile 2.
                dest = 0;
                for (int d = 0; d < 8; d++) {
                    if (((CardPile) FaerieQueen.this.piles.get(d)).getSize() > 0) {
                        dest++;
                    }
                }
            }

            fromPile.moveCards((CardPile) FaerieQueen.this.piles.get(dest), 1, 2, false);
            return 3;
        }
    }
}

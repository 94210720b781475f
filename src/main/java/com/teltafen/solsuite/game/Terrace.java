/*
 * Sets up a two-deck game with eight foundations, a stock that turns onto a waste pile, an
 * eleven-card reserve and nine working stacks that start with one card each. setupLayout fixes the
 * pile order that every other method indexes into: foundations 0–7, waste 8, stock 9, reserve 10,
 * working stacks 11–19. Whenever clearMarks runs, it refreshes the base numbers of the stock and
 * foundations and refills empty working stacks from the waste or the stock. Both rule classes read
 * the enclosing board's pile list, and FoundationRules reads pile 0's bottom card, so they depend
 * on that same order.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Terrace extends SolitaireBoard {
    public static final int[] HELP_TEXTS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_then_alt_color_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_gen_wrap_ace,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_res_begin_11,
            R.string.help_res_move_fnd_ws,
            R.string.help_stk_turn_3,
            R.string.help_stk_redeal_twice,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        // Only a stockRight value of exactly 1 puts the stock on the right; every X position below
        // switches on this flag.
        boolean isRightStock = options.stockRight == 1;
        options.boardWidth = 854;
        options.boardHeight = 517;
        LinkedPiles helper, helper2;

        // Set help text
        state.textIds = HELP_TEXTS;

        // Foundations
        helper = new FoundationRules();
        helper.configure(2, 2, false);
        helper.checkedOnce = true;
        helper.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            // Foundations sit 83 apart, starting at 6 with the stock on the right (the eighth at
            // 7*83+6 = 587) and at 190 otherwise.
            int pileX = i * 83 + (isRightStock ? 6 : 190);
            addPile(pileX, 6, 4, 2, 3, helper);
        }
        helper2 = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        helper2.moveRule = 3;
        // This is pile 8, which the stock links to below and which clearMarks draws from first
        // when refilling stacks.
        addPile(isRightStock ? 682 : 92, 6, 5, 2, 3, helper2);

        // Stock, dealing onto the waste
        helper = new LinkedPiles();
        helper.minSize = 7;
        // The lookup relies on pile 8 having been added just above; the stock added next becomes
        // pile 9.
        helper.addLinkedPile(piles.get(8));
        addPile(isRightStock ? 768 : 6, 6, 3, 2, 3, helper);

        // Reserve
        helper2 = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        helper2.moveRule = 3;
        // Pile 10, the reserve, which dealInitialCards fills with eleven cards.
        addPile(isRightStock ? 768 : 6, 127, 5, 3, 9, helper2);
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10, 10));

        // Working stacks
        helper = new WorkingRules();
        helper.moveRule = 3;
        helper.configure(2, 1, false);
        for (int i = 0; i < 9; i++) {
            int pileX = isRightStock ? i * 83 + 6 : LayoutMath.sumTimesPlus(i, 1, 83, 24);
            addPile(pileX, 127, 5, 3, 9, helper);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 19));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock, pile;

        stock = createDecks(2);
        // Eleven cards go to the reserve first, before the working stacks take one each.
        stock.moveCards(piles.get(10), 11, 1, false);

        // Top row of working stacks
        for (int i = 0; i < 9; i++) {
            pile = piles.get(11 + i);
            stock.moveCards(pile, 1, 1, false);
        }

        // Remaining cards to the stock
        stock.moveCards(piles.get(9), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int animCount) {
        super.clearMarks(animCount);
        CardPile stock, pile;
        int topValue;

        // Base number for the stock and the foundations
        stock = piles.get(9);
        // Base number 3 while the stock has been dealt fewer than two times, 2 from then on.
        stock.setBaseNum(stock.getDealCount() >= 2 ? 2 : 3);
        pile = piles.get(0);
        // The foundation base number is the value of pile 0's bottom card plus 6, so a bottom card
        // of value 5 gives 11; with pile 0 empty it is 4.
        if (pile.getSize() > 0) {
            topValue = pile.getCard(0).value;
            topValue += 6;
        } else {
            topValue = 4;
        }
        // All eight foundations share that number, in line with FoundationRules, where pile 0's
        // bottom card sets the start for every foundation.
        for (int i = 0; i < 8; i++) {
            pile = piles.get(i);
            pile.setBaseNum(topValue);
        }

        // If a working stack is empty, fill it with a card from the appropriate pile
        for (int i = 0; i < 9; i++) {
            pile = piles.get(11 + i);
            // Each empty stack takes one card; if both the waste and the stock are empty the stack
            // stays empty.
            if (pile.getSize() <= 0) {
                // Waste cards go first, if none remaining, the stock
                stock = piles.get(8);
                // The source is chosen again for each stack, so if the waste runs out partway
                // through the loop, later stacks draw from the stock.
                if (stock.getSize() == 0)
                    stock = piles.get(9);
                if (stock.getSize() > 0) {
                    stock.moveCards(pile, 1, 1, false);
                }
            }
        }
    }

    // Foundations start with the first foundation's card, then build up in alternate colours, wrapping
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile pile, int i, int n, int flags) {
            Card card = from.getCard(i);

            // Thirteen cards fill a foundation, the same limit as the sizeLimit set in
            // setupLayout.
            if (pile.getSize() >= 13)
                return false;

            if (pile.getSize() > 0) {
                Card pileCard = pile.getTopCard();
                // Values compare modulo 13 so the sequence wraps: on a Queen (12) a King (13) fits
                // because 13 % 13 = 0 = (12 + 1) % 13, and on a King an Ace (1) fits because 14 %
                // 13 = 1. The group must also differ from the top card's.
                if (card.value % 13 != (pileCard.value + 1) % 13 || card.getGroup() == pileCard.getGroup())
                    return false;
            } else {
                // For an empty foundation, while pile 0 is empty only pile 0 itself can be
                // started; after that any empty foundation needs a card of the same value as pile
                // 0's bottom card.
                CardPile otherPile = piles.get(0);
                if (otherPile.getSize() == 0) {
                    if (pile != piles.get(0))
                        return false;
                } else {
                    if (card.value != piles.get(0).getCard(0).value)
                        return false;
                }
            }

            return super.canDropOnto(from, pile, i, n, flags);
        }
    }

    // Single cards build down in alternate colours, wrapping; empty stacks take nothing
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile pile, int i, int n, int flags) {
            Card card;

            // Only single cards move here, and never onto an empty stack, because empty stacks are
            // filled only by clearMarks.
            if (n != 1 || pile.getSize() == 0)
                return false;

            // With n fixed at 1 by the check above, this is the single card being moved.
            card = from.getCard(i);
            Card pileCard = pile.getTopCard();

            // Descending with wrap: an Ace (1) goes on a 2, and a King (13) goes on an Ace because
            // (13 + 1) % 13 = 1 = 1 % 13.
            if ((card.value + 1) % 13 != pileCard.value % 13 )
                return false;
            // A card of the same group as the top card is refused.
            if (card.getGroup() == pileCard.getGroup())
                return false;

            return super.canDropOnto(from, pile, i, n, flags);
        }
    }
}

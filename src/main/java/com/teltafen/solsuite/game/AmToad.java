/*
 * Sets up a two-deck board with eight foundations, a reserve, a waste and stock pair, and eight
 * work piles, then deals the cards and sets marks. setupLayout creates the piles in a fixed order
 * that the rest of the class addresses by index: 0–7 are foundations, 8 is the reserve, 9 is the
 * waste linked to the stock at 10, and 11–18 are the work piles. The first card dealt to
 * foundation 0 fixes the starting rank for every foundation; FoundationRules checks it on each
 * drop and clearMarks turns it into base numbers. Both rule classes compare ranks modulo 13, so
 * runs wrap between king and ace.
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

public class AmToad extends SolitaireBoard {

    public static final int topics[] = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,

            R.string.help_rules,
            R.string.help_fnd_same_start,
            R.string.help_fnd_then_suit_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_suit_desc,
            R.string.help_gen_wrap_ace,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_from_stk_res,
            R.string.help_res_begin_20,
            R.string.help_res_move_fnd_ws,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once
    };

    /**
     * An empty foundation accepts only a card of the same value as the bottom card of foundation
     * 0. A foundation with fewer than 13 cards takes the next value up in the same suit. With
     * values 1 to 13, a king on a queen passes because 13 % 13 == (12 + 1) % 13 == 0, and an ace
     * on a king passes because 1 == 14 % 13, so building wraps past the king. The base-class
     * checks run only after these pass.
     */
    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile sender, CardPile target, int index, int count, int max) {
            if (target.getSize() == 0) {
                // Pile 0 receives exactly one card in dealInitialCards, so its bottom card is the
                // start rank for all eight foundations.
                if (sender.getCard(index).value != piles.get(0).getCard(0).value) return false;
            } else if (target.getSize() >= 13) return false;
            else {
                Card c1 = sender.getCard(index);
                Card c2 = target.getTopCard();
                if (((c1.value % 13 != (c2.value + 1) % 13) || c1.suit != c2.suit))
                    return false;
            }
            return super.canDropOnto(sender, target, index, count, max);
        }
    }

    /**
     * Work piles build down in suit with an ace-to-king wrap: (value + 1) % 13 of the moved card
     * must equal the target's top value % 13, so a king (14 % 13 = 1) may go on an ace.
     */
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile sender, CardPile target, int index, int count, int max) {
            if (target.getSize() == 0) {
                //an empty stack only takes cards from the reserve or the waste
                if (sender != piles.get(8) && sender != piles.get(9))
                    return false;
            } else {
                Card c1 = sender.getCard(index);
                Card c2 = target.getTopCard();
                if (((c1.value + 1) % 13 != c2.value % 13) || c1.suit != c2.suit)
                    return false;
            }
            return super.canDropOnto(sender, target, index, count, max);
        }

        @Override
        public final boolean canMoveSequence(CardPile pile, int index, int max) {
            // Each adjacent pair in the max cards from index must step down by one in the same
            // suit, using the same wrap. A single card (max 1) skips the loop and goes straight to
            // the base check.
            for (int i = 0; i < max - 1; i++) {
                Card c1 = pile.getCard(index + i);
                Card c2 = pile.getCard(index + i + 1);
                if (((c2.value + 1) % 13 != c1.value % 13) || c2.suit != c1.suit)
                    return false;
            }
            return super.canMoveSequence(pile, index, max);
        }
    }

    @Override
    public final void setupLayout() {
        boolean tall = GameActivity.settings.isTablet;
        int stockRight = (GameActivity.settings.stockRight == 1) ? 1 : 0;
        // Tall screens give 4 * 96 + 42 = 426, others 6 * 96 + 42 = 618.
        int height = 96 * (tall ? 4 : 6) + 42;
        GameActivity.settings.boardWidth = 803;
        GameActivity.settings.boardHeight = height;

        state.textIds = topics;
        LinkedPiles growPiles;

        //foundations
        growPiles = new FoundationRules();
        growPiles.configure(2, 2, false);
        growPiles.checkedOnce = true;
        growPiles.sizeLimit = 13;
        // With stockRight set, the row shifts left from x 139 to 9, which frees the right side for
        // piles 8 to 10 at x 631 and 717.
        for (int i = 0; i < 8; i++)
            addPile((stockRight == 0) ? (139 + i * 83) : (9 + i * 83), 6, 4, 2, 3, growPiles);

        growPiles = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        growPiles.moveRule = 3;
        addPile((stockRight == 0) ? 6 : 717, 18, 1, 2, 3, growPiles);

        //reserve
        growPiles = c_2.j(R.string.help_lbl_reserve, 8, 8, state);
        growPiles.moveRule = 3;
        addPile((stockRight == 0) ? 92 : 631, 177, 5, 2, 3, growPiles);

        //stock
        growPiles = new LinkedPiles();
        growPiles.minSize = 5;
        // Links pile 9 to the stock created next at index 10.
        growPiles.addLinkedPile(piles.get(9));
        addPile((stockRight == 0) ? 6 : 717, 177, 3, 2, 3, growPiles);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 9, 10));

        //work piles
        growPiles = new WorkingRules();
        growPiles.moveRule = 2;
        growPiles.configure(2, 2, true);
        for (int i = 0; i < 8; i++)
            addPile((stockRight == 0) ? (187 + i * 77) : (6 + i * 77), 126, 5, 3, (tall ? 6 : 12), growPiles);
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 18));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        // Two full decks: the second is moved whole onto the first, giving 104 cards, and the pile
        // is then moved onto itself with mode 3 before anything is dealt.
        CardPile pile = createFullDeck();
        CardPile stock = createFullDeck();

        stock.moveCards(pile, 52, 1, false);
        pile.moveCards(pile, pile.getSize(), 3, false);

        // This single card sets the foundation start rank. After it, 20 cards go to the reserve
        // and one to each work pile, leaving 104 − 1 − 20 − 8 = 75 for the stock.
        pile.moveCards(piles.get(0), 1, 1, false);
        pile.moveCards(piles.get(8), 20 /*res*/, 1, false);
        for (int i = 0; i < 8; i++) {
            pile.moveCards(piles.get(11 + i), 1, 1, false);
        }
        pile.moveCards(piles.get(10) /*stock*/, pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int which) {
        super.clearMarks(which);
        CardPile stock = piles.get(10);
        // The stock's base number drops from 3 to 2 once the stock has been dealt through at least
        // once.
        stock.setBaseNum(stock.getDealCount() >= 1 ? 2 : 3);

        // The foundation base number is the start rank plus 6, so a start of 5 gives 11. With
        // foundation 0 empty it falls back to 4.
        int sz = (piles.get(0).getSize() > 0) ? (piles.get(0).getCard(0).value + 6) : 4;
        for (int i = 0; i < 8; i++)
            piles.get(i).setBaseNum(sz);
    }

}

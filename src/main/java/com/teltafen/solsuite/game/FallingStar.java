/*
 * Sets up and deals a two-pack board with eight foundations, a waste, a stock, an eleven-card
 * reserve and eight working stacks, and supplies the drop rules for the foundations and the
 * stacks. setupLayout() must run before dealInitialCards(), because the deal, clearMarks() and
 * both rule classes reach piles by index. After each clearMarks() call, the foundations get a base
 * number taken from the first foundation's bottom card. Each empty working stack is then refilled
 * with one card, from the waste first and from the stock second.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

/**
 * Pile indices are fixed by the order of addPile calls: 0-7 foundations, 8 waste, 9 stock, 10
 * reserve, 11-18 working stacks. dealInitialCards(), clearMarks() and both rule classes rely on these
 * indices.
 */
public class FallingStar extends SolitaireBoard {
    /**
     * Help text ids for this game, in display order; setupLayout() hands the array to the board
     * state.
     */
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_same_start, R.string.help_fnd_then_alt_color_asc, R.string.help_gen_wrap_king,
            R.string.help_ws_alt_color_desc, R.string.help_gen_wrap_ace,
            R.string.help_ws_single_move, R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_res_begin_11, R.string.help_res_move_fnd_not_ws,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_none
    };

    @Override
    public final void setupLayout() {
        int x;
        GameOptions settings = GameActivity.settings;
        boolean right = settings.stockRight == 1;
        settings.boardWidth = 854;
        settings.boardHeight = 517;
        state.textIds = helpIds;
        LinkedPiles pile;

        // foundations
        LinkedPiles foundations = new FoundationRules();
        foundations.configure(2, 2, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            // Foundations sit 83 units apart in one row. With the stock on the right the row
            // starts at 6; otherwise it starts at 190, leaving room for the stock and waste on the
            // left.
            x = right ? i * 83 + 6 : i * 83 + 190;
            addPile(x,6, 4,2, 3, foundations);
        }

        // waste
        x = right? 682 : 92;
        pile = c_2.j(R.string.help_lbl_foundations, 0,7, state);
        pile.moveRule = 3;
        addPile(x,6, 5,2, 3, pile);

        // stock, redealing into the waste
        pile = new LinkedPiles();
        pile.minSize = 5;
        // Linking the stock to pile 8 needs the waste to be added already, so the waste must come
        // before the stock.
        pile.addLinkedPile(piles.get(8));
        x = right? 768 : 6;
        addPile(x,6, 2,2, 3, pile);

        // reserve
        pile = c_2.j(R.string.help_lbl_stock, 8,9, state);
        pile.moveRule = 3;
        x = right? 738 : 36;
        addPile(x,127, 5,3, 9, pile);

        // label for reserve
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10,10));

        // working stacks
        LinkedPiles wstacks = new WorkingRules();
        // All eight working stacks share this one rules object, so each stack is checked by the
        // same WorkingRules code.
        wstacks.moveRule = 3;
        wstacks.configure(2, 1, false);
        for (int i = 0; i < 8; i++) {
            x = right? i * 83 + 6 : LayoutMath.sumTimesPlus(i, 2, 83, 24);
            addPile(x,127, 5,3, 9, wstacks);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11,18));
        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        // Two packs give 104 cards: 1 goes to the first foundation, 11 to the reserve and 1 to
        // each of the 8 working stacks, leaving 84 face down in the stock.
        CardPile pile = createDecks(2);

        // one card starts the first foundation, eleven go to the reserve
        pile.moveCards(piles.get(0), 1, 1, false);
        pile.moveCards(piles.get(10), 11, 1, false);
        for (int i = 0; i < 8; i++) {
            pile.moveCards(piles.get(11 + i), 1, 1, false);
        }

        // deal the rest down into stock
        pile.moveCards(piles.get(9), pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int to) {
        super.clearMarks(to);
        // The base number is the first foundation's bottom card value plus 6, or 4 while that
        // foundation is empty; for example, a base card of 5 gives 11 on all eight foundations.
        int baseNum = piles.get(0).getSize() > 0? piles.get(0).getCard(0).value + 6 : 4;
        for (int i = 0; i < 8; i++) {
            piles.get(i).setBaseNum(baseNum);
        }
        // auto-deal if working stack empty
        CardPile pile, from;
        for (int i = 0; i < 8; i++) {
            pile = piles.get(11 + i);
            if (pile.getSize() > 0) continue;
            // The waste is tried before the stock; when both are empty, the stack stays empty
            // until a later call finds a card.
            from = piles.get(8);
            if (from.getSize() == 0) {
                from = piles.get(9);
            }
            if (from.getSize() > 0) {
                from.moveCards(pile, 1, 1, false);
            }
        }
    }


    /**
     * Checks foundation drops: a foundation holds at most 13 cards and is built one rank up with
     * wrap, never on a card of the same group.
     */
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int cardNum, int pileNum,
                int available) {
            Card card = from.getCard(cardNum);
            int size = to.getSize();
            if (size >= 13) return false;
            if (size > 0) {
                Card top = to.getTopCard();
                // Modulo 13 lets ranks wrap. On a king (13) the next card must be an ace, since
                // (13+1)%13 = 1 = 1%13; on a queen (12) a king fits, because both sides give 0.
                if (card.value % 13 != (top.value + 1) % 13) return false;
                if (card.getGroup() == top.getGroup()) return false;
            } else {
                // same number as the first foundation's base card
                CardPile rpile = piles.get(0);
                // While the first foundation is empty, only it may take a card, so the first card
                // played there fixes the starting rank for the other seven.
                if (rpile.getSize() == 0) {
                    if (to != piles.get(0)) return false;
                } else {
                    if (card.value != piles.get(0).getCard(0).value) return false;
                }
            }
            return super.canDropOnto(from, to, cardNum, pileNum, available);
        }
    }

    /**
     * Checks drops on working stacks: a single card, onto a non-empty stack, not taken from the
     * reserve, one rank below the top card with wrap, and of a different group.
     */
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int cardNum, int pileNum,
               int available) {
            // one card at a time
            if (pileNum != 1) return false;
            // never onto an empty pile
            if (to.getSize() == 0) return false;
            // cannot move out of reserve
            if (piles.indexOf(from) == 10) return false;
            Card a = from.getCard(cardNum);
            Card b = to.getTopCard();
            // Example: a king (13) may go on an ace because (13+1)%13 = 1, and a queen (12) may go
            // on a king because both sides give 0.
            if ((a.value + 1) % 13 != b.value % 13) return false;
            if (a.getGroup() == b.getGroup()) return false;
            return super.canDropOnto(from, to, cardNum, pileNum, available);
        }
    }
}

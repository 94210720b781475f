/*
 * Builds and deals a two-pack board whose foundation base follows the first card dealt and whose
 * ranks wrap past the king. Pile indices come from the add order: foundations 0–7, waste 8, stock
 * 9, reserve 10, working piles 11–19. clearMarks, after the base class work, sets every
 * foundation's base number from foundation 0's bottom card. It also fills each empty working pile
 * from the waste, or from the stock when the waste is empty. FoundationRules and WorkingRules add
 * rank-wrap and group checks before deferring to the base class.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class BlondBrun extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack, R.string.help_rules,
            R.string.help_fnd_same_start, R.string.help_fnd_then_alt_color_asc,
            R.string.help_gen_wrap_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_gen_wrap_ace,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_res_begin_10, R.string.help_res_move_fnd_not_ws,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        boolean mirror = GameActivity.settings.stockRight == 1;

        int width = 854;
        final int height = 517;

        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;
        state.textIds = helpIds;

        // Foundations
        LinkedPiles linked = new FoundationRules();
        linked.configure(2, 2, false);
        linked.checkedOnce = true;
        linked.sizeLimit = 13;

        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + (mirror ? 6 : 190), 6, 4, 2, 3, linked);
        }

        // Waste
        linked = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        linked.moveRule = 3;
        addPile(mirror ? 682 : 92, 6, 5, 2, 3, linked);

        // Stock
        LinkedPiles stockRules = new LinkedPiles();
        stockRules.minSize = 5;
        // The stock is linked to the waste at index 8, which was added just before it.
        stockRules.addLinkedPile(piles.get(8));
        int x = mirror ? 768 : 6;

        addPile(x, 6, 2, 2, 3, stockRules);

        // Reserve
        linked = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        linked.moveRule = 3;
        // The reserve (index 10) shares the stock's x position, one row lower.
        addPile(mirror ? 768 : 6, 127, 5, 3, 9, linked);

        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10, 10));

        // Working piles
        linked = new WorkingRules();
        linked.moveRule = 3;
        linked.configure(2, 1, false);
        int ws = 9;

        for (int i = 0, px; i < ws; i++) {
            px = mirror ? (i * 83 + 6) : LayoutMath.sumTimesPlus(i, 1, 83, 24);
            addPile(px, 127, 5, 3, 9, linked);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 11, 19));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        // Base card on the first foundation, ten cards to the reserve
        CardPile stock = createDecks(2);
        // The first card goes to foundation 0, where FoundationRules and clearMarks read its value
        // as the base for all eight foundations.
        stock.moveCards(piles.get(0), 1, 1, false);
        stock.moveCards(piles.get(10), 10, 1, false);

        // One card to each working pile
        for (int i = 0; i < 9; i++) {
            stock.moveCards(piles.get(11 + i), 1, 1, false);
        }

        // Whatever is left after the base card, ten reserve cards and nine working cards becomes
        // the stock at index 9.
        stock.moveCards(piles.get(9), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int id) {
        super.clearMarks(id);

        // Set bases for foundations
        final ArrayList<CardPile> list = piles;
        // With a base card of value 5, every foundation gets base number 11; while foundation 0 is
        // empty, the fallback is 4.
        int baseValue = list.get(0).getSize() > 0 ? 6 + list.get(0).getCard(0).value : 4;
        for (int i = 0; i < 8; i++) {
            list.get(i).setBaseNum(baseValue);
        }

        // If working pile empty, add stock card
        for (int i = 0; i < 9; i++) {
            CardPile cp = list.get(i + 11);
            if (cp.getSize() > 0) continue;
            CardPile stock = list.get(8);
            // The waste is used first and the stock only once the waste is empty; if both are
            // empty, the working pile stays empty.
            if (stock.getSize() == 0) stock = list.get(9);
            if (stock.getSize() > 0) {
                stock.moveCards(cp, 1, 1, false);
            }
        }
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile movingPile, CardPile toPile, int start, int depth, int indexFrom) {
            Card moving = movingPile.getCard(start);
            int size = toPile.getSize();
            // A foundation holding 13 cards is complete and takes nothing more.
            if (size >= 13) return false;
            if (size > 0) {
                Card top = toPile.getTopCard();
                // Ranks wrap through the king: on a king (13) the next value is 14 % 13 = 1, an
                // ace; on a queen (12) the next is 13 % 13 = 0, which a king matches.
                if (moving.value % 13 != (top.value + 1) % 13) return false;
                // The moving card must also be in a different group from the top card.
                if (moving.getGroup() == top.getGroup()) return false;
            } else {
                // Empty foundations start on the value of the first foundation's base card
                CardPile first = piles.get(0);
                // Until foundation 0 has its base card, only foundation 0 itself may be started;
                // after that, any empty foundation needs a card equal in value to that base card.
                if (first.getSize() == 0) {
                    if (toPile != piles.get(0)) return false;
                } else if (moving.value != first.getCard(0).value) return false;
            }
            return super.canDropOnto(movingPile, toPile, start, depth, indexFrom);
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile movingPile, CardPile toPile, int start, int depth, int indexFrom) {
            // Only single cards onto a non-empty pile are considered, and never from pile 10, the
            // reserve. Every other move is refused, including any move onto an empty working pile,
            // so empty piles are refilled only by clearMarks.
            if (depth == 1 && toPile.getSize() != 0 && piles.indexOf(movingPile) != 10) {
                // Single cards onto a non-empty pile, never from the reserve
                Card moving = movingPile.getCard(start);
                Card top = toPile.getTopCard();
                // The moving card must be one lower than the top card, with wrap: a king (13 + 1 =
                // 14, 14 % 13 = 1) may go on an ace, and a queen (13 % 13 = 0) on a king; the
                // groups must differ.
                if ((moving.value + 1) % 13 == top.value % 13 && moving.getGroup() != top.getGroup()) {
                    return super.canDropOnto(movingPile, toPile, start, depth, indexFrom);
                }
            }
            return false;
        }
    }
}

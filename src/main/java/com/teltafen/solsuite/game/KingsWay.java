/*
 * Deals eight working stacks (0–7), each based on a king and followed by five cards, and puts the
 * rest in the stock (9) beside a waste (8) and a reserve (10). WasteRules lets cards build on the
 * waste up or down by one across groups, ReserveRules takes only aces from the waste, and
 * WorkingRules keeps each base king in place. The stock can be refilled from the waste once.
 * clearMarks sets the stock's base number to 3 only before the first redeal and while the reserve
 * holds cards, and StockRules redeals only when it sees that 3.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class KingsWay extends SolitaireBoard {
    public static final int[] helpIds = {
        R.string.help_objective,
        R.string.help_obj_kings_way,
        R.string.help_rules,
        R.string.help_stk_turn_1,
        R.string.help_stk_kings_way,
        R.string.help_stk_kings_way_2,
        R.string.help_res_kings_way};

    /**
     * Suits for the base kings; stacks i and i+4 share a suit.
     */
    public static final int[] suits = {4, 5, 3, 2};

    @Override
    public final void setupLayout() {
        GameOptions settings = GameActivity.settings;
        boolean stockRight = settings.stockRight == 1;
        settings.boardWidth = 622;
        settings.boardHeight = 385;
        state.textIds = helpIds;

        // Working stacks
        LinkedPiles working = new WorkingRules();
        working.minSize = 2;
        working.moveRule = 3;
        working.sizeLimit = 1;
        for (int i = 0; i < 8; i++) {
            addPile(i * 77 + 6, 6, 1, 4, 5, working);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0, 7));

        // Waste
        LinkedPiles waste = new WasteRules();
        waste.moveRule = 3;
        waste.configure(2, 1, false);
        waste.checkedOnce = true;
        waste.sizeLimit = -1;
        addPile(278, 274, 5, 2, 3, waste);

        // Stock
        LinkedPiles stock = new StockRules();
        ArrayList<CardPile> piles = this.piles;
        stock.minSize = 5;
        // Links the stock to the waste at index 8, added just before.
        stock.addLinkedPile(piles.get(8));
        stock.sizeLimit = -1;
        addPile(stockRight ? 361 : 195, 274, 2, 2, 3, stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

        // Reserve
        LinkedPiles reserve = new ReserveRules();
        reserve.configure(2, 3, false);
        reserve.checkedOnce = true;
        reserve.sizeLimit = -1;
        addPile(stockRight ? 124 : 432, 274, 4, 2, 3, reserve);
        c_2.o(R.string.help_lbl_reserve, 10, 10, state);
    }

    @Override
    public final void dealInitialCards() {
        // Both packs are built from values 1 to 12, so the only kings are the eight placed on the
        // working stacks.
        CardPile stk = buildDeck(1, 12);
        CardPile pack = buildDeck(1, 12);
        pack.moveCards(stk, 48, 1, false);
        stk.moveCards(stk, stk.getSize(), 3, false);
        ArrayList<CardPile> piles = this.piles;
        for (int i = 0; i < 8; i++) {
            CardPile ws = piles.get(i);
            int suit = suits[i % 4];
            // The king goes in first at position 0, then one card with the final flag true and
            // four with false, so each stack holds six cards.
            ws.addCard(new Card(suit, 13, false, null));
            stk.moveCards(ws, 1, 1, true);
            stk.moveCards(ws, 4, 1, false);
        }
        // The remaining cards go to the stock at 9.
        stk.moveCards(piles.get(9), stk.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int actionId) {
        super.clearMarks(actionId);
        ArrayList<CardPile> piles = this.piles;
        CardPile stk = piles.get(9);
        CardPile res = piles.get(10);
        // The base is 3 only while the deal count is still 0 and the reserve is non-empty, and 2
        // otherwise.
        stk.setBaseNum(stk.getDealCount() < 1 && res.getSize() != 0 ? 3 : 2);
    }

    // The bottom card of a working stack cannot be moved
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canMoveSequence(CardPile p, int pos, int size) {
            // Position 0 holds the dealt king, so no move may start there.
            if (pos == 0) {
                return false;
            }
            return super.canMoveSequence(p, pos, size);
        }
    }

    // Build up or down by one in alternating colours
    public class WasteRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile p, CardPile dest, int pos, int n, int m) {
            Card card = p.getCard(pos);
            if (dest.getSize() > 0) {
                Card w = dest.getTopCard();
                // Both a one-step value and a different group are required: a 6 fits on a 7 of
                // another group, but not on a 7 of its own group or on any 6.
                if ((Math.abs(card.value - w.value) != 1) || card.getGroup() == w.getGroup()) {
                    return false;
                }
            }
            return super.canDropOnto(p, dest, pos, n, m);
        }
    }

    // When the stock is empty, the waste is redealt once while the reserve holds cards
    public class StockRules extends LinkedPiles {
        @Override
        public final int applyLinkedMoves(CardPile p, int type, int n) {
            if (p.getSize() == 0) {
                // An empty stock whose base is not 3 returns 1 without moving any cards.
                if (p.getBaseNum() != 3) {
                    return 1;
                }
                ArrayList<CardPile> piles = KingsWay.this.piles;
                CardPile stk = piles.get(8);
                CardPile res = piles.get(10);
                // Trims the waste to the reserve's size before redealing. A waste of 20 and a
                // reserve of 3 remove 17 cards, and 3 go back to the stock.
                stk.removeCards(stk.getSize() - res.getSize());
                stk.moveCards(p, stk.getSize(), 2, true);
                // Raising the deal count makes the next clearMarks set the base to 2, which blocks
                // a second redeal.
                p.setDealCount(p.getDealCount() + 1);
                return 3;
            } else {
                return super.applyLinkedMoves(p, type, n);
            }
        }
    }

    // Only aces from the waste
    public class ReserveRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile p, CardPile dest, int pos, int n, int m) {
            // The source is compared by identity with the waste, so cards from any other pile are
            // refused.
            if (p != piles.get(8)) {
                return false;
            }
            Card card = p.getCard(pos);
            if (card.value != 1) {
                return false;
            }
            return super.canDropOnto(p, dest, pos, n, m);
        }
    }
}

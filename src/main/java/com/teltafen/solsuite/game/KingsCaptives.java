/*
 * Arranges seven captive piles (0–6), eight foundations (7–14), eight working stacks (15–22), a
 * waste (23) and a stock (24). Captive i sits above foundation i+7, and foundation 14 has no
 * captive. After every clearMarks call, kings from the working stacks and the waste go to empty
 * foundations that moveKingsToEmptyPile accepts. Completed 13-card foundations are then cleared,
 * and each foundation's base number is set from whether its captive is free. FoundationRules
 * builds in suit with a king-to-ace wrap, and WorkingRules lets only a queen start an empty stack.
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

public class KingsCaptives extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_remove_all,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_twin_queens,
            R.string.help_fnd_auto_kings,
            R.string.help_ws_spider,
            R.string.help_fnd_trapped_cards,
            R.string.help_ws_suit_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_queen_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_twice};

    // Moves kings from the top of the pile to empty foundations that may take them
    public final void moveKingsToEmptyPile(CardPile pile) {
        ArrayList<CardPile> piles = this.piles;
        // Loops so several kings at the top move one at a time, each to the first foundation that
        // qualifies.
        while (pile.getSize() > 0 && pile.getTopCard().value == 13) {
            CardPile dest = null;
            for (int i = 0; i < 8; i++) {
                CardPile fnd = piles.get(i + 7);
                if (fnd.getSize() > 0) {
                    continue;
                }
                // i == 7 is foundation 14, which has no captive, so it takes a king whenever it is
                // empty.
                if (i >= 7) {
                    dest = fnd;
                    break;
                }
                Card card = piles.get(i).getTopCard();
                // For the first seven, the captive above must still show a face-down card. An
                // empty captive pile gives null and is skipped.
                if (card != null && card.faceDown) {
                    dest = fnd;
                    break;
                }
            }
            if (dest == null) {
                // Returns when no foundation qualifies, leaving any remaining kings in place.
                return;
            }
            pile.moveCards(dest, 1, 1, false);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions settings = GameActivity.settings;
        boolean isTablet = settings.isTablet;
        boolean stockRight = settings.stockRight == 1;
        // 5*96+48 = 528 on a tablet, 7*96+48 = 720 otherwise.
        int boardHeight = (isTablet ? 5 : 7) * 96 + 48;
        settings.boardWidth = 771;
        settings.boardHeight = boardHeight;

        state.textIds = helpIds;

        // Captive cards, one above each of the first seven foundations
        LinkedPiles captives = new LinkedPiles();
        captives.moveRule = 3;
        for (int i = 0; i < 7; i++) {
            // The stockRight flag shifts every column between x offsets 12 and 107 so the stock
            // fits on the other side.
            addPile(i * 83 + (stockRight ? 12 : 107), 6, 1, 2, 3, captives);
        }

        // Foundations build up in suit, wrapping from king to ace
        LinkedPiles foundations = new FoundationRules();
        foundations.configure(2, 4, false);
        foundations.checkedOnce = true;
        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + (stockRight ? 12 : 107), 38, 19, 2, 3, foundations);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 7, 14));

        // Working stacks
        LinkedPiles working = new WorkingRules();
        working.moveRule = 4;
        working.configure(4, 2, true);
        for (int i = 0; i < 8; i++) {
            // The last argument is 8 on tablets and 14 otherwise, matching the shorter tablet
            // board.
            addPile((stockRight ? 12 : 107) + i * 83, 164, 5, 3, isTablet ? 8 : 14, working);
        }

        // Waste
        LinkedPiles waste = c_2.j(R.string.help_lbl_working_stacks, 15, 22, state);
        waste.moveRule = 3;
        addPile(stockRight ? 685 : 6, 228, 5, 2, 3, waste);

        // Stock
        LinkedPiles stock = new LinkedPiles();
        stock.minSize = 5;
        ArrayList<CardPile> piles = this.piles;
        // Links the stock to the waste at index 23.
        stock.addLinkedPile(piles.get(23));
        addPile(stockRight ? 685 : 6, 117, 3, 2, 3, stock);
        c_2.o(R.string.help_lbl_stock, 23, 24, state);
    }

    @Override
    public final void dealInitialCards() {
        ArrayList<CardPile> piles = this.piles;
        CardPile stk = createFullDeck();
        CardPile pack = createFullDeck();
        // Appends a second full pack before the self-move with mode 3.
        pack.moveCards(stk, 52, 1, false);
        stk.moveCards(stk, stk.getSize(), 3, false);
        for (int i = 0; i < 7; i++) {
            // Deals one card to each captive with the final flag true, unlike the working-stack
            // deal below.
            stk.moveCards(piles.get(i), 1, 1, true);
        }
        for (int i = 0; i < 8; i++) {
            CardPile ws = piles.get(15 + i);
            // Five cards to each of working stacks 15–22.
            stk.moveCards(ws, 5, 1, false);
        }
        stk.moveCards(piles.get(24), stk.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int actionId) {
        super.clearMarks(actionId);

        ArrayList<CardPile> piles = this.piles;
        CardPile stk = piles.get(24);
        // The base number is 3 until the stock's deal count reaches 2, then 2.
        stk.setBaseNum(stk.getDealCount() < 2 ? 3 : 2);

        // Kings to empty foundations
        for (int i = 0; i < 8; i++) {
            CardPile ws = piles.get(15 + i);
            moveKingsToEmptyPile(ws);
        }
        CardPile waste = piles.get(23);
        moveKingsToEmptyPile(waste);

        // Clear completed foundations, freeing their captive, and set each foundation's base
        for (int i = 0; i < 8; i++) {
            // For foundation 14 (i == 7) there is no captive, so captiveFree starts false and only
            // a completed run sets it.
            Card captive = i < 7 ? piles.get(i).getTopCard() : null;
            boolean captiveFree = i < 7 && (captive == null || !captive.faceDown);
            CardPile fnd = piles.get(7 + i);
            if (fnd.getSize() == 13) {
                CardPile captivePile = piles.get(i);
                if (captivePile.getSize() > 0) {
                    // Before the cards are cleared, the captive's top card is moved onto its own
                    // pile with mode 1.
                    captivePile.moveCards(captivePile, 1, 1, false);
                }
                fnd.removeCards(13);
                captiveFree = true;
            }
            // The base is 1 when the captive is gone, face up or just released by a completed run,
            // and 19 otherwise.
            fnd.setBaseNum(captiveFree ? 1 : 19);
        }
    }

    // Only queens may start an empty working stack
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile srcPile, CardPile destPile, int srcPos, int n, int m) {
            // The card at srcPos is the bottom of the moved sequence, and it must be a queen (12).
            if (destPile.getSize() == 0 && srcPile.getCard(srcPos).value != 12) {
                return false;
            }
            return super.canDropOnto(srcPile, destPile, srcPos, n, m);
        }
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile srcPile, CardPile destPile, int srcPos, int n, int m) {
            if (destPile.getSize() > 0) {
                Card src = srcPile.getCard(srcPos);
                Card dest = destPile.getTopCard();
                // Modulo 13 gives the wrap: a king 13 on a queen 12 passes as 0 == 0, and an ace 1
                // on a king 13 passes as 1 == 14 % 13. The suits must also match.
                if (src.value % 13 != (dest.value + 1) % 13 || src.suit != dest.suit) {
                    return false;
                }
            }
            return super.canDropOnto(srcPile, destPile, srcPos, n, m);
        }
    }
}

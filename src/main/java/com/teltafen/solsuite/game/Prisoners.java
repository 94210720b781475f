/*
 * Runs a two-pack game with seven single piles (0–6) above eight foundations (7–14), eight working
 * stacks (15–22), pile 23 and a stock (pile 24) linked to it. Foundation i (for i < 7) is open
 * only while pile i shows a face-down top card; foundation 14 has no pile above it. After each
 * state change, clearMarks moves aces from the working stacks and pile 23 onto open empty
 * foundations. It clears any foundation that reaches 13 cards and sets each foundation's base to
 * show whether it is locked.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Prisoners extends SolitaireBoard {

    public static final int[] helpIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_remove_all,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_fnd_auto_aces,
        R.string.help_ws_spider,
        R.string.help_fnd_trapped_cards,
        R.string.help_ws_alt_color_desc,
        R.string.help_ws_multi_move,
        R.string.help_gen_empty_any_seq,
        R.string.help_stk_turn_1,
        R.string.help_stk_redeal_once,
    };

    /**
     * Moves aces from the top of pile one at a time while one is showing. Each ace goes to the
     * first empty foundation that is open. Example: with foundations 7 and 8 empty, pile 0 face up
     * and pile 1 face down, the ace goes to pile 8. The loop stops at the first non-ace or when no
     * open foundation is left.
     */
    public final void moveAcesToFoundations(CardPile pile) {
        Card   card;
        int    i;
        CardPile discard;
        while (pile.getSize() > 0) {
            card = pile.getTopCard();
            if (card.value != 1) {
                break;
            }
            discard = null;
            for (i = 0; i < 8; i += 1) {
                if (piles.get(i + 7).getSize() <= 0) {
                    if (i < 7) {
                        card = piles.get(i).getTopCard();
                        // A null top card means pile i is empty, so that foundation counts as
                        // closed.
                        if (card != null && card.faceDown) {
                            discard = piles.get(i + 7);
                            break;
                        }
                    }
                    else {
                        // Foundation 14 has no pile above it, so it is open whenever empty.
                        discard = piles.get(i + 7);
                        break;
                    }
                }
            }
            if (discard == null) {
                break;
            }
            else {
                pile.moveCards(discard, 1, 1, false);
            }
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        // Adds 52 cards from a second deck, giving 104.
        createFullDeck().moveCards(stock, 52, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);
        for (int i = 0; i < 7; i += 1) {
            // One card to each of piles 0–6.
            stock.moveCards(piles.get(i), 1, 1, true);
        }
        for (int i = 0; i < 8; i += 1) {
            // Five cards to each working stack; the rest go to the stock.
            stock.moveCards(piles.get(i + 15), 5, 1, false);
        }
        stock.moveCards(piles.get(24), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int newState) {
        super.clearMarks(newState);

        CardPile stock = piles.get(24);
        // Base 3 before the stock's first redeal, 2 after.
        stock.setBaseNum((stock.getDealCount() >= 1) ? 2 : 3);

        for (int i = 0; i < 8; i++) {
            moveAcesToFoundations(piles.get(i + 15));
        }

        // Automatically move aces from the waste as well.
        moveAcesToFoundations(piles.get(23));

        for (int i = 0; i < 8; i++) {
            boolean locked = false;
            // Check the cell card above the foundation, if there is one
            if (i < 7) {
                Card card = piles.get(i).getTopCard();
                // A foundation is locked when the pile above it is empty or its top card is face
                // up.
                locked = card == null || !card.faceDown;
            }
            // A completed foundation is cleared and the card above it is moved.
            CardPile pile = piles.get(i + 7);
            // A full foundation is cleared; the top card of the pile above it is moved back onto
            // that same pile first, and the foundation is then shown as locked.
            if (pile.getSize() == 13) {
                CardPile working = piles.get(i);
                if (i < 7 && working.getSize() > 0) {
                    working.moveCards(working, 1, 1, false);
                }    
                pile.removeCards(13);
                locked = true;
            }
            // Base 1 for locked foundations, 7 for open ones.
            pile.setBaseNum(locked ? 1 : 7);
        }
    }

    @Override
    public final void setupLayout() {
        boolean isTablet = GameActivity.settings.isTablet;
        boolean rightStock = (GameActivity.settings.stockRight == 1);
        // 7*96+48 = 720 on phones, 5*96+48 = 528 on tablets.
        int boardHeight = (isTablet ? 5 : 7) * 96 + 48;

        GameActivity.settings.boardWidth = 771;
        GameActivity.settings.boardHeight = boardHeight;
        state.textIds = helpIds;

        LinkedPiles linked;

        linked = new LinkedPiles();
        linked.moveRule = 3;
        for (int i = 0; i < 7; i += 1) {
            // Piles 0–6 in a row at y 6.
            addPile(i * 83 + (rightStock ? 12 : 107), 6, 1, 2, 3, linked);
        }

        linked = c_2.k(3, 3, false);
        linked.checkedOnce = true;
        for (int i = 0; i < 8; i += 1) { 
            // Piles 7–14 at y 38, directly below piles 0–6 and one wider.
            addPile((rightStock ? 12 : 107) + i * 83, 38, 7, 2, 3, linked);
        }
        linked = c_2.j(R.string.help_lbl_foundations, 7, 14, state);
        linked.moveRule = 5;
        linked.configure(7, 2, true);
        for (int i = 0; i < 8; i += 1) { 
            // Working stacks 15–22 at y 164; tablets use a tighter spacing value (8 instead of
            // 14).
            addPile(i * 83 + (rightStock ? 12 : 107), 164, 5, 3, isTablet ? 8 : 14, linked);
        }
        linked = c_2.j(R.string.help_lbl_working_stacks, 15, 22, state);
        linked.moveRule = 3;
        // Pile 23.
        addPile(rightStock ? 685 : 6, 228, 5, 2, 3, linked);

        linked = new LinkedPiles();
        linked.minSize = 5;
        linked.addLinkedPile(piles.get(23));
        // Pile 24, linked to pile 23.
        addPile(rightStock ? 685 : 6, 117, 3, 2, 3, linked);
        c_2.o(R.string.help_lbl_stock, 23, 24, state);

    }

}

/*
 * Lays out and deals a one-pack removal game with seven working stacks, a waste and a stock, where
 * pairs of open top cards are removed when WorkingMatcher accepts them. Piles 0 to 6 are the
 * stacks, 7 is the waste and 8 is the stock, and both the deal and clearMarks() read those
 * indices. After a clearMarks(2) call, each face-down top card is turned up. Each empty stack then
 * takes one card from the waste, or from the stock when the waste is empty.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class FifteenRush extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules,
            R.string.help_mch_fifteen_rush, R.string.help_gen_jqk_11_to_13, R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_stk_turn_3, R.string.help_stk_redeal_many, R.string.help_stk_fifteen_rush
    };

    @Override
    public final void setupLayout() {
        GameOptions settings = GameActivity.settings;
        boolean right = settings.stockRight == 1;
        settings.boardWidth = 599;
        settings.boardHeight = 298;
        state.textIds = helpIds;
        LinkedPiles pile;
        int x;

        // working stacks
        LinkedPiles wstacks = new LinkedPiles();
        // One matcher is shared by the stacks and the waste, so a pair can combine a stack top
        // with the waste top.
        WorkingMatcher matcher = new WorkingMatcher(piles, 0);
        wstacks.setHelper(matcher);
        for (int i = 0; i < 7; i++) {
            addPile(i*86 + 6,127, 5,3, 6, wstacks);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 0,6));

        // waste
        pile = new LinkedPiles();
        pile.setHelper(matcher);
        x = right? 400 : 92;
        addPile(x,15, 5,5, 2, pile);

        // stock
        pile = new LinkedPiles();
        pile.minSize = 7;
        // Links the stock to the waste at index 7, which must already exist when this line runs.
        pile.addLinkedPile(piles.get(7));
        x = right? 513 : 6;
        addPile(x,6, 3,2, 3, pile);
        c_2.o(R.string.help_lbl_stock, 7,8, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile wsfoundation = createFullDeck();

        // face-down cards, then one open card on each pile
        for (int i = 0; i < 7; i++) {
            CardPile pile = piles.get(i);
            // Pile i gets i face-down cards and one open card, so 21 cards go down and 7 up, 28 in
            // all, leaving 24 for the stock.
            if (i > 0) wsfoundation.moveCards(pile, i, 1, true);
            wsfoundation.moveCards(pile, 1, 1, false);
        }

        // deal the rest down into stock
        wsfoundation.moveCards(piles.get(8), wsfoundation.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int to) {
        super.clearMarks(to);
        // turn up face-down top cards and refill empty working stacks
        if (to == 2) {
            for (int i = 0; i < 7; i++) {
                CardPile pile = piles.get(i);
                Card card = pile.getTopCard();
                if (card != null) {
                    if (card.faceDown) {
                        // Moving the top card onto its own pile with the face-down flag false
                        // turns it face up.
                        pile.moveCards(pile, 1, 1, false);
                    }
                    continue;
                }
                // The waste is checked before the stock, and a stack stays empty when both are
                // empty.
                CardPile from = piles.get(7);
                if (from.getSize() == 0) from = piles.get(8);
                if (from.getSize() > 0) {
                    from.moveCards(pile, 1, 1, false);
                }
            }
        }
    }


    // matches two open top cards adding up to 15, or two aces
    public class WorkingMatcher extends PileMatcher {
        public WorkingMatcher(ArrayList<CardPile> piles, int minSize) {
            super(piles, minSize);
        }
        @Override
        public final boolean matchPair(CardPile srcPile, CardPile dstPile) {
            if (srcPile.getTopCard().faceDown) return false;
            if (dstPile == null) return false;
            // Example: a 6 and a 9 sum to 15, a king (13) and a 2 also sum to 15, and two aces sum
            // to 2.
            int sum = srcPile.getTopCard().value + dstPile.getTopCard().value;
            return sum == 15 || sum == 2;
        }
    }
}

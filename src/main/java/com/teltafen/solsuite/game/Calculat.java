/*
 * Builds a board where each of four foundations starts with a base card and grows by a fixed step
 * equal to that card's rank, counted modulo 13. dealInitialCards puts ranks 1 to 4 on foundations
 * 0 to 3 and the other 48 cards on pile 5, the reserve linked to pile 4. WorkingRules lets the
 * four working piles, 6 to 9, take cards only from pile 4.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Calculat extends SolitaireBoard {


    public final static int[] helpTextIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_calculation, R.string.help_fnd_calculation_2, R.string.help_fnd_two_by_two,
            R.string.help_ws_from_stock, R.string.help_ws_no_move, R.string.help_stk_turn_1_only};

    @Override
    public final void setupLayout() {

        // Setup piles
        int x = 6, y = 6;
        boolean isStockRight = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 427;
        GameActivity.settings.boardHeight = 346;

        // Help
        int[] helpTextIds = Calculat.helpTextIds;
        state.textIds = helpTextIds;

        // Foundations
        LinkedPiles fnd = new FoundationRules();
        fnd.configure( 2, 1, false);
        fnd.checkedOnce = true;
        fnd.sizeLimit = 13;
        // Foundations 0 to 3 are spaced 83 apart, starting at x 12 with the stock on the right or
        // x 92 with it on the left.
        for(int ix = 0; ix < 4; ix++) { addPile(x + (isStockRight ? 6 : 86) + ix * 83, y, ix + 7, 2, 3, fnd); }
        fnd = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        fnd.moveRule = 3;
        // This pile becomes index 4, which the reserve below is linked to and which feeds the
        // working piles.
        addPile(isStockRight ? 255 : 92, y + 174, 5, 2, 0, fnd);

        // Reserve
        LinkedPiles l = new LinkedPiles();
        l.minSize = 3;
        l.addLinkedPile(piles.get(4));
        // The reserve becomes pile 5, which receives all cards after the base cards.
        addPile(isStockRight ? 341 : x, y + 165, 2, 2, 3, l);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        // Working piles in a 2 x 2 grid
        LinkedPiles work = new WorkingRules();
        work.moveRule = 3;
        work.configure(2, 2, false);
        // Working piles 6 to 9 are laid out two across and two down.
        for(int ix = 0; ix < 4; ix++) { addPile(c_2.f(ix, 2, 83, isStockRight ? 50 : 216), AppHelpers.rowPosition(ix, 2, 108, 127), 5, 2, 3, work); }
        c_2.o(R.string.help_lbl_working_stacks_v, 6, 9, state);
    }

    @Override
    public final void dealInitialCards() {

        // Foundation base cards
        for(int ix = 0; ix < 4; ix++) {
            // Foundation 0 gets an ace of suit 1, foundation 1 a two of suit 2, and so on up to a
            // four of suit 4 on foundation 3.
            piles.get(ix).addCard( new Card(ix + 1, ix + 1, false) );
        }
        // Remaining cards
        CardPile work = new CardPile(layout.getContext());
        for(int suit = 1; suit <= 4; suit++) {
            for(int ix = 1; ix <= 13; ix++) {
                // Skipping the rank that equals the suit leaves out exactly the four base cards
                // already placed, so 48 cards remain.
                if(ix != suit) {
                    work.addCard( new Card(suit, ix, true) );
                }
            }
        }
        work.moveCards(work, work.getSize(), 3, true);
        // All 48 remaining cards go to pile 5.
        work.moveCards(piles.get(5), work.getSize(), 1, true);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIx, int numMoved, int finalGrabX) {
            // Thirteen cards complete a foundation: the base card plus twelve steps.
            if(toPile.getSize() >= 13) { return false; }
            Card mover = fromPile.getCard(cardIx);
            Card topcard = toPile.getTopCard();
            // Index 0 holds the dealt base card, so first is this foundation's step size.
            int first = toPile.getCard(0).value;
            // The next rank is (first + top) mod 13, with a king counted as 0; e.g. base 2 with
            // top 12 needs 14 % 13 = 1, an ace, and base 1 with top 12 needs 13 % 13 = 0, a king.
            if((mover.value % 13) != (first + topcard.value) % 13) { return false; }
            return super.canDropOnto(fromPile, toPile, cardIx, numMoved, finalGrabX);
        }
    }
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIx, int numMoved, int finalGrabX) {
            // Only pile 4 may feed a working pile; a drop from any other source is refused.
            if(fromPile != piles.get(4)) {
                return false;
            }
            return super.canDropOnto(fromPile, toPile, cardIx, numMoved, finalGrabX);
        }
    }
}

/*
 * Sets up a one-deck board with four foundations, a labelled pile and a reserve linked to it, then
 * deals one card to pile 0 and the rest to pile 5. Pile indices follow the order of the addPile
 * calls, so the deal and the drop rule depend on that order. FoundationRules lets a card onto
 * foundations 1 to 3 only when pile 0 holds a card of equal value. clearMarks lowers pile 5's base
 * number from 3 to 2 once that pile has been dealt at least once.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class BrideMaid extends SolitaireBoard {

    public final static int[] helpTextIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_bridesmaids, R.string.help_stk_turn_3, R.string.help_stk_redeal_once};

    @Override
    public final void setupLayout() {

        // Setup piles
        int x = 6, y = 6;
        boolean isStockRight = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 531;
        GameActivity.settings.boardHeight = 490;


        // Build layout
        int[] helpTextIds = BrideMaid.helpTextIds;
        state.textIds = helpTextIds;

        // Build foundations in a row across the screen
        LinkedPiles fnd = new FoundationRules();
        fnd.configure(2, 2, false);
        fnd.checkedOnce = true;
        fnd.sizeLimit = 13;
        // Foundations take indices 0 to 3, spaced 83 apart; with the stock on the left they shift
        // 217 right, so ix 3 lands at 6 + 217 + 231 = 454.
        for(int ix = 0; ix < 4; ix++) { addPile(x + (isStockRight ? 0 : 217) + ix * 77, y, 4, 3, 12, fnd); }
        LinkedPiles fndLbl = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        fndLbl.moveRule = 3;
        addPile(isStockRight ? 332 : 92, y + 9, 5, 5, 2, fndLbl);

        // Reserve
        LinkedPiles l = new LinkedPiles();
        l.minSize = 7;
        // Pile 4 is the labelled pile added just above; the reserve added next becomes pile 5.
        l.addLinkedPile(piles.get(4));
        addPile(isStockRight ? 445 : x, y, 3, 2, 3, l);

        // Stock
        c_2.o(R.string.help_lbl_stock, 4, 5, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile p1 = createFullDeck();
        CardPile stock = piles.get(0);
        // Pile 0 gets exactly one card, and foundations 1 to 3 must match its value.
        p1.moveCards(stock, 1, 1, false);
        // All cards left in the deck go to pile 5, the reserve linked to pile 4.
        p1.moveCards(piles.get(5), p1.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int redealsLeftOnStart) {
        super.clearMarks(redealsLeftOnStart);
        CardPile stock = piles.get(5);
        // Before the first deal getDealCount is 0, which gives 3; after one or more deals it gives
        // 2.
        stock.setBaseNum( stock.getDealCount() >= 1 ? 2 : 3 );
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIx, int numMoved, int finalGrabX) {
            Card mover = fromPile.getCard(cardIx);
            // The card at index 0 is compared, and an empty target skips the suit test.
            Card topcard = toPile.getSize() > 0 ? toPile.getCard(0) : null;
            if(topcard != null && mover.suit != topcard.suit) { return false; }
            // Pile 0 skips the value check, and so does a pile not in the list, because indexOf
            // then returns -1.
            if(piles.indexOf(toPile) > 0) {
                CardPile stock = piles.get(0);
                boolean matches = false;
                // Scans all of pile 0 for an equal value; e.g. if pile 0 holds a 7, a 7 of the
                // right suit may go onto foundations 1 to 3.
                for(int ix = 0; ix < stock.getSize(); ix++) {
                    Card c = stock.getCard(ix);
                    if(c.value == mover.value) {
                        matches = true;
                    }
                }
                if(!matches) { return false; }
            }
            // Failing either check rejects the move outright; passing both only hands the decision
            // to the inherited rule.
            return super.canDropOnto(fromPile, toPile, cardIx, numMoved, finalGrabX);
        }
    }
}

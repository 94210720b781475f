/*
 * Runs a two-pack game with four foundations, a labelled pile with a linked reserve, and a 4 by 4
 * grid of working piles. Two full decks are merged, one card goes to each of the sixteen working
 * piles and the rest go to pile 5. FoundationRules takes an ace of a suit not yet on another
 * foundation, then builds in that suit up to king and back down to ace. WorkingRules builds within
 * a suit in one direction, set by the first two cards. The move finder, CustomCompleter, starts
 * from rank 1 and reports no move when there is no spare pile.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class BritishSquare extends SolitaireBoard {


    public final static int[] helpTextIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_british_square, R.string.help_ws_british_square, R.string.help_ws_single_move, R.string.help_gen_empty_any_card,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_none};

    @Override
    public final void setupLayout() {

        // Setup piles
        int x = 6, y = 6;
        boolean isStockRight = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 516;
        GameActivity.settings.boardHeight = 552;

        // Help
        int[] helpTextIds = BritishSquare.helpTextIds;
        state.textIds = helpTextIds;

        // Foundations in a row at top
        LinkedPiles fnd = new FoundationRules();
        fnd.moveRule = 3;
        fnd.configure(2, 3, false);
        fnd.checkedOnce = true;
        // Twice 13, because each foundation runs up from ace to king and then back down, 26 cards
        // in all.
        fnd.sizeLimit = 13 * 2;
        for(int ix = 0; ix < 4; ix++) { addPile(x + (isStockRight ? 0 : 178) + ix * 83, y, 7, 2, 3, fnd); }
        fnd = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        fnd.moveRule = 3;
        // This pile becomes index 4, which the reserve below is linked to.
        addPile(isStockRight ? (x + 338) : x + 86, y + 273, 5, 2, 3, fnd);

        // Reserve
        LinkedPiles l = new LinkedPiles();
        l.minSize = 5;
        l.addLinkedPile(piles.get(4));
        addPile(isStockRight ? (x + 424) : x, y + 273, 2, 2, 3, l);

        // Stock pile
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));

        // Working piles in a 4 x 4 grid
        LinkedPiles ws = new WorkingRules();
        ws.moveRule = 3;
        ws.configure(2, 2, false);
        // Working piles 6 to 21; ix % 4 picks the column and AppHelpers.rowPosition picks the row.
        for(int ix = 0; ix < 16; ix++) { addPile(x + (isStockRight ? 0 : 178) + (ix % 4) * 83, AppHelpers.rowPosition(ix, 4, 108, 117), 5, 2, 3, ws); }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 6, 21));

        moveFinder = new CustomCompleter(piles, 2);

    }

    @Override
    public final void dealInitialCards() {
        CardPile deck1 = createFullDeck();
        // Add a second pack to the deck
        createFullDeck().moveCards(deck1, 52, 1, false);
        deck1.moveCards(deck1, deck1.getSize(), 3, false);
        // One card goes to each of the sixteen working piles, indices 6 to 21.
        for(int ix = 0; ix < 16; ix++) { deck1.moveCards(piles.get(ix + 6), 1, 1, false); }
        deck1.moveCards(piles.get(5), deck1.getSize(), 1, true);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIx, int numMoved, int finalGrabX) {
            int toSize = toPile.getSize();
            // A foundation with 26 cards is full and takes nothing more.
            if(toSize >= 26) {
                return false;
            }
            Card mover = fromPile.getCard(cardIx);
            Card topcard = toPile.getTopCard();
            if(topcard != null) {
                // Up from ace to king, then down from king to ace
                if(mover.suit != topcard.suit) { return false; }
                int rank = mover.value;
                // Below 13 cards the next rank is size + 1, and from 13 on it is 26 - size; e.g.
                // size 5 needs a 6, size 13 needs a second king and size 20 needs a 6.
                if(!((toSize < 13 && rank == toSize + 1) || (toSize >= 13 && rank == 26 - toSize))) { return false; }
            } else {
                if(mover.value != 1) { return false; }
                // Check this suit is not already in another foundation
                for(int ix = 0; ix < 4; ix++) {
                    CardPile f2 = piles.get(ix);
                    Card fC = f2.getTopCard();
                    if(fC == null) { continue; }
                    if(fC.suit == mover.suit) { return false; }
                }
            }
            return super.canDropOnto(fromPile, toPile, cardIx, numMoved, finalGrabX);
        }
    }
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int cardIx, int numMoved, int finalGrabX) {
            // A working pile holds at most 13 cards.
            if(toPile.getSize() >= 13) { return false; }
            Card mover = fromPile.getCard(cardIx);
            Card topcard = toPile.getTopCard();
            if(topcard != null) {
                // Same suit; build up while the top card is not below the bottom card, down while it is not above it
                if(mover.suit != topcard.suit) { return false; }
                int rank = mover.value;
                // The card at index 0 sets the direction: while the top is above it the pile may
                // only rise, and while the top is below it the pile may only fall.
                int first = toPile.getCard(0).value;
                if(rank == topcard.value + 1) {
                    // E.g. first 7 and top 6 means the pile is falling, so a 7 onto the 6 is
                    // refused; when the top equals the first card, either direction is allowed.
                    if(topcard.value < first) { return false; }
                } else if(rank == topcard.value - 1) {
                    // E.g. first 7 and top 8 means the pile is rising, so a 7 cannot follow the 8.
                    if(topcard.value > first) { return false; }
                }
                else {
                    return false;
                }
            }
            // An empty working pile skips every rank check and leaves the decision to the
            // inherited rule.
            return super.canDropOnto(fromPile, toPile, cardIx, numMoved, finalGrabX);
        }
    }

    public class CustomCompleter extends HintFinder {
        public CustomCompleter(ArrayList<CardPile> piles, int hintMode) {
            super(piles, hintMode);
        }

        @Override
        public final boolean canMove() {
            // When hasSparePile reports none, the base search is never run and no move is offered.
            if(!hasSparePile()) { return false; }

            return super.canMove();
        }

        @Override
        public final int findStartRank() {
            // Hint search starts from rank 1, matching foundations that must begin with an ace.
            return 1;
        }
    }
}

/*
 * Lays out eight foundations (0–7), a waste (8), a stock (9) and eight working spaces (10–17).
 * Before the deal, the first foundation gets one ace of a randomly chosen suit, and the other
 * three aces are added to the deck. Each working space gets one card and the stock gets the rest.
 * After every clearMarks call, clearMarks refills each empty working space, taking from the waste
 * before the stock.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Kingdom extends SolitaireBoard {

    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_any_ace_to_king,
            R.string.help_ws_one_card_only,
            R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none};

    @Override
    public final void setupLayout() {
        GameOptions settings = GameActivity.settings;
        boolean stockRight = settings.stockRight == 1;

        int boardWidth = 679;
        int boardHeight = 363;
        settings.boardWidth = boardWidth;
        settings.boardHeight = boardHeight;

        state.textIds = helpIds;

        // Foundations
        LinkedPiles foundations = c_2.k(8, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        // Foundations sit in one row at 83-unit spacing, and the working spaces below reuse the
        // same x positions.
        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + 12, 6, 7, 2, 3, foundations);
        }

        // Waste
        LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        waste.moveRule = 3;
        addPile(stockRight ? 259 : 345, 246, 5, 2, 3, waste);

        // Stock
        LinkedPiles stock = new LinkedPiles();
        stock.minSize = 5;
        ArrayList<CardPile> piles = this.piles;
        // Links the stock to the waste at index 8, which must already exist.
        stock.addLinkedPile(piles.get(8));
        addPile(stockRight ? 345 : 259, 246, 2, 2, 3, stock);

        // Working spaces
        LinkedPiles working = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        working.moveRule = 3;
        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + 12, 126, 5, 1, 0, working);
        }
        // The label spans piles 10–17, the working spaces.
        state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 10, 17));

        // Hint finder
        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        ArrayList<CardPile> piles = this.piles;

        // Card's first argument is the suit, so this picks the suit of the ace that starts on
        // foundation 0.
        int ace = 1 + GameActivity.gameState.nextRandom(4);
        CardPile fnd = piles.get(0);
        fnd.addCard(new Card(ace, 1, false));

        CardPile deck = buildDeck(2, 13);
        // Adds only the three aces whose suit differs from the one already on the foundation, so
        // that ace is not duplicated in the deck.
        for (int suit = 1; suit <= 4; suit++) {
            if (suit != ace) {
                deck.addCard(new Card(suit, 1, false));
            }
        }

        CardPile pack = createFullDeck();
        // Appends a second full pack of 52 cards.
        pack.moveCards(deck, 52, 1, false);
        // The deck is moved onto itself with mode 3 before any card is dealt, the same step each
        // game here takes.
        deck.moveCards(deck, deck.getSize(), 3, false);

        // One card to each working space, the rest to the stock
        for (int i = 0; i < 8; i++) {
            deck.moveCards(piles.get(10 + i), 1, 1, false);
        }
        CardPile stk = piles.get(9);
        // All remaining cards go to the stock at 9.
        deck.moveCards(stk, deck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int actionId) {
        super.clearMarks(actionId);

        ArrayList<CardPile> piles = this.piles;
        CardPile stk = piles.get(9);
        CardPile baseStk = piles.get(8);
        // Spaces 10 to 17 are checked in order, and each empty one takes a single card from the
        // waste if it has any, else from the stock. With two empty spaces and one waste card, the
        // first gets the waste card and the second gets a stock card.
        for (int i = 0; i < 8; i++) {
            CardPile ws = piles.get(10 + i);
            if (ws.getSize() > 0) {
                continue;
            }
            if (baseStk.getSize() > 0) {
                baseStk.moveCards(ws, 1, 1, false);
            }
            else if (stk.getSize() > 0) {
                stk.moveCards(ws, 1, 1, false);
            }
        }
    }
}

/*
 * Lays out and deals a two-pack game of sixteen single-card working spaces fed from a stock. Cards
 * are removed by marking a set whose values total 15, or four cards of 10 and above.
 * WorkingMatcher.handleClick() marks the clicked space and recounts every marked space; when a set
 * is complete, unmarkSelected() clears the marks and removes one card from each marked space.
 * Spaces are piles 0 to 15 and the stock is pile 16.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class Fifteens extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_remove_all, R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_mch_fifteens, R.string.help_mch_fifteens_2,
            R.string.help_stk_deal_empty_wsp
    };

    @Override
    public final void setupLayout() {
        int x,y;
        GameOptions settings = GameActivity.settings;
        boolean right = settings.stockRight == 1;
        settings.boardWidth = 400;
        settings.boardHeight = 414;
        state.textIds = helpIds;
        LinkedPiles pile;

        // working spaces
        LinkedPiles wspaces = new LinkedPiles();
        wspaces.setHelper(new WorkingMatcher(piles));
        for (int i = 0; i < 16; i++) {
            x = c_2.f(i, 4,77, right? 6 : 92);
            y = AppHelpers.rowPosition(i, 4, 102,6);
            addPile(x,y, 5,1, 0, wspaces);
        }
        pile = c_2.j(R.string.help_lbl_working_spaces_v, 0,15, state);
        pile.minSize = 3;
        // The stock links to every working space, so each space is a refill target once it is
        // emptied.
        for (int i = 0; i < 16; i++) {
            pile.addLinkedPile(piles.get(i));
        }

        // stock
        x = right? 314 : 6;
        addPile(x,150, 2,2, 3, pile);
        c_2.o(R.string.help_lbl_stock, 16,16, state);
    }

    @Override
    public final void dealInitialCards() {
        // one working pile to combine cards
        CardPile wsfoundation = createFullDeck();

        // add a second pack, then deal one card to each working space
        createFullDeck().moveCards(wsfoundation, 52, 1, false);
        wsfoundation.moveCards(wsfoundation, wsfoundation.getSize(), 3, false);
        // Two packs give 104 cards; 16 go face up to the spaces and 88 stay face down in the
        // stock.
        for (int i = 0; i < 16; i++) {
            wsfoundation.moveCards(piles.get(i), 1, 1, false);
        }

        // deal down into stock
        wsfoundation.moveCards(piles.get(16), wsfoundation.getSize(), 1, true);
    }

    
    // marks cards adding up to 15, or a set of four from 10, J, Q and K
    public class WorkingMatcher extends PileMatcher {
        public WorkingMatcher(ArrayList<CardPile> piles) {
            super(piles, 0);
        }

        @Override
        public final int handleClick(CardPile pile) {
            int idx = piles.indexOf(pile);
            int score = pile.getCard(0).value;
            int marked = 2;
            int total = 0, kings = 0;
            CardPile other;
            // The clicked space is marked with 2 first, so the loop below counts it along with
            // earlier marks.
            pile.setMarkNum(marked);
            for (int i = 0; i < 16; i++) {
                other = piles.get(i);
                if (other.getMarkNum() != marked) continue;
                int value = other.getCard(0).value;
                // Cards below 10 join the total only when the clicked card is also below 10. Cards
                // of 10 and up count toward the set of four only when the clicked card is 10 or up
                // and their value differs from it, the clicked card itself excepted. Any other
                // marked card is unmarked; for example, a marked queen is dropped when a 7 is
                // clicked.
                if (score < 10 && value < 10) {
                    total += value;
                } else if (score >= 10 && value >= 10
                        && (i == idx || value != score)) {
                    kings += 1;
                } else {
                    // this one's not counted
                    other.setMarkNum(0);
                }
            }
            // OK if total == 15 or kings == 4
            if (total == 15 || kings == 4) {
                unmarkSelected(true, true);
                return 3;
            }
            // Example: with a 9 marked, clicking an 8 gives 17, so the 9 is unmarked and only the
            // 8 stays marked.
            if (total > 15) {
                // over 15: clear the other marks and keep only this pile marked
                unmarkSelected(false, false);
                pile.setMarkNum(2);
            }
            return 2;
        }

        /**
         * Clears marks of 2 on the working spaces: cards below 10 are unmarked on every call,
         * higher cards only when all is true. When remove is true, one card is taken from each
         * space that had a mark of 2.
         */
        public final void unmarkSelected(boolean all, boolean remove) {
            CardPile other;
            for (int i = 0; i < 16; i++) {
                other = piles.get(i);
                if (other.getMarkNum() != 2) continue;
                int value = other.getCard(0).value;
                if (value < 10 || (value >= 10 && all)) {
                    other.setMarkNum(0);
                }
                if (remove) other.removeCards(1);
            }
        }
    }
}

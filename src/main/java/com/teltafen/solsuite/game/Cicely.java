/*
 * Sets up a two-deck game on 25 piles and refills piles 8-15 from pile 24. Piles 0-7 use
 * FoundationRules, with 0-3 and 4-7 each sharing their own rule object. Piles 8-15 are dealt four
 * cards each, piles 16-23 one card each, and pile 24 takes the rest as the stock. The other
 * methods address piles by index, and those indices follow the order of the addPile calls in
 * setupLayout, so that order must stay as it is. Both StockRules and clearMarks deal from pile 24
 * into piles 8-15 in index order, at most four cards per pile.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.Card;

public class Cicely extends SolitaireBoard {

    /**
     * String resources that setupLayout hands to the board state as its help text.
     */
    public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_lr_half_ace_to_king, R.string.help_ws_suit_adj, R.string.help_ws_single_move, R.string.help_ws_nivernaise_2, R.string.help_res_begin_1s, R.string.help_res_move_fnd_ws, R.string.help_gen_empty_any_card, R.string.help_stk_nivernaise, R.string.help_stk_redeal_none};

    public class StockRules extends LinkedPiles {

        @Override
        public final int applyLinkedMoves(CardPile cardPile, int i, int i2) {
            // An empty stock deals nothing and returns 1; a deal returns 3.
            if (cardPile.getSize() == 0) {
                return 1;
            }
            // Each of piles 8-15 takes min(4, cards left), so a short stock runs out partway: with
            // 10 cards, piles 8 and 9 get 4, pile 10 gets 2 and piles 11-15 get none.
            for (int i3 = 0; i3 < 8; i3++) {
                cardPile.moveCards((CardPile) Cicely.this.piles.get(i3 + 8), Math.min(4, cardPile.getSize()), 2, false);
            }
            return 3;
        }
    }

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            Card card = cardPile.getCard(i);
            // The extra check applies only when a foundation is started; other drops go straight
            // to the base rules.
            if (cardPile2.getSize() == 0) {
                // An empty foundation may not start with the same card another foundation started with
                for (int i4 = 0; i4 < 8; i4++) {
                    CardPile pile = (CardPile) Cicely.this.piles.get(i4);
                    // The source is skipped so that moving a lone starting card from one
                    // foundation to another empty one is not blocked by the card itself.
                    if (pile != cardPile2 && pile != cardPile && pile.getSize() != 0) {
                        Card card2 = pile.getCard(0);
                        if (card2.suit == card.suit && card2.value == card.value) {
                            return false;
                        }
                    }
                }
            }
            return super.canDropOnto(cardPile, cardPile2, i, i2, i3);
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        // The second full deck is moved into the first, so every deal below draws from one
        // combined pile.
        createFullDeck().moveCards(stock, 52, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);
        for (int i = 0; i < 8; i++) {
            stock.moveCards(piles.get(i + 8), 4, 1, false);
        }
        for (int i2 = 0; i2 < 8; i2++) {
            stock.moveCards(piles.get(i2 + 16), 1, 1, false);
        }
        // Whatever is left after the 32 and 8 cards above goes to pile 24.
        stock.moveCards(piles.get(24), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int i) {
        super.clearMarks(i);
        CardPile pile = piles.get(24);
        // Empty piles are filled in index order while pile 24 lasts: with 5 cards left and piles 9
        // and 12 empty, pile 9 gets 4 and pile 12 gets 1.
        for (int i2 = 0; i2 < 8; i2++) {
            CardPile pile2 = piles.get(i2 + 8);
            if (pile2.getSize() == 0 && pile.getSize() > 0) {
                pile.moveCards(pile2, Math.min(pile.getSize(), 4), 2, false);
            }
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions gameOptions = GameActivity.settings;
        // These sizes are written into the shared GameActivity.settings, not into this board.
        gameOptions.boardWidth = 872;
        gameOptions.boardHeight = 666;
        this.state.textIds = HELP_IDS;
        FoundationRules foundationRules = new FoundationRules();
        foundationRules.moveRule = 3;
        foundationRules.configure(3, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;
        for (int i = 0; i < 4; i++) {
            // Foundations sit 86 apart starting at x = 98 (i = 0), and the second loop continues
            // the row up to x = 700 (i = 7).
            addPile((i + 1) * 86 + 12, 6, 7, 2, 3, foundationRules);
        }
        // A second rule object is used so that piles 4-7 can take different configure values from
        // piles 0-3 while sharing the same size limit.
        FoundationRules foundationRules2 = new FoundationRules();
        foundationRules2.moveRule = 3;
        foundationRules2.configure(4, 4, false);
        foundationRules2.checkedOnce = true;
        foundationRules2.sizeLimit = 13;
        for (int i2 = 4; i2 < 8; i2++) {
            addPile((i2 + 1) * 86 + 12, 6, 19, 2, 3, foundationRules2);
        }
        LinkedPiles reserveRules = c_2.j(R.string.help_lbl_foundations, 0, 7, this.state);
        reserveRules.moveRule = 3;
        reserveRules.configure(5, 1, false);
        for (int i3 = 0; i3 < 8; i3++) {
            addPile((i3 + 1) * 86 + 12, 126, 5, 3, 10, reserveRules);
        }
        LinkedPiles workingRules = c_2.j(R.string.help_lbl_working_stacks, 8, 15, this.state);
        workingRules.moveRule = 3;
        workingRules.configure(1, 2, false);
        for (int i4 = 0; i4 < 8; i4++) {
            addPile(c_2.f(i4, 2, 774, 12), AppHelpers.rowPosition(i4, 2, 108, 126), 5, 1, 0, workingRules);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 16, 22));
        this.state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 17, 23));
        // Added last, so it becomes pile 24, the index that dealInitialCards, clearMarks and
        // StockRules read.
        addPile(395, 549, 2, 2, 3, new StockRules());
        this.state.addLabel(new HelpLabel(R.string.help_lbl_stock, 24, 24));
        this.moveFinder = new HintFinder(this.piles, 3);
    }
}

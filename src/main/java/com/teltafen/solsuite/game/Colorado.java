/*
 * Sets up a two-deck game on 30 piles. Piles 0-7 are foundations, split into two groups of four
 * that each share their own rule object. Piles 8-27 are twenty piles dealt one card each, and pile
 * 29 takes the rest as the stock. The twenty piles accept cards only from pile 28, and clearMarks
 * refills pile 28 with one card from pile 29 whenever it is empty. The layout is mirrored left to
 * right by the stockRight setting.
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
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;

public class Colorado extends SolitaireBoard {

    public static final int[] HELP_IDS = {R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_lr_half_ace_to_king, R.string.help_ws_from_stock, R.string.help_ws_no_move};

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            // Same opening rule as other two-deck boards: a foundation may not start with a card
            // matching the bottom card of another started foundation.
            Card card = cardPile.getCard(i);
            if (cardPile2.getSize() == 0) {
                // An empty foundation may not start with the same card another foundation started with
                for (int i4 = 0; i4 < 8; i4++) {
                    CardPile pile = (CardPile) Colorado.this.piles.get(i4);
                    // The source pile is skipped so that a foundation's own starting card does not
                    // block its move to another empty foundation.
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

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile cardPile, CardPile cardPile2, int i, int i2, int i3) {
            // Piles 8-27 take cards only from pile 28; any other source is refused before the base
            // rules are consulted.
            if (cardPile != Colorado.this.piles.get(28)) {
                return false;
            }
            return super.canDropOnto(cardPile, cardPile2, i, i2, i3);
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        // A second full deck is merged into the first so that all dealing comes from one pile.
        createFullDeck().moveCards(stock, 52, 1, false);
        stock.moveCards(stock, stock.getSize(), 3, false);
        // Piles 8 to 27 each get one card, 20 in all.
        for (int i = 0; i < 20; i++) {
            stock.moveCards(piles.get(i + 8), 1, 1, false);
        }
        stock.moveCards(piles.get(29), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int i) {
        super.clearMarks(i);
        CardPile pile = piles.get(29);
        CardPile pile2 = piles.get(28);
        // Nothing happens unless pile 29 still has cards and pile 28 is empty; when it does,
        // exactly one card moves across.
        if (pile.getSize() <= 0 || pile2.getSize() != 0) {
            return;
        }
        pile.moveCards(pile2, 1, 1, false);
    }

    @Override
    public final void setupLayout() {
        int i;
        // When stockRight is 1, the foundations go to the left edge and piles 28 and 29 to the
        // right edge; otherwise the sides swap.
        boolean stockRight = GameActivity.settings.stockRight == 1;
        GameOptions gameOptions = GameActivity.settings;
        gameOptions.boardWidth = 1052;
        gameOptions.boardHeight = 536;
        this.state.textIds = HELP_IDS;
        FoundationRules foundationRules = new FoundationRules();
        foundationRules.moveRule = 3;
        foundationRules.configure(3, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;
        for (int i2 = 0; i2 < 4; i2++) {
            // Four rows 111 apart, at y = 36, 147, 258 and 369.
            addPile(stockRight ? 6 : 880, (i2 * 111) + 36, 7, 2, 3, foundationRules);
        }
        FoundationRules foundationRules2 = new FoundationRules();
        foundationRules2.moveRule = 3;
        foundationRules2.configure(4, 4, false);
        foundationRules2.checkedOnce = true;
        foundationRules2.sizeLimit = 13;
        for (int i3 = 0; i3 < 4; i3++) {
            addPile(stockRight ? 92 : 966, (i3 * 111) + 36, 19, 2, 3, foundationRules2);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 1, 5));
        WorkingRules workingRules = new WorkingRules();
        workingRules.moveRule = 3;
        workingRules.configure(2, 2, false);
        for (int i4 = 0; i4 < 20; i4++) {
            if (stockRight) {
                i = 187;
            } else {
                i = 101;
            }
            // Twenty piles in two rows of ten, 77 apart: with stockRight off, i4 = 13 sits in
            // column 3 at x = 101 + 231 = 332.
            addPile(i + ((i4 % 10) * 77), AppHelpers.rowPosition(i4, 10, 268, 6), 5, 3, 5, workingRules);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 17));
        LinkedPiles wasteRules = c_2.j(R.string.help_lbl_working_stacks, 18, 27, this.state);
        wasteRules.moveRule = 3;
        // Added after the twenty piles, so it is index 28, the one source WorkingRules allows.
        addPile(stockRight ? 966 : 6, 228, 5, 2, 3, wasteRules);
        // Index 29, the stock that dealInitialCards fills and clearMarks draws from.
        addPile(stockRight ? 966 : 6, 117, 2, 2, 3, new LinkedPiles());
        this.state.addLabel(new HelpLabel(R.string.help_lbl_stock, 28, 29));
        this.moveFinder = new HintFinder(this.piles, 3);
    }
}

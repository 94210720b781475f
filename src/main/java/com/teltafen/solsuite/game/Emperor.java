/*
 * Sets up a two-pack game with eight foundations (piles 0–7), pile 8, a stock at pile 9 linked to
 * pile 8, and ten working stacks (piles 10–19). dealInitialCards combines two full decks, gives
 * each working stack four cards in two batches, and moves the rest to pile 9. The deal reaches
 * piles by these fixed indexes, so the add order in setupLayout must stay as it is.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Emperor extends SolitaireBoard {
    public static final int[] HELP_IDS =new int[]{
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_ws_alt_color_desc,
        R.string.help_ws_multi_move,
        R.string.help_gen_empty_any_seq,
        R.string.help_stk_turn_1,
        R.string.help_stk_redeal_none
    };

    @Override
    public final void setupLayout() {

        final GameOptions options = GameActivity.settings;
        final boolean tab = options.isTablet;
        // The flag puts the eight foundations at x 6 and piles 8 and 9 on the right at 682 and
        // 768. Otherwise piles 8 and 9 sit at 92 and 6, and the foundations shift to 190.
        final boolean foundsR = options.stockRight == 1;

        // Height is 4 × 96 + 42 = 426 on tablets and 6 × 96 + 42 = 618 otherwise.
        int h = (tab ? 4 : 6) * 96 + 42;
        options.boardWidth = 854;
        options.boardHeight = h;
        this.state.textIds = HELP_IDS;
        LinkedPiles foundRule = new LinkedPiles();
        foundRule.moveRule = 3;
        foundRule.configure(3, 3, false);
        foundRule.checkedOnce = true;
        foundRule.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + (foundsR ? 6 : 190), 6, 7, 2, 3, foundRule);
        }

        LinkedPiles emperorRule = c_2.j(R.string.help_lbl_foundations, 0, 7, this.state);
        emperorRule.moveRule = 3;
        addPile(foundsR ? 682 : 92, 6, 5, 2, 3, emperorRule);

        LinkedPiles wsZeroRule = new LinkedPiles();
        wsZeroRule.minSize = 5;
        // Linking pile 9 to pile 8 ties the stock to pile 8, the pile added just above.
        wsZeroRule.addLinkedPile(this.piles.get(8));
        addPile(foundsR ? 768 : 6, 6, 2, 2, 3, wsZeroRule);

        LinkedPiles workingRule = c_2.j(R.string.help_lbl_stock, 8, 9, this.state);
        workingRule.minSize = 2;
        workingRule.moveRule = 5;
        workingRule.configure(7, 2, true);
        for (int i = 0; i < 10; i++) {
            addPile(i * 83 + 18, 126, 5, 3, tab ? 6 : 12, workingRule);
        }
        this.state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 19));

        this.moveFinder = new HintFinder(this.piles, 1);
    }

    @Override
    public final void dealInitialCards() {

        final CardPile stock = createFullDeck();
        final int kNumStockWorking = 10;

        // A second full deck is poured into the first, giving 104 cards before the deal.
        createFullDeck().moveCards(stock, 52, 1, false);

        stock.moveCards(stock, stock.getSize(), 3, false);

        // Each stack gets 3 cards moved with true and then 1 moved with false: 10 × 4 = 40 cards.
        for (int pileIdx = 0; pileIdx < kNumStockWorking; pileIdx++) {
            CardPile wsPile = this.piles.get(10 + pileIdx);
            stock.moveCards(wsPile, 3, 1, true);
            stock.moveCards(wsPile, 1, 1, false);
        }

        // The remaining 104 − 40 = 64 cards go to pile 9.
        stock.moveCards(this.piles.get(9), stock.getSize(), 1, true);
    }

}

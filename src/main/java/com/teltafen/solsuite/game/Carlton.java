/*
 * Defines a two-deck game with eight foundations at piles 0-7, eight working stacks at piles 8-15
 * and a stock at pile 16. The stock's group is linked to every stack, and the opening deal fans 1
 * to 8 cards across the stacks before the remainder goes to the stock. No rule class is
 * overridden, so every drop is judged by the LinkedPiles settings made in setupLayout.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Carlton extends SolitaireBoard {

    public static final int[] HELP_IDS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_deal_ws,
    };

    @Override
    public final void setupLayout() {

        boolean tablet = GameActivity.settings.isTablet;
        boolean stockRight = GameActivity.settings.stockRight == 1;

        // Board height is the fan room for the device type plus 42, giving 522 on a tablet and 714
        // otherwise.
        int wy = tablet ? 480 : 672;
        wy += 42;
        int fx2 = 50;
        int hx = stockRight ? 631 : 6;
        int i;

        GameActivity.settings.boardWidth = 717;
        GameActivity.settings.boardHeight = wy;

        state.textIds = HELP_IDS;

        LinkedPiles foundations = new LinkedPiles();
        foundations.moveRule = 3;
        foundations.configure(3, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (i = 0; i < 8; i++) {
            // Foundations are 83 units apart, starting at x = 12 when the stock is on the right
            // and 50 when it is on the left.
            addPile(i * 83 + (stockRight ? 12 : fx2), 6, 7, 2, 3, foundations);
        }

        LinkedPiles stacks = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        stacks.moveRule = 5;
        stacks.configure(7, 2, true);
        for (i = 0; i < 8; i++) {
            // Stacks are 77 units apart, shifted 95 units right when the stock occupies the left
            // edge, for example i = 0 gives x = 101.
            addPile(stockRight ? 6 + i * 77 : 101 + i * 77, 126, 5, 3, tablet ? 9 : 15, stacks);
        }

        LinkedPiles stock = c_2.j(R.string.help_lbl_working_stacks, 8, 15, state);
        stock.minSize = 5;
        // Linking stacks 8-15 to the stock group ties the stock to every working stack.
        for (i = 0; i < 8; i++)
            stock.addLinkedPile(piles.get(i + 8));
        addPile(hx, 177, 2, 2, 3, stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 16, 16));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {

        int i;
        CardPile tmp = createFullDeck();
        CardPile tmp2 = createFullDeck();

        // Both decks are merged into tmp, giving 104 cards before the deal.
        tmp2.moveCards(tmp, 52, 1, false);
        tmp.moveCards(tmp, tmp.getSize(), 3, false);
        // Stack i + 8 receives i + 1 cards, 36 in all, so the stock gets the remaining 68.
        for (i = 0; i < 8; i++)
            tmp.moveCards(piles.get(i + 8), i + 1, 1, false);
        tmp.moveCards(piles.get(16), tmp.getSize(), 1, true);
    }

}

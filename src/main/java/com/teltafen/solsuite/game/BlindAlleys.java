/*
 * Defines a one-pack board: setupLayout sizes the board for tablet or phone, optionally mirrored,
 * and adds piles in a fixed order that gives their indices (foundations 0–3, waste 4, stock 5,
 * working piles 6–11). dealInitialCards depends on those indices, so the layout must be built
 * before dealing. clearMarks first does the base class work, then re-applies the stock's base
 * number, which changes from 3 to 2 once the stock has been dealt through at least once.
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

public class BlindAlleys extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_rules, R.string.help_fnd_ace_to_king, R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move,
            R.string.help_gen_empty_any_seq,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_once,
    };

    @Override
    public final void setupLayout() {
        boolean tablet = GameActivity.settings.isTablet;
        boolean mirror = GameActivity.settings.stockRight == 1;

        int width = tablet ? 531 : 525;
        int height = tablet ? 411 : 613;

        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;
        state.textIds = helpIds;

        // Foundations
        LinkedPiles linked = new LinkedPiles();
        linked.moveRule = 3;
        linked.configure(3, 3, false);
        linked.checkedOnce = true;
        linked.sizeLimit = 13;

        for (int i = 0; i < 4; i++) {
            // Mirrored, foundations run right from x 6 in steps of 83 (6, 89, 172, 255); otherwise
            // they end 6 pixels from the right edge, e.g. width 525 gives 187, 270, 353, 436.
            addPile(mirror ? i * 83 + 6 : width - (4 - i) * 83 - 6, 6, 7, 2, 3, linked);
        }

        // Waste
        linked = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        linked.moveRule = 3;
        addPile(mirror ? width - 172 : 92, 6, 5, 2, 3, linked);

        // Stock
        LinkedPiles stockRules = new LinkedPiles();
        stockRules.minSize = 5;
        // The stock is tied to the waste, which is pile 4 because exactly four foundations were
        // added before it.
        stockRules.addLinkedPile(piles.get(4));
        int x = mirror ? width - 86 : 6;

        addPile(x, 6, 3, 2, 3, stockRules);

        // Working piles
        linked = c_2.j(R.string.help_lbl_stock, 4, 5, state);
        linked.minSize = 2;
        linked.moveRule = 5;
        linked.configure(7, 2, true);

        int leftMargin = tablet ? 15 : 12;
        int dy = tablet ? 117 : 127;
        int fanSize = tablet ? 6 : 12;
        for (int i = 0; i < 6; i++) {
            addPile(i * 86 + leftMargin, dy, 5, 3, fanSize, linked);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 11));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        for (int i = 0; i < 6; i++) {
            CardPile o = piles.get(i + 6);
            // Each working pile gets two cards with the flag true, then one more with it false,
            // taking 18 of the 52 cards.
            stock.moveCards(o, 2, 1, true);
            stock.moveCards(o, 1, 1, false);
        }

        // The remaining 34 cards become the stock at index 5.
        stock.moveCards(piles.get(5), stock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int id) {
        super.clearMarks(id);

        // Base number of the stock depends on whether it has been redealt
        CardPile stock = piles.get(5);
        // This runs on every clearMarks call, so the base number follows the stock's current deal
        // count rather than being fixed at layout time.
        int per = stock.getDealCount() >= 1 ? 2 : 3;
        stock.setBaseNum(per);
    }
}

/*
 * Sets up a two-deck pyramid board where cards are removed in matches: 45 pyramid piles (0–44) in
 * nine rows, three waste piles (45–47) and a stock at 48 linked to all three wastes. The pyramid
 * and waste piles share one PileMatcher built from the piles list and 13. Each pyramid pile gets
 * one card and the rest form the stock, whose base number clearMarks adjusts by deal count.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Anubis extends SolitaireBoard {

    public static final int topics[] = new int[]{
            R.string.help_objective,
            R.string.help_obj_pyramid,
            R.string.help_obj_2pack,

            R.string.help_rules,
            R.string.help_mch_pair_13,
            R.string.help_gen_jqk_11_to_13,
            R.string.help_mch_single_king,
            R.string.help_mch_covered_pair,
            R.string.help_stk_turn_3,
            R.string.help_stk_redeal_twice
    };

    @Override
    public final void setupLayout() {
        boolean skip = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 771;
        GameActivity.settings.boardHeight = 495;
        state.textIds = topics;

        LinkedPiles growPiles;

        PileMatcher matcher = new PileMatcher(piles, 13);

        //pyramid
        growPiles = new LinkedPiles();
        growPiles.setHelper(matcher);
        // Row y holds y + 1 piles, giving 45 over nine rows. Each row is centred in half-card
        // steps of 43: x = 6 + ((8 − y) + 2x) * 43, so the single top pile sits at 350 and the
        // bottom row runs from 6 to 694.
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x <= y; x++)
                addPile(6 + (((8 - y) + (x * 2)) * 86) / 2, AppHelpers.scaledOffset(y, 96, 3, 6), 1, 3, 0, growPiles);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_pyramid, 12, 12));

        //waste piles
        growPiles = new LinkedPiles();
        growPiles.setHelper(matcher);
        growPiles.sizeLimit = -1;
        // Without stockRight the wastes sit at x 307, 393 and 479 and the stock at 221. With it
        // they move to 221, 307 and 393 and the stock takes 479.
        for (int i = 0; i < 3; i++)
            addPile(skip ? (6 + ((5 + i * 2) * 86) / 2) : (6 + ((7 + i * 2) * 86) / 2), 384, 5, 2, 3, growPiles);

        //stock
        growPiles = new LinkedPiles();
        growPiles.minSize = 5;
        for (int i = 0; i < 3; i++) growPiles.addLinkedPile(piles.get(45 + i));
        growPiles.sizeLimit = -1;
        addPile(skip ? 479 : 221, 384, 3, 2, 3, growPiles);
        c_2.o(R.string.help_lbl_stock, 45, 48, state);

    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createDecks(2);
        int i;
        for (i = 0; i < 45; i++) {
            // After the pyramid is dealt, 104 − 45 = 59 cards remain for the stock.
            pile.moveCards(piles.get(i), 1, 1, false);
        }
        pile.moveCards(piles.get(48) /*stock*/, pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int which) {
        super.clearMarks(which);
        CardPile stock = piles.get(48);
        // The base number is 3 while the deal count is 0 or 1, then 2.
        stock.setBaseNum(stock.getDealCount() < 2 ? 3 : 2);
    }
}

/*
 * Sets up a one-deck board with four foundations (0–3), a waste at 4 linked to the stock at 5, and
 * six work piles (6–11). The LinkedPiles that c_2.j returns after the stock is given minSize 2 and
 * move rule 2, then reused for all six work piles. dealInitialCards gives each work pile six cards
 * and leaves the remaining sixteen in the stock.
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

public class AuntMary extends SolitaireBoard {

    public static final int topics[] = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,

            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_alt_color_desc,
            R.string.help_ws_multi_move_any,
            R.string.help_gen_empty_king_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none
    };

    @Override
    public final void setupLayout() {
        boolean skip = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 522;
        GameActivity.settings.boardHeight = 613;
        state.textIds = topics;

        LinkedPiles growPiles;

        //foundations
        growPiles = new LinkedPiles();
        growPiles.moveRule = 3;
        growPiles.configure(3, 3, false);
        growPiles.checkedOnce = true;
        growPiles.sizeLimit = 13;
        for (int i = 0; i < 4; i++)
            addPile(skip ? (6 + i * 83) : c_2.w(4, i, 83, 516), 6, 7, 2, 3, growPiles);

        growPiles = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        growPiles.moveRule = 3;
        // This single pile becomes index 4, the pile the stock links to next.
        addPile(skip ? 350 : 92, 6, 5, 2, 3, growPiles);

        //stock
        growPiles = new LinkedPiles();
        growPiles.minSize = 5;
        // Links pile 4 to the stock created at index 5.
        growPiles.addLinkedPile(piles.get(4));
        addPile(skip ? 436 : 6, 6, 2, 2, 3, growPiles);
        growPiles = c_2.j(R.string.help_lbl_stock, 4, 5, state);

        growPiles.minSize = 2;
        growPiles.moveRule = 2;
        growPiles.configure(7, 4, true);
        for (int i = 0; i < 6; i++)
            addPile(18 + i * 83, 127, 5, 4, 12, growPiles);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 11));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();
        int i;

        for (i = 0; i < 6; i++) {
            CardPile stackN = piles.get(i + 6);
            // Work pile i gets i cards moved with flag true, then 6 − i with flag false, so each
            // holds six. Pile 6 gets all six with false, and pile 11 gets five with true and one
            // with false. That deals 36 cards in total.
            if (i > 0) pile.moveCards(stackN, i, 1, true);
            pile.moveCards(stackN, 6 - i, 1, false);
        }
        // The 16 cards left go to the stock at pile 5.
        pile.moveCards(piles.get(5), pile.getSize(), 1, true);
    }

}

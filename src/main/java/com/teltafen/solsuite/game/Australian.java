/*
 * Sets up a one-deck board with foundations 0–3, a waste at 4 linked to the stock at 5, and seven
 * work piles (6–12). The work piles share the LinkedPiles obtained after the stock label, with
 * minSize 2 and move rule 2. Each work pile gets four cards and the remaining cards go to the
 * stock.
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

public class Australian extends SolitaireBoard {

    public static final int topics[] = new int[]{
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,

            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc,
            R.string.help_ws_multi_move_any,
            R.string.help_gen_empty_king_seq,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none,
            R.string.help_hint,
            R.string.help_hint_long_stacks
    };

    @Override
    public final void setupLayout() {
        boolean skip = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 545;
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
            addPile(skip ? (6 + i * 83) : c_2.w(4, i, 83, 539), 6, 7, 2, 3, growPiles);

        growPiles = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        growPiles.moveRule = 3;
        addPile(skip ? 373 : 92, 6, 5, 2, 3, growPiles);

        //stock
        growPiles = new LinkedPiles();
        growPiles.minSize = 5;
        // Links pile 4 to the stock created at index 5.
        growPiles.addLinkedPile(piles.get(4));
        addPile(skip ? 459 : 6, 6, 2, 2, 3, growPiles);
        growPiles = c_2.j(R.string.help_lbl_stock, 4, 5, state);

        growPiles.minSize = 2;
        growPiles.moveRule = 2;
        growPiles.configure(4, 4, true);
        // The piles step 77 from x 6, so the last one sits at 468.
        for (int i = 0; i < 7; i++)
            addPile(6 + i * 77, 127, 5, 3, 12, growPiles);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 12));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = createFullDeck();
        int i;

        for (i = 0; i < 7; i++) //working piles
            pile.moveCards(piles.get(i + 6), 4, 1, false);

        pile.moveCards(piles.get(5), pile.getSize(), 1, true);
    }

}

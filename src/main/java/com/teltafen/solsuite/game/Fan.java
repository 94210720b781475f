/*
 * Deals a one-pack game into four foundations and eighteen fanned working stacks. setupLayout()
 * creates the foundations as piles 0 to 3 and the stacks as piles 4 to 21, and dealInitialCards()
 * relies on that order.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Fan extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_suit_desc, R.string.help_ws_single_move, R.string.help_gen_empty_king_only
    };

    @Override
    public final void setupLayout() {
        final int numFan = 18;
        GameOptions settings = GameActivity.settings;
        settings.boardWidth = 900;
        settings.boardHeight = 450;
        state.textIds = helpIds;

        // foundations
        LinkedPiles foundations = new LinkedPiles();
        foundations.moveRule = 3;
        foundations.configure(3, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        // The four foundations share one rules object, and each holds at most 13 cards.
        for (int i = 0; i < 4; i++) {
            addPile(c_2.w(2,i,83,456),6, 7,2, 3, foundations);
        }

        // working stacks
        LinkedPiles pile = c_2.j(R.string.help_lbl_foundations, 0,3, state);
        pile.moveRule = 3;
        pile.configure(4, 4, false);
        for (int i = 0; i < numFan; i++) {
            addPile(c_2.f(i, 6,148, 12), AppHelpers.rowPosition(i,6,108,126),5,5,
                    4, pile);
        }
        c_2.o(R.string.help_lbl_working_stacks, 4,21, state);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        // Seventeen stacks get three cards and the last gets one: 17 × 3 + 1 = 52, so the whole
        // pack is dealt with nothing left over.
        for (int i = 0; i < 18; i++) {
            stock.moveCards(piles.get(4 + i), i < 17? 3 : 1, 1, false);
        }
    }


}

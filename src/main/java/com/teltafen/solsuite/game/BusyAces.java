/*
 * Builds a two-pack board with eight foundations, a labelled pile with a linked reserve, and
 * twelve working piles in two rows of six. One card is dealt to each working pile and the rest go
 * to the reserve. The addPile order gives foundations 0 to 7, the labelled pile 8, the reserve 9
 * and working piles 10 to 21, and dealInitialCards uses these indices directly. Hints come from a
 * plain HintFinder in mode 1.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class BusyAces extends SolitaireBoard {


    public final static int[] helpTextIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king, R.string.help_ws_suit_desc, R.string.help_ws_single_move, R.string.help_gen_empty_any_card,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_none};

    @Override
    public final void setupLayout() {

        // Setup piles
        int x = 6, y = 6;
        boolean isStockRight = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 700;
        GameActivity.settings.boardHeight = 674;

        // Help
        int[] helpTextIds = BusyAces.helpTextIds;
        state.textIds = helpTextIds;

        // Foundations
        LinkedPiles fnd = new LinkedPiles();
        fnd.moveRule = 3;
        fnd.configure(3, 3, false);
        fnd.checkedOnce = true;
        fnd.sizeLimit = 13;
        // Eight foundations, indices 0 to 7, each capped at 13 cards and spaced 83 apart from x
        // 24.
        for(int ix = 0; ix < 8; ix++) { addPile(x + 18 + ix * 83, y, 7, 2, 3, fnd); }
        fnd = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        fnd.moveRule = 3;
        addPile(isStockRight ? 528 : x + 86, y + 186, 5, 2, 3, fnd);

        // Reserve
        LinkedPiles l = new LinkedPiles();
        l.minSize = 5;
        // Pile 8 is the labelled pile just added; the reserve added next becomes pile 9.
        l.addLinkedPile(piles.get(8));
        addPile(isStockRight ? 614 : x, y + 186, 2, 2, 3, l);

        // Stock pile
        fnd = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        fnd.moveRule = 3;
        fnd.minSize = 2;
        fnd.configure(4, 2, false);
        // ix % 6 picks the column and rowPosition the row, which splits piles 10 to 21 into two
        // rows of six; with the stock on the left they shift 202 right.
        for(int ix = 0; ix < 12; ix++) { addPile(x + (isStockRight ? 0 : 202) + (ix % 6) * 83, AppHelpers.rowPosition(ix, 6, 280, 126), 5, 3, 5, fnd); }
        // Each label covers one row of six working piles: 10 to 15 and 16 to 21.
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 10, 15));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 16, 21));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        // Work
        CardPile deck1 = createDecks(2);
        // One card goes to each of working piles 10 to 21, and the rest of the two decks goes to
        // pile 9.
        for(int ix = 0; ix < 12; ix++) { deck1.moveCards(piles.get(ix + 10), 1, 1, false); }
        deck1.moveCards(piles.get(9), deck1.getSize(), 1, true);
    }





}

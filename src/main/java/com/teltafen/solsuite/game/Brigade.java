/*
 * Sets up four foundations, a labelled pile with a reserve linked to it, and seven working piles.
 * One card from a first deck goes to each foundation, and five cards from a second deck go to each
 * working pile. The addPile order fixes the indices: foundations 0 to 3, the labelled pile 4, the
 * reserve 5 and working piles 6 to 12, and dealInitialCards relies on exactly these positions.
 * Board height and the working-pile row depend on whether the device is a tablet.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

public class Brigade extends SolitaireBoard {


    public final static int[] helpTextIds = new int[] {
            R.string.help_objective, R.string.help_obj_all_to_foundations,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_any_desc, R.string.help_ws_single_move, R.string.help_gen_empty_any_card,
            R.string.help_stk_turn_1, R.string.help_stk_redeal_many};

    @Override
    public final void setupLayout() {

        // Setup piles
        int x = 6, y = 6;
        boolean isStockRight = (GameActivity.settings.stockRight == 1);
        GameActivity.settings.boardWidth = 599;
        // Tablets get a shorter board, 411 against 613, to match the higher working-pile row set
        // below.
        GameActivity.settings.boardHeight = GameActivity.settings.isTablet ? 411 : 613;


        // Build layout
        int[] helpTextIds = Brigade.helpTextIds;
        state.textIds = helpTextIds;

        // Foundations
        LinkedPiles fnd = c_2.k(3, 3, false);
        fnd.checkedOnce = true;
        fnd.sizeLimit = 13;
        // With the stock on the right, foundations start at x 6 in steps of 83; otherwise
        // LayoutMath.sumTimesPlus works out x from the same index.
        for(int ix = 0; ix < 4; ix++) { addPile(isStockRight ? ix * 83 + 6 : LayoutMath.sumTimesPlus(ix, 3, 83, 12), y, 7, 2, 3, fnd); }
        LinkedPiles fndLbl = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        fndLbl.moveRule = 3;
        addPile(isStockRight ? 427 : 92, y, 5, 2, 3, fndLbl);


        // Reserve
        LinkedPiles l = new LinkedPiles();
        l.minSize = 5;
        // Links the reserve to pile 4; the reserve itself becomes pile 5.
        l.addLinkedPile(piles.get(4));
        addPile(isStockRight ? 513 : x, y, 3, 2, 3, l);

        // Stock
        fnd = c_2.j(R.string.help_lbl_stock, 4, 5, state);
        fnd.moveRule = 3;
        fnd.configure(9, 2, false);
        // Seven working piles, indices 6 to 12, spaced 86 apart; the row sits at y 117 on tablets
        // and 127 otherwise.
        for(int ix = 0; ix < 7; ix++) { addPile(x + ix * 86, GameActivity.settings.isTablet ? 117 : 127, 5, 3, GameActivity.settings.isTablet ? 6 : 12, fnd); }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 12));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        CardPile p1 = buildDeck(1, 1);
        for(int ix = 0; ix < 4; ix++) {
            // Gives one card from the first deck to each of foundations 0 to 3.
            p1.moveCards(piles.get(ix), 1, 1, false);
        }
        CardPile stock = buildDeck(2, 13);
        for(int ix = 0; ix < 7; ix++) {
            // ix + 6 maps the loop onto working piles 6 to 12, five cards each, 35 in all.
            stock.moveCards(piles.get(ix + 6), 5, 1, false);
        }
        // Whatever is left of the second deck goes to the reserve, pile 5.
        stock.moveCards(piles.get(5), stock.getSize(), 1, true);
    }


}

/*
 * Defines a two-deck game built around fixed pile indices: foundations 0-7, a single pile 8, a
 * pile 9 that holds the undealt cards, five piles 10-14 laid out on an arc, a 13-card pile 15,
 * eight piles 16-23 and three reserve piles 24-26. dealInitialCards fills them by index.
 * clearMarks keeps pile 8 and piles 10-14 refilled, from pile 9 and from pile 15 respectively.
 * ReserveRules lets the reserve piles take cards from pile 8 only.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LayoutMath;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Casket extends SolitaireBoard {

    public static final int[] HELP_IDS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_ace_to_king,
            R.string.help_ws_casket,
            R.string.help_gen_empty_any_card,
            R.string.help_ws_casket_2,
            R.string.help_res_begin_0,
            R.string.help_res_casket,
            R.string.help_stk_casket,
    };

    @Override
    public final void setupLayout() {

        boolean stockRight = GameActivity.settings.stockRight == 1;
        GameActivity.settings.boardWidth = 700;
        GameActivity.settings.boardHeight = 597;

        int fx2 = 12;
        int wy = 111;
        int hx = stockRight ? 579 : 41;
        int i;

        state.textIds = HELP_IDS;

        LinkedPiles foundations = c_2.k(3, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (i = 0; i < 8; i++) {
            addPile(i * 86 + fx2, 6, 7, 2, 3, foundations);
        }

        LinkedPiles jewels = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        jewels.moveRule = 3;
        addPile(stockRight ? 493 : 127, 153, 5, 2, 3, jewels);
        // This plain pile is index 9, the one dealInitialCards fills with the leftover cards and
        // clearMarks draws from.
        addPile(hx, 153, 2, 2, 3, new LinkedPiles());

        LinkedPiles stock = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        stock.moveRule = 3;
        stock.configure(1, 2, false);
        for (i = 0; i < 5; i++) {
            addPile(stockRight ? i * 86 + fx2 : LayoutMath.sumTimesPlus(i, 3, 86, 12),
                    126 + Math.abs(i - 2) * (Math.abs(i - 2) + 1) * 6, 5, 1, 0, stock);
        }

        LinkedPiles lid = c_2.j(R.string.help_lbl_lid, 11, 13, state);
        addPile(stockRight ? 12 + 86 * 2 : 442, 348, 1, 2, 3, lid);

        LinkedPiles casket = c_2.j(R.string.help_lbl_jewels, 15, 15, state);
        casket.moveRule = 3;
        casket.configure(4, 2, false);
        for (i = 0; i < 12; i++) {
            // Skipping i = 1, 2, 5 and 6 leaves eight positions, i = 0, 3, 4, 7, 8, 9, 10 and 11,
            // which become piles 16-23.
            if (i == 1 || i == 2 || i == 5 || i == 6)
                continue;
            int x = stockRight ? fx2 + 43 + (86 * (i % 4)) : 313 + (86 * (i % 4));
            addPile(x, AppHelpers.rowPosition(i, 4, 111, 264), 5, 2, 3, casket);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_casket, 20, 23));

        LinkedPiles casket2 = new ReserveRules();
        casket2.moveRule = 3;
        casket2.configure(2, 2, false);
        for (i = 0; i < 3; i++) {
            addPile(stockRight ? 536 : 84, i * wy + 264, 5, 2, 3, casket2);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 24, 26));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {

        CardPile tmp = createFullDeck();
        CardPile tmp2 = createFullDeck();

        // Both decks are merged into tmp, giving 104 cards before the deal.
        tmp2.moveCards(tmp, 52, 1, false);
        tmp.moveCards(tmp, tmp.getSize(), 3, false);
        for (int i = 0; i < 5; i++)
            tmp.moveCards(piles.get(i + 10), 1, 1, false);
        for (int i = 0; i < 8; i++) {
            tmp.moveCards(piles.get(i + 16), 1, 1, false);
        }
        // After one card each to piles 10-14 and 16-23, pile 15 takes 13 and pile 9 the remaining
        // 104 - 5 - 8 - 13 = 78.
        tmp.moveCards(piles.get(15), 13, 1, true);
        tmp.moveCards(piles.get(9), tmp.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int width) {
        super.clearMarks(width);

        CardPile waste = piles.get(9);

        CardPile jewels = piles.get(8);
        // An empty pile 8 is topped up with one card from pile 9 whenever pile 9 still has cards.
        if (jewels.getSize() == 0 && waste.getSize() > 0) {
            waste.moveCards(jewels, 1, 1, false);
        }

        CardPile caskets = piles.get(15);
        // Empty piles among 10-14 are refilled one card each from pile 15 in index order, so when
        // pile 15 runs short the lower indices are served first.
        for (int i = 0; i < 5; i++) {
            CardPile casket = piles.get(i + 10);
            if (casket.getSize() == 0 &&
                    caskets.getSize() > 0)
                caskets.moveCards(casket, 1, 1, false);
        }
    }

    public class ReserveRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int fromIndex, int numCards, int moveRule) {
            // The reserve piles accept a drop only when it comes from pile 8; any other source is
            // refused before the base rules are consulted.
            if (src != piles.get(8))
                return false;

            return super.canDropOnto(src, dst, fromIndex, numCards, moveRule);
        }
    }
}

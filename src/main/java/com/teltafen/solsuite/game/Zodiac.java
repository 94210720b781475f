package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

/**
 * Piles are 0-3 foundations up from Ace, 4-7 foundations down from King, 8 waste, 9 stock, 10-17
 * the equator and 18-41 the zodiac, a ring of 24 piles around the foundations and the equator.
 */
public class Zodiac extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_lr_half_ace_to_king,
            R.string.help_fnd_zodiac,
            R.string.help_ws_suit_adj,
            R.string.help_ws_no_move,
            R.string.help_res_begin_1s,
            R.string.help_res_zodiac,
            R.string.help_res_move_ws,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_many,
    };

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile, int index, int count, int source) {
            // The foundations stay closed while the waste (8) or the stock (9) holds a card.
            if (piles.get(8).getSize() > 0 || piles.get(9).getSize() > 0)
                return false;
            return super.canDropOnto(pile, targetPile, index, count, source);
        }
    }

    public class EquatorRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile, int index, int count, int source) {
            // An empty equator place is filled from the waste only.
            if (pile != piles.get(8))
                return false;
            return super.canDropOnto(pile, targetPile, index, count, source);
        }
    }

    public class ZodiacRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile, int index, int count, int source) {
            // Cards come from the waste (8) or the equator (10-17), never from another zodiac pile.
            int from = piles.indexOf(pile);
            if (from != 8 && (from < 10 || from > 17))
                return false;
            return super.canDropOnto(pile, targetPile, index, count, source);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean stockRight = options.stockRight == 1;

        // The zodiac ring is 10 piles by 4 on a tablet and 8 by 6 on a phone; both rings hold 24.
        int cols = isTablet ? 10 : 8;
        int rows = isTablet ? 4 : 6;
        // A tablet keeps the stock and waste in a column beside the ring, a phone inside it.
        int ringX = isTablet && !stockRight ? 89 : 6;

        options.boardWidth = isTablet ? 922 : 673;
        options.boardHeight = isTablet ? 450 : 672;

        state.textIds = helpTextIds;

        // Inside the ring the foundations and the equator take one row of 8 each on a tablet and
        // two rows of 4 each on a phone.
        int n = isTablet ? 8 : 4;
        int innerX = ringX + (isTablet ? 83 : 166);

        LinkedPiles up = new FoundationRules();
        up.moveRule = 3;
        up.configure(3, 3, false);
        up.checkedOnce = true;
        up.sizeLimit = 13;

        LinkedPiles down = new FoundationRules();
        down.moveRule = 3;
        down.configure(4, 4, false);
        down.checkedOnce = true;
        down.sizeLimit = 13;

        for (int i = 0; i < 8; ++i) {
            addPile(c_2.f(i, n, 83, innerX), AppHelpers.rowPosition(i, n, 111, 117), i < 4 ? 7 : 19, 2, 3, i < 4 ? up : down);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));

        // Stock and waste sit halfway down, beside the ring on a tablet and in its side column on
        // a phone.
        int stockX = isTablet ? (stockRight ? 836 : 6) : (stockRight ? 504 : 89);
        int stockY = 6 + 111 * (rows / 2 - 1);

        LinkedPiles waste = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        waste.moveRule = 3;
        addPile(stockX, stockY + 111, 5, 2, 3, waste);

        LinkedPiles stock = new LinkedPiles();
        stock.minSize = 5;
        // Pile 8 is the waste added just above. The stock keeps base number 3, so the waste can be
        // turned back as often as wanted.
        stock.addLinkedPile(piles.get(8));
        addPile(stockX, stockY, 3, 2, 3, stock);

        LinkedPiles equator = new EquatorRules();
        equator.moveRule = 3;
        equator.configure(1, 2, false);
        for (int i = 0; i < 8; ++i) {
            addPile(c_2.f(i, n, 83, innerX), AppHelpers.rowPosition(i, n, 111, 117 + 111 * (8 / n)), 5, 2, 3, equator);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10, 17));

        LinkedPiles zodiac = new ZodiacRules();
        zodiac.moveRule = 3;
        zodiac.configure(5, 1, false);

        // Walk the ring clockwise from the top-left corner: along the top, down the right side,
        // back along the bottom and up the left side.
        int col = 0, row = 0;
        for (int i = 0; i < 24; ++i) {
            addPile(ringX + 83 * col, 6 + 111 * row, 5, 2, 3, zodiac);
            if (row == 0 && col < cols - 1)
                ++col;
            else if (col == cols - 1 && row < rows - 1)
                ++row;
            else if (row == rows - 1 && col > 0)
                --col;
            else
                --row;
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 18, 17 + cols));

        moveFinder = new HintFinder(piles, 3);
    }

    @Override
    public final void dealInitialCards() {
        // One card face up on each of the 8 equator places and the 24 zodiac piles (10-41); the
        // other 72 go to the stock.
        CardPile deck = createDecks(2);
        for (int i = 0; i < 32; ++i) {
            deck.moveCards(piles.get(10 + i), 1, 1, false);
        }
        deck.moveCards(piles.get(9), deck.getSize(), 1, true);
    }
}

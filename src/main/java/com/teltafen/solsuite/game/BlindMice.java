/*
 * Builds and deals a one-pack board with ten tableau columns and two reserves, using a custom
 * tableau rule. Piles are added in index order (tableau 0–9, reserves 10–11), and both
 * dealInitialCards and the hint finder, given 10, rely on that order. WorkingRules replaces the
 * size-limit check, so a tableau pile meets its limit only when it is empty or holds one complete
 * suit run.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class BlindMice extends SolitaireBoard {
    public static final int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_scorpion, R.string.help_rules,
            R.string.help_ws_suit_desc,
            R.string.help_ws_multi_move_any,
            R.string.help_gen_empty_king_seq,
            R.string.help_res_begin_1s,
            R.string.help_res_move_ws,
            R.string.help_hint, R.string.help_hint_long_stacks,
    };
    @Override
    public final void setupLayout() {
        boolean tablet = GameActivity.settings.isTablet;
        boolean mirror = GameActivity.settings.stockRight == 1;

        int width = tablet ? 874 : 776;
        int height = tablet ? 588 : 709;
        GameActivity.settings.boardWidth = width;
        GameActivity.settings.boardHeight = height;
        state.textIds = helpIds;
        
        // Tableau
        LinkedPiles linked = new WorkingRules();
        linked.minSize = 2;
        linked.moveRule = 2;
        linked.configure(4, 4, true);
        for (int i = 0, x; i < 10; i++) {
            // On a tablet without mirroring, the columns shift right by 104, clear of the reserves
            // at x 6; otherwise they start at x 6, e.g. column 9 at 699.
            x = i * 77 + ((tablet && !mirror) ? 104 : 6);
            addPile(x, (tablet ? 6 : 127), 5, 4, 15, linked);
        }

        // Reserve
        linked = c_2.j(R.string.help_lbl_working_stacks, 0, 9, state);
        linked.moveRule = 3;
        for (int i = 0, x; i < 2; i++) {
            // On a tablet both reserves share one column (left, or right when mirrored) at y 108
            // and 216; on a phone they sit side by side near the centre, e.g. width 776 gives x
            // 311 and 394 at y 6.
            x = tablet ? (mirror ? width - 77 : 6) : (i * 83 + width / 2 - 77);
            addPile(x, tablet ? ((i + 1) * 108) : 6, 1, 1, 0, linked);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 10, 11));

        moveFinder = new SpiderMoveFinder(piles, 10, false, false);
    }

    @Override
    public final void dealInitialCards() {
        CardPile stock = createFullDeck();
        for (int i = 0, n; i < 10; i++) {
            CardPile o = piles.get(i);
            // Columns 7–9 first take three cards with the flag true; with the five or two cards
            // that follow, every column ends with five cards, 50 in all.
            if (i >= 7) {
                stock.moveCards(o, 3, 1, true);
            }
            n = (i < 7 ? 5 : 2);
            stock.moveCards(o, n, 1, false);
        }

        for (int i = 0; i < 2; i++) {
            // The last two cards go one each to the reserves at 10 and 11.
            stock.moveCards(piles.get(i + 10), 1, 1, false);
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean matchesSizeLimit(CardPile pile) {
            // Empty, or a full king-to-ace run of one suit
            int size = pile.getSize();
            if (size == 0) return true;
            // Any size other than 0 or 13 fails at once, so a partial run never meets the limit.
            if (size != 13) return false;
            int suit = pile.getCard(0).suit;
            for (int i = 0; i < size; i++) {
                Card card = pile.getCard(i);
                if (card.faceDown) return false;
                // Index 0 must be the king (13 - 0) and index 12 the ace (13 - 12), so any
                // out-of-order, mixed-suit or face-down card fails the pile.
                if (card.value != (size - i)) return false;
                if (card.suit != suit) return false;
            }
            return true;
        }
    }
}

/*
 * Sets up and deals a two-deck board. Eight foundations stand in two columns and eight working
 * stacks in two more, with a two-pile stock between them. Piles are added in a fixed order:
 * foundations 0-7, pile 8, pile 9 linked to it, and stacks 10-17. addLinkedPile and
 * dealInitialCards rely on those indices. The inner FoundationRules reads the board's piles list
 * when a card is dropped on an empty foundation, so it depends on the same ordering.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class Wheatsheaf extends SolitaireBoard {

    public static final int[] helpTextIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_lr_half_ace_to_king,
            R.string.help_ws_suit_adj,
            R.string.help_gen_empty_any_card,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        GameOptions options = GameActivity.settings;
        boolean isTablet = options.isTablet;
        boolean stockRight = options.stockRight == 1;

        int boardWidth = isTablet ? 564 : 377;
        int boardHeight = isTablet ? 456 : 582;

        options.boardWidth = boardWidth;
        options.boardHeight = boardHeight;

        state.textIds = helpTextIds;

        LinkedPiles foundationRules = new FoundationRules();
        foundationRules.moveRule = 3;
        foundationRules.configure(3, 3, false);
        foundationRules.checkedOnce = true;
        foundationRules.sizeLimit = 13;

        // x is 294 on a tablet with the stock on the left and 107 otherwise. y steps by 111,
        // giving 6, 117, 228 and 339.
        for (int i = 0; i < 4; ++i)
            addPile(isTablet && !stockRight ? 294 : 107, 6 + i * 111, 7, 2, 3, foundationRules);

        LinkedPiles p2 = new FoundationRules();
        p2.moveRule = 3;
        p2.configure(4, 4, false);
        p2.checkedOnce = true;
        p2.sizeLimit = 13;

        // The second column sits 86 to the right of the first, so 107 becomes 193. It gets its own
        // rule object, configured with (4, 4) instead of (3, 3).
        for (int i = 0; i < 4; ++i)
            addPile((isTablet && !stockRight ? 294 : 107) + 80 + 6, 6 + i * 111, 19, 2, 3, p2);

        LinkedPiles foundationLabelRules = c_2.j(R.string.help_lbl_foundations, 1, 5, state);

        foundationLabelRules.moveRule = 3;
        // Tablets place this pile at y 172. Phones place it at y 465, below the foundation
        // columns, and stockRight swaps it with the pile added next.
        addPile(isTablet ? (stockRight ? boardWidth - 172 : 92) : (stockRight ? 107 : 193), isTablet ? 172 : 465, 5, 2, 3, foundationLabelRules);

        LinkedPiles reserveRules = new LinkedPiles();
        reserveRules.minSize = 5;

        // Index 8 is the pile just added. The pile added next becomes index 9.
        reserveRules.addLinkedPile(piles.get(8));

        addPile(isTablet ? (stockRight ? boardWidth - 6 - 80 : 6) : (stockRight ? 107 + 86 : 107), isTablet ? 172 : 465, 2, 2, 3, reserveRules);

        LinkedPiles pa = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        pa.minSize = 2;
        pa.moveRule = 3;
        pa.configure(5, 2, false);

        // i % 2 picks the column, offset 0 or 288. rowPosition spreads the stacks down the rows.
        // On a phone with the stock on the left, the odd stacks land at x 294.
        for (int i = 0; i < 8; ++i)
            addPile((isTablet && !stockRight ? 193 : 6) + (i % 2) * 288, AppHelpers.rowPosition(i, 2, 111, 6), 5, 2, 3, pa);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 14, 14));
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 15, 15));

        moveFinder = new HintFinder(piles, 3);
    }

    public class FoundationRules extends LinkedPiles {

        // An empty foundation may not be started with a card that already starts another foundation.
        @Override
        public final boolean canDropOnto(CardPile pile, CardPile targetPile, int depth, int moveRule, int fillBase) {
            // depth selects the card being moved inside the source pile. That card is what gets
            // compared against other foundations.
            Card c = pile.getCard(depth);

            if (targetPile.getSize() == 0) {
                // Only the eight foundations at indices 0-7 are scanned. The source, the target
                // and empty foundations are skipped, and each remaining foundation's bottom card
                // is compared by suit and value. Example: if foundation 2 already starts with some
                // card, its twin from the second deck is refused as the first card of foundation
                // 5.
                for (int i = 0; i < 8; ++i) {
                    CardPile p = piles.get(i);

                    if (p == targetPile || p == pile || p.getSize() == 0)
                        continue;

                    Card c2 = p.getCard(0);

                    if (c2.suit == c.suit && c2.value == c.value)
                        return false;
                }
            }

            // A target that is not empty, or a start card with no clash, falls through to the
            // shared LinkedPiles checks.
            return super.canDropOnto(pile, targetPile, depth, moveRule, fillBase);
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile reserve = createFullDeck();

        // A second full deck's 52 cards are added to the first, so both decks sit in one pile
        // before dealing.
        createFullDeck().moveCards(reserve, 52, 1, false);
        reserve.moveCards(reserve, reserve.getSize(), 3, false);

        // One card goes to each of stacks 10-17 and the rest go to pile 9.
        for (int i = 0; i < 8; ++i)
            reserve.moveCards(piles.get(i + 10), 1, 1, false);

        CardPile p = piles.get(9);
        reserve.moveCards(p, reserve.getSize(), 1, true);
    }
}

/*
 * Runs a two-pack game with eight foundations (piles 0–7), pile 8 and a stock (pile 9) linked to
 * it. Thirty-two working stacks (piles 10–41) are laid out in four rows of eight, split into left
 * and right halves by a gap. The deal puts one card on each working stack and the remainder in the
 * stock. WorkingRules lets an empty stack take only a king, unless the card comes from pile 8.
 * Within each half-row, only the non-empty stack nearest the centre gap may be moved from.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Princess extends SolitaireBoard {

    public static final int[] helpIds = new int[] {
        R.string.help_objective,
        R.string.help_obj_all_to_foundations,
        R.string.help_obj_2pack,
        R.string.help_rules,
        R.string.help_fnd_ace_to_king,
        R.string.help_ws_suit_desc,
        R.string.help_ws_princess,
        R.string.help_ws_princess_2,
        R.string.help_stk_turn_1,
        R.string.help_stk_redeal_none,
    };

    public class WorkingRules extends LinkedPiles {

        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int startIndex, int numCards, int destRule) {
            if (to.getSize() == 0) {
                Card card = from.getCard(startIndex);
                // Cards from pile 8 may fill an empty stack whatever their rank.
                if (from != piles.get(8) && card.value != 13) {
                    return false; 
                }
            }
            return super.canDropOnto(from, to, startIndex, numCards, destRule);
        }

        @Override
        public final boolean canMoveSequence(CardPile from, int startIndex, int numCards) {
            // Only the outermost non-empty stack of each half row may be moved from.
            int i = piles.indexOf(from) - 10;
            // i is the working-stack index, and i%8 its column. For columns 0–3, the loop checks
            // the stacks to its right up to column 3: pile 11 (i=1) is blocked if pile 12 or 13
            // holds cards. Columns 4–7 check leftward down to column 4: pile 16 (i=6) is blocked
            // by pile 15 or 14.
            if (i % 8 < 4) {
                while (i % 8 < 3) {
                    if (piles.get(i + 11).getSize() > 0) {
                        return false;
                    }
                    i++;
                }
            }
            else {
                while (i % 8 >= 5) {
                    if (piles.get(i + 9).getSize() > 0) {
                        return false;
                    }
                    i--;
                }
            }
            return super.canMoveSequence(from, startIndex, numCards);
        }
    }

    @Override
    public final void dealInitialCards() {
        CardPile piles2 = createDecks(2);
        for (int i = 0; i < 32; i++) {
            // One card to each working stack, piles 10–41.
            piles2.moveCards(piles.get(i + 10), 1, 1, false);
        }
        // Everything left goes to the stock.
        piles2.moveCards(piles.get(9), piles2.getSize(), 1, true);
    }

    @Override
    public final void setupLayout() {
        boolean rightStock = (GameActivity.settings.stockRight == 1);

        GameActivity.settings.boardWidth = 890;
        GameActivity.settings.boardHeight = 561;
        state.textIds = helpIds;

        LinkedPiles linked = c_2.k(3, 3, false);
        linked.checkedOnce = true;
        // Each foundation is capped at 13 cards.
        linked.sizeLimit = 13;
        for (int i = 0; i < 8; i += 1) {
            addPile(c_2.f(i, 2, 86, 362), AppHelpers.rowPosition(i, 2, 111, 117), 7, 2, 3, linked);
        }

        linked = c_2.j(R.string.help_lbl_foundations, 0, 5, state);
        linked.moveRule = 3;
        // Pile 8.
        addPile((rightStock ? 0 : 86) + 362, 6, 5, 2, 3, linked);

        linked = new LinkedPiles();
        linked.minSize = 5;
        linked.addLinkedPile(piles.get(8));
        // Pile 9, linked to pile 8.
        addPile((rightStock ? 86 : 0) + 362, 6, 2, 2, 3, linked);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

        linked = new WorkingRules();
        linked.moveRule = 3;
        linked.configure(4, 2, false);
        for (int i = 0; i < 32; i += 1) {
            int column = i % 8;
            // Columns 4–7 are shifted right by 196 to form the central gap; otherwise x =
            // column*86+6.
            addPile((column >= 4 ? 196 : 0) + (column * 86 + 6), AppHelpers.rowPosition(i, 8, 111, 117), 5, 2, 3, linked);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 10, 37));
        c_2.o(R.string.help_lbl_working_stacks_v, 14, 41, state);
    }

}

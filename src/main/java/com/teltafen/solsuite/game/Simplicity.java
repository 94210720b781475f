/*
 * Sets up a one-deck game whose foundations all start at the rank of the first card dealt. Piles
 * 0–3 are foundations, 4 is the pile linked to the stock, 5 is the stock, and 6–17 are twelve
 * working stacks. FoundationRules and clearMarks both read pile 0's bottom card to get that start
 * rank. Both rule classes wrap ranks, so King and Ace count as neighbours.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Simplicity extends SolitaireBoard {

    public static final int[] helpIds = {
        /*objective*/      R.string.help_objective,
        /*obj_all*/        R.string.help_obj_all_to_foundations,

        /*rules*/          R.string.help_rules,

        /*found*/          R.string.help_fnd_same_start,

        /*fnd_dir*/        R.string.help_fnd_then_suit_asc,
        /*wrap*/           R.string.help_gen_wrap_king,

        /*ws*/             R.string.help_ws_alt_color_desc,
        /*wrap*/           R.string.help_gen_wrap_ace,
        /*single*/         R.string.help_ws_single_move,
        /*empt_any*/       R.string.help_gen_empty_any_card,

        /*stock*/          R.string.help_stk_turn_1,
        /*no_redeal*/      R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;

        boolean isRtl = settings.stockRight == 1;

        int cardInset = 9;

        settings.boardWidth = 525;
        settings.boardHeight = 453;

        state.textIds = helpIds;
        final LinkedPiles pileRules = new FoundationRules();
        pileRules.configure(2, 2, false);
        pileRules.checkedOnce = true;
        pileRules.sizeLimit = 13;

        for (int col = 0; col < 4; ++col) {
            addPile(c_2.f(col, 2, 430, cardInset), AppHelpers.rowPosition(col, 2, 333, 6), 4, 2, 3,
                    pileRules);
        }

        // also registers the foundations help label
        final LinkedPiles pileWaste = c_2.j(R.string.help_lbl_foundations, 0, 0, state);
        pileWaste.moveRule = 3;
        // Pile 4 and the stock swap columns when stockRight is 1. Otherwise pile 4 sits at x 9 + 3
        // × 86 = 267 and the stock at 9 + 2 × 86 = 181.
        addPile(cardInset + (isRtl ? 2 : 3) * 86, 6, 5, 2, 3, pileWaste);

        final LinkedPiles pileStk = new LinkedPiles();
        pileStk.minSize = 5;
        pileStk.addLinkedPile(piles.get(4));
        addPile(cardInset + (isRtl ? 3 : 2) * 86, 6, 2, 2, 3, pileStk);

        state.addLabel(new HelpLabel(
                R.string.help_lbl_stock, 4, 5));

        final LinkedPiles pileRules3 = new WorkingRules();
        pileRules3.moveRule = 3;
        pileRules3.configure(2, 2, false);

        for (int col = 0; col < 12; ++col) {
            // col / 6 splits the working stacks into two rows of six: columns 0–5 at y 117 and
            // columns 6–11 at y 228.
            addPile(c_2.f(col, 6, 86, cardInset),
                    6 + 111 * (1 + col / 6), 5, 2, 3, pileRules3);
        }
        state.addLabel(new HelpLabel(
                R.string.help_lbl_working_stacks, 6, 17));

        moveFinder = new HintFinder(piles, 1);
    }

    /**
     * A card fits on a non-empty working stack only if it is one value lower, with wrap-around,
     * and its getGroup() differs from the top card's. Because (value + 1) % 13 is compared with
     * value % 13, a Queen fits on a King (0 = 0) and a King fits on an Ace (1 = 1). Empty stacks
     * use super.canDropOnto alone.
     */
    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int srcPos, int numCards, int dstPos) {
            final Card srcCard = src.getCard(srcPos);
            if (dst.getSize() > 0) {
                final Card dstCard = dst.getTopCard();

                if ((srcCard.value + 1) % 13
                        != dstCard.value % 13) {
                    return false;
                }
                if (srcCard.getGroup() == dstCard.getGroup()) {
                    return false;
                }
            }
            return super.canDropOnto(src, dst, srcPos, numCards, dstPos);
        }
    }

    /**
     * A non-empty foundation takes the next value up in the same suit, wrapping so an Ace follows
     * a King (1 = 14 % 13). An empty foundation takes only a card equal in value to pile 0's
     * bottom card.
     */
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int srcPos, int numCards, int dstPos) {
            final Card srcCard = src.getCard(srcPos);
            if (dst.getSize() > 0) {
                final Card dstCard = dst.getTopCard();

                if (srcCard.value % 13
                        != (dstCard.value + 1) % 13) {
                    return false;
                }
                if (srcCard.suit != dstCard.suit) {
                    return false;
                }
            } else  if (srcCard.value != piles.get(0).getCard(0).value) {
                return false;
            }
            return super.canDropOnto(src, dst, srcPos, numCards, dstPos);
        }
    }

    @Override
    public final void dealInitialCards() {
        final CardPile pileStock = createFullDeck();

        // Pile 0 gets its card before anything else because FoundationRules and clearMarks
        // read it.
        pileStock.moveCards(piles.get(0), 1, 1, false);
        for (int col = 0; col < 12; ++col) {
            // Piles 6–17 get one card each, and everything left then goes to the stock.
            pileStock.moveCards(piles.get(col + 6), 1, 1, false);
        }
        pileStock.moveCards(piles.get(5),
                pileStock.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int moveFlags) {
        super.clearMarks(moveFlags);

        // Every foundation's base number is pile 0's bottom value plus 6, so a 5 gives 11. If pile
        // 0 is empty, 4 is used instead.
        int baseNum = piles.get(0).getSize() > 0
                ? piles.get(0).getCard(0).value + 6 : 4;
        for (int f = 0; f < 4; ++f) {
            piles.get(f).setBaseNum(baseNum);
        }
    }
}

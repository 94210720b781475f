/*
 * Sets up a game of sixteen pre-seeded foundations (piles 0–15), nine working spaces (16–24), pile
 * 25 and the stock linked to it (26). dealInitialCards creates the seeds directly, assembles the
 * rest of the cards from rank-range decks, and gives each working space one card. FoundationRules
 * builds in suit, up or down by base number. clearMarks refills empty working spaces after the
 * base mark-clearing.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class SixesSevens extends SolitaireBoard {

    /**
     * Read by col % 4, so each row of four foundations gets 5, 4, 3 and 2 as the first Card
     * constructor argument.
     */
    public static final int[] startRanks = {
            5, 4, 3 ,2
    };

    public static final int[] helpIds = {
        /*objective*/      R.string.help_objective,
        /*obj_all*/        R.string.help_obj_all_to_foundations,

        /*all_2pack*/      R.string.help_obj_2pack,

        /*rules*/          R.string.help_rules,

        /*fnd_start*/      R.string.help_fnd_sixes_sevens,
        /*fnd_build*/      R.string.help_fnd_sixes_sevens_2,

        /*ws*/             R.string.help_ws_one_card_only,
        /*empt_any*/       R.string.help_gen_empty_from_stk_auto,

        /*stock*/          R.string.help_stk_turn_1,
        /*no_redeal*/      R.string.help_stk_redeal_none,
    };

    @Override
    public final void setupLayout() {
        final GameOptions settings = GameActivity.settings;

        boolean isRtl = settings.stockRight == 1;

        settings.boardWidth = 632;
        settings.boardHeight = 450;

        state.textIds = helpIds;
        final LinkedPiles pileRules = new FoundationRules();
        pileRules.configure(2, 1, false);
        pileRules.checkedOnce = true;

        // Piles 0–7 pass 12 as addPile's third argument and piles 8–15 pass 13, the same split as
        // the 6 and 7 seeds dealt to those piles.
        for (int col = 0; col < 16; ++col) {
            addPile(col % 4 * 86 + (isRtl ? 6 : 288),
                    AppHelpers.rowPosition(col, 4, 111, 6),
                    col < 8 ? 6 + 6 : 6 + 7, 2, 3, pileRules);
        }

        // also registers the foundations help label
        final LinkedPiles pileWs = c_2.j(R.string.help_lbl_foundations, 0, 15, state);
        pileWs.moveRule = 3;

        for (int col = 0; col < 9; ++col) {
            addPile((isRtl ? 374 : 6) + col % 3 * 86,
                    AppHelpers.rowPosition(col, 3, 111, 6), 5, 2, 3, pileWs);
        }

        // also registers the working spaces help label
        final LinkedPiles pileWaste = c_2.j(R.string.help_lbl_working_spaces_v, 16, 24, state);
        pileWaste.moveRule = 3;
        addPile(isRtl ? 420 : 132, 339, 5, 2, 3, pileWaste);

        final LinkedPiles pileStk = new LinkedPiles();
        pileStk.minSize = 5;
        pileStk.addLinkedPile(piles.get(25));
        addPile(isRtl ? 506 : 46, 339, 2, 2, 3, pileStk);

        c_2.o(R.string.help_lbl_stock, 25, 26, state);
    }

    /**
     * A drop is refused if the foundation is empty, is already full per matchesSizeLimit, or
     * differs in suit. With base number 12 the card must be one value below the top card, and
     * otherwise one above. Onto a top 7, a 6 passes under base 12, while an 8 passes under any
     * other base.
     */
    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int srcPos, int numCards, int dstPos) {
            final Card srcCard = src.getCard(srcPos);
            final Card dstCard = dst.getTopCard();

            // An empty foundation takes nothing, so every foundation has to be seeded in
            // dealInitialCards.
            if (dstCard == null) {
                return false;
            }
	        if (matchesSizeLimit(dst)) {
                return false;
            }
            if (srcCard.suit != dstCard.suit) {
                return false;
            }
	        if (dst.getBaseNum() == 12) {
		        if (srcCard.value + 1 != dstCard.value) {
			        return false;
		        }
	        } else if (srcCard.value != dstCard.value + 1) {
		        return false;
	        }
            return super.canDropOnto(src, dst, srcPos, numCards, dstPos);
        }

        @Override
        public final boolean matchesSizeLimit(CardPile pile) {
            if (pile.getBaseNum() == 12) {
                return pile.getSize() == 6;
            }
            return pile.getSize() == 7;
        }
    }

    @Override
    public final void dealInitialCards() {
        for (int col = 0; col < 16; ++col) {
            // The second argument is 6 for piles 0–7 and 7 for piles 8–15. These seeds are created
            // here, not drawn from the deck.
            final int fuit = startRanks[col % 4];
            piles.get(col).addCard(
                    new Card(fuit, col < 8 ? 6 : 7, false, null));
        }

        // pileDeck starts as one buildDeck(1, 5) and then takes 20 cards from a second one and 24
        // from each of two buildDeck(8, 13) piles.
        CardPile pileDeck = buildDeck(1, 5);
        buildDeck(1, 5).moveCards(pileDeck, 20, 1, false);
        buildDeck(8, 13).moveCards(pileDeck, 24, 1, false);
        buildDeck(8, 13).moveCards(pileDeck, 24, 1, false);

        // This runs before any card is dealt from pileDeck, so the deal below draws from the order
        // this call leaves.
        pileDeck.moveCards(pileDeck, pileDeck.getSize(), 3, false);

        for (int col = 0; col < 9; ++col) {
            pileDeck.moveCards(
                piles.get(col + 16),
            1, 1, false);
        }
        final CardPile pileStk = piles.get(26);
        pileDeck.moveCards(pileStk, pileDeck.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int moveFlags) {
        super.clearMarks(moveFlags);

        final CardPile pileStk = piles.get(26);
        final CardPile pileWaste = piles.get(25);

        // refill empty working spaces, from the waste first, then the stock
        for (int col = 0; col < 9; ++col) {
            final CardPile pileTo = piles.get(col + 16);
            // Spaces are refilled in index order, one card each. A space stays empty only when
            // both pile 25 and the stock are empty.
            if (pileTo.getSize() <= 0) {
                if (pileWaste.getSize() > 0) {
                    pileWaste.moveCards(pileTo, 1, 1, false);
                } else if (pileStk.getSize() > 0) {
                    pileStk.moveCards(pileTo, 1, 1, false);
                }
            }
        }
    }

}

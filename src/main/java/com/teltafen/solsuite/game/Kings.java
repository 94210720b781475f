/*
 * Lays out eight foundations (0–7) and eight working stacks (8–15) with no stock or waste. Each
 * foundation starts with an ace, and every working stack is dealt twelve cards. During the deal, a
 * card that continues its paired foundation's run goes straight onto it. WorkingRules allows a
 * drop onto a non-empty stack only when the values differ by exactly one.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Kings extends SolitaireBoard {
    public static final int[] helpIds = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_any_ace_to_king,
            R.string.help_ws_any_adj,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card,
            R.string.help_stk_kings};

    /**
     * Suit numbers for the starting aces; foundation i uses suits[i % 4], so foundations i and i+4
     * share a suit.
     */
    public static final int[] suits = {5, 4, 3, 2};

    @Override
    public final void setupLayout() {
        GameOptions settings = GameActivity.settings;

        int boardWidth = 679;
        int boardHeight = 612;
        settings.boardWidth = boardWidth;
        settings.boardHeight = boardHeight;

        state.textIds = helpIds;

        // Foundations
        LinkedPiles foundations = c_2.k(8, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (int i = 0; i < 8; i++) {
            addPile(i * 83 + 12, 6, 7, 2, 3, foundations);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));
        LinkedPiles working = new WorkingRules();
        working.moveRule = 3;
        working.configure(2, 2, false);
        for (int i = 0; i < 8; i++) {
            // Working stacks sit below the foundations at the same x positions.
            addPile(i * 83 + 12, 126, 5, 3, 12, working);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));
        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards() {
        // Aces to the foundations
        ArrayList<CardPile> piles = this.piles;
        for (int i = 0; i < 8; i++) {
            CardPile fnd = piles.get(i);
            int suit = suits[i % 4];
            // Card's first argument is the suit and the second is the value 1.
            fnd.addCard(new Card(suit, 1, false, null));
        }

        CardPile deck = buildDeck(2, 13);
        CardPile pack = buildDeck(2, 13);
        // Appends 48 cards from the second pack to the first before the self-move with mode 3.
        pack.moveCards(deck, 48, 1, false);
        deck.moveCards(deck, deck.getSize(), 3, false);

        // Deal 12 cards to each working stack, playing any card that follows on to its foundation
        for (int i = 0; i < 8; i++) {
            CardPile fnd = piles.get(i);
            CardPile ws = piles.get(i + 8);
            int nextValue = 2;
            for (int j = 0; j < 12; j++) {
                deck.moveCards(ws, 1, 1, false);
                Card top = ws.getTopCard();
                if (top.value == nextValue) {
                    ws.moveCards(fnd, 1, 1, false);
                    nextValue++;
                }
            }
        }
    }

    public class WorkingRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile srcPile, CardPile destPile, int srcPos, int n, int m) {
            // A drop onto an empty stack skips the value check and uses only the base rules.
            if (destPile.getSize() > 0) {
                Card src = srcPile.getCard(srcPos);
                Card dest = destPile.getTopCard();
                // Any suit may follow, so a 7 fits on a 6 or an 8 but not on another 7.
                if (Math.abs(src.value - dest.value) != 1) {
                    return false;
                }
            }
            return super.canDropOnto(srcPile, destPile, srcPos, n, m);
        }
    }
}

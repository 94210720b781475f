/*
 * Sets up and runs a solitaire game: setupLayout adds the piles in a fixed index order and
 * attaches shared rule objects to groups of them, dealInitialCards fills them, and clearMarks
 * keeps them topped up after play. The deck is the one from buildDeck plus the 52 cards moved in
 * from createFullDeck. Each of the eight foundations starts with a card created outside that deck,
 * four aces and four kings, and FoundationRules keeps that card in place. On each clearMarks call,
 * empty working piles 10-18 are refilled from pile 8, then pile 9, while either still holds cards.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

/**
 * Eight foundations come first (piles 0-3 at x=12 and 4-7 at x=391), then pile 8, pile 9 and nine
 * piles 10-18. The index arithmetic in dealInitialCards and clearMarks depends on this order.
 */
public class Patriarchs extends SolitaireBoard {

    public final static int[] helpStrings = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_lr_half_ace_to_king,
            R.string.help_gen_empty_auto_from_stk_only,
            R.string.help_stk_turn_1,
            R.string.help_stk_redeal_once,
    };

    public class FoundationRules extends LinkedPiles {

        @Override
        public final boolean canMoveSequence(CardPile pile, int idx, int numCards) {
            // dealInitialCards seeds every foundation with a created ace or king. Refusing to move from a
            // pile of one card or none keeps that base card in place.
            if (pile.getSize() <= 1) {
                return false;
            }
            // Piles of two or more cards fall through to the shared LinkedPiles check, so the size
            // test only adds a restriction.
            return super.canMoveSequence(pile, idx, numCards);
        }
    }

    @Override
    public final void setupLayout() {
        GameOptions pm = GameActivity.settings;
        boolean portrait = (pm.stockRight == 1);
        pm.boardWidth = 474;
        pm.boardHeight = 474;

        state.textIds = helpStrings;

        // Piles 0-3 share this rules object. A second instance is built for piles 4-7, so the two
        // groups are configured separately, though both set sizeLimit 13.
        LinkedPiles foundations = new FoundationRules();
        foundations.moveRule = 3;
        foundations.configure(3, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;

        for (int i=0; i < 4; ++i) {
            // The foundations stack down the left edge, with y = 6 + 108 * i giving 6, 114, 222
            // and 330.
            addPile(12, 6 + 108 * i, 7, 2, 3, foundations);
        }

        foundations = new FoundationRules();
        foundations.moveRule = 3;
        foundations.configure(4, 4, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;

        for (int i=0; i < 4; ++i) {
            // These use the same rows at x=391, so pile 4 sits level with pile 0, pile 5 with pile
            // 1, and so on.
            addPile(391, 6 + 108 * i, 19, 2, 3, foundations);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 2, 2));

        foundations = c_2.j(R.string.help_lbl_foundations, 6, 6, state);
        foundations.moveRule = 3;
        // This is pile 8. The portrait setting swaps its x with pile 9's, between 161 and 244.
        addPile(portrait ? 161 : 244, 366, 5, 2, 3, foundations);

        LinkedPiles tableau = new LinkedPiles();
        tableau.minSize = 5;
        // Pile 8 must already exist here, which is why it is added before pile 9.
        tableau.addLinkedPile(piles.get(8));
        addPile(portrait ? 244 : 161, 366, 3, 2, 3, tableau);

        foundations = c_2.j(R.string.help_lbl_stock, 8, 9, state);
        foundations.moveRule = 3;
        for (int i=0; i < 9; ++i) {
            // These are working piles 10-18, added in order, which dealInitialCards and clearMarks
            // reach as piles.get(10 + i).
            addPile(c_2.f(i, 3, 77, 127), AppHelpers.rowPosition(i, 3, 102, 38), 5, 1, 0, foundations);
        }

        state.addLabel(new HelpLabel(R.string.help_lbl_working_spaces_v, 10, 18));

        moveFinder = new HintFinder(piles, 3);
    }

    @Override
    public final void dealInitialCards() {
        CardPile pile = buildDeck(2, 12);
        // The 52 cards of a fresh full deck are moved into the built deck, so every later draw
        // comes from the combined pile.
        createFullDeck().moveCards(pile, 52, 1, false);
        pile.moveCards(pile, pile.getSize(), 3, false);

        for (int i=0; i < 8; ++i) {
            // For example, i=5 gives suit 1 + 5 % 4 = 2 and value 13, and i=1 gives suit 2 and
            // value 1. These created cards are the base cards that FoundationRules will not let
            // leave.
            piles.get(i).addCard(new Card(1 + (i % 4), (i < 4 ? 1 : 13), false));
        }
        for (int i=0; i < 9; ++i) {
            // One card goes to each working pile, 10 through 18.
            pile.moveCards(piles.get(10 + i), 1, 1, false);
        }
        // Everything left goes to pile 9, the only move in this deal that passes true.
        pile.moveCards(piles.get(9), pile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int level) {
        super.clearMarks(level);

        // Refills draw from pile 8 first. Pile 9 is used only once pile 8 is empty.
        CardPile tempPile = piles.get(8);
        CardPile pile = piles.get(9);
        // Pile 9's base number drops from 3 to 2 once its deal count reaches 1.
        pile.setBaseNum(pile.getDealCount() >= 1 ? 2 : 3);
        for (int i=0; i < 9; ++i) {
            pile = piles.get(10 + i);
            // Piles are checked in order from 10 to 18, and each gets at most one card. If both
            // source piles run out partway, the later empty piles stay empty until the next call.
            if (pile.getSize() <= 0) {
                pile = (tempPile.getSize() > 0 ? tempPile : piles.get(9));
                if (pile.getSize() > 0) {
                    pile.moveCards(piles.get(10 + i), 1, 1, false);
                }
            }
        }
    }
}

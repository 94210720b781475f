/*
 * Defines a two-deck game with eight foundations at piles 0-7, twelve working stacks at piles 8-19
 * and a stock at pile 20 that holds the whole deal at the start. Foundations 0-3 build up from Ace
 * and 4-7 build down from King, both in suit. StockRules turns a stock tap into a full deal: every
 * card either goes straight to a fitting foundation or is placed on the stacks in turn. Once the
 * stock is empty, another tap gathers the stacks back into it. clearMarks sets the stock's base
 * number from its deal count, and that number decides whether gathering is still allowed.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Capricious extends SolitaireBoard {

    public static final int[] HELP_IDS = {
            R.string.help_objective,
            R.string.help_obj_all_to_foundations,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_lr_half_ace_to_king,
            R.string.help_ws_suit_adj,
            R.string.help_ws_single_move,
            R.string.help_gen_empty_any_card,
            R.string.help_stk_deal_ws_all,
            R.string.help_stk_immediate_fnd,
            R.string.help_stk_empty_collect,
            R.string.help_stk_redeal_twice,
    };

    @Override
    public final void setupLayout() {
        boolean stockRight = GameActivity.settings.stockRight == 1;
        GameActivity.settings.boardWidth = 700;
        GameActivity.settings.boardHeight = 354;

        int fx2 = 12;
        int hx = stockRight ? 578 : 39;
        int i;

        state.textIds = HELP_IDS;

        LinkedPiles foundations = new FoundationRules();
        foundations.moveRule = 3;
        foundations.configure(3, 3, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (i = 0; i < 4; i++) {
            // Foundations are 86 units apart, for example i = 3 gives x = 3 * 86 + 12 = 270.
            addPile(i * 86 + fx2, 6, 7, 2, 3, foundations);
        }

        foundations = new FoundationRules();
        foundations.moveRule = 3;
        foundations.configure(4, 4, false);
        foundations.checkedOnce = true;
        foundations.sizeLimit = 13;
        for (i = 4; i < 8; i++) {
            // The second group continues the same row from column 4, so it follows the first four
            // foundations without a gap.
            addPile(i * 86 + fx2, 6, 19, 2, 3, foundations);
        }

        LinkedPiles stacks = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
        stacks.moveRule = 3;
        stacks.configure(5, 2, false);
        for (i = 0; i < 12; i++) {
            // With the stock on the left, stacks take columns 2-7 of each six-pile row, for
            // example i = 7 gives (1 + 2) * 86 + 12 = 270.
            int x = stockRight ? c_2.f(i, 6, 86, fx2) : (i % 6 + 2) * 86 + fx2;
            int y = AppHelpers.rowPosition(i, 6, 111, 132);
            addPile(x, y, 5, 2, 3, stacks);
        }
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 8, 19));

        LinkedPiles stock = new StockRules();
        addPile(hx, 184, 3, 2, 3, stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 20));

        moveFinder = new HintFinder(piles, 3);
    }

    @Override
    public final void dealInitialCards() {

        CardPile tmp = createDecks(2);
        // All 104 cards start in the stock, so the opening layout comes entirely from the first
        // StockRules deal.
        tmp.moveCards(piles.get(20), tmp.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int index) {
        super.clearMarks(index);
        CardPile stock = piles.get(20);
        // The base number stays 3 while fewer than two gathers have been made and drops to 2
        // afterwards, which blocks the gathering branch in StockRules.
        stock.setBaseNum(stock.getDealCount() < 2 ? 3 : 2);
    }

    public class FoundationRules extends LinkedPiles {
        @Override
        public final boolean canDropOnto(CardPile from, CardPile to, int fromIndex, int numCards, int moveRule) {
            Card c = from.getCard(fromIndex);

            // An empty foundation refuses a card whose suit and rank match the bottom card of
            // another non-empty foundation, so each start card can begin only one foundation; the
            // pile being moved from and the target are excluded from the check.
            if (to.getSize() == 0) {
                for (int i = 0; i < 8; i++) {
                    CardPile tmp = piles.get(i);
                    if (tmp == to || tmp == from || tmp.getSize() == 0)
                        continue;
                    Card card = tmp.getCard(0);
                    if (card.suit == c.suit && card.value == c.value)
                        return false;
                }
            }
            return super.canDropOnto(from, to, fromIndex, numCards, moveRule);
        }
    }

    public class StockRules extends LinkedPiles {
        @Override
        public final int applyLinkedMoves(CardPile stock, int fromIndex, int numCards) {
            int idx = 0;
            boolean newCard = false;

            // Empty stock: gather the stacks back for a redeal
            if (stock.getSize() <= 0) {
                // A base number other than 3 means no gathers remain; the method returns 1 without
                // moving anything.
                if (stock.getBaseNum() != 3)
                    return 1;
                // The stacks are gathered from pile 19 down to pile 8, so pile 8's cards go onto
                // the stock last.
                for (int i = 11; i >= 0; i--) {
                    CardPile pile = piles.get(i + 8);
                    if (pile.getSize() > 0) {
                        pile.moveCards(stock, pile.getSize(), 2, true);
                        newCard = true;
                    }
                }
                // The deal count is raised only when at least one card was gathered; an empty
                // board returns 1 and keeps the count.
                if (newCard) {
                    stock.setDealCount(stock.getDealCount() + 1);
                    return 3;
                }
                return 1;
            }

            // Each card goes to a fitting foundation, else to the next stack in turn
            while (stock.getSize() > 0) {
                Card c = stock.getTopCard();
                newCard = false;

                int i = 0;

                while (i < 8) {
                    CardPile pile = piles.get(i);
                    if (pile.getSize() == 0) {
                        // An empty foundation in 0-3 takes only an Ace and one in 4-7 only a King.
                        if (i < 4 && c.value != 1) {
                            i++;
                            continue;
                        }
                        if (i >= 4 && c.value != 13) {
                            i++;
                            continue;
                        }

                        int j = 0;
                        for (j = 0; j < 8; j++) {
                            if (j == i
                                    || piles.get(j).getSize() == 0
                            )
                                continue;
                            Card from = piles.get(j).getCard(0);
                            if (from != null && c.value == from.value &&
                                    c.suit == from.suit) {
                                break;
                            }
                        }
                        // j stops below 8 only when another foundation already starts with this
                        // card's suit and rank, and the card then moves on to the next foundation.
                        if (j != 8) {
                            i++;
                            continue;
                        }

                        stock.moveCards(piles.get(i), 1, 1, false);
                        newCard = true;
                        break;
                    }
                    Card to = pile.getTopCard();
                    int j = c.value, k = to.value;

                    // Because && binds tighter than ||, this reads: a different suit, or not one
                    // higher on foundations 0-3, or not one lower on foundations 4-7, each means
                    // no fit.
                    if (c.suit != to.suit || i < 4 && j != k + 1 ||
                            i >= 4 && j != k - 1) {
                        i++;
                        continue;
                    }
                    stock.moveCards(piles.get(i), 1, 1, false);
                    newCard = true;
                    break;
                }
                if (!newCard) {
                    // Cards that fit no foundation go round-robin from pile 8 to pile 19, for
                    // example 104 unplaced cards give piles 8-15 nine cards each and piles 16-19
                    // eight each.
                    stock.moveCards(piles.get(idx + 8), 1, 1, false);
                    idx++;
                    idx %= 12;
                }
            }
            return 3;
        }
    }
}

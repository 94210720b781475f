/*
 * Sets up four foundations (0–3), a used pile (4), a stock (5) linked to pile 4, a centre pile (6)
 * and four working stacks (7–10) around it in a cross. The deal puts one card on foundation 0, one
 * on each of piles 6–10, and the rest in the stock. Every foundation must start with the value of
 * foundation 0's bottom card and builds up by suit with ranks wrapping. Working stacks build down
 * by one in any suit. clearMarks refreshes the stock's and foundations' base numbers after every
 * state change.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Florentine extends SolitaireBoard
{
    public static final int [] helpIds = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
            R.string.help_fnd_same_start, R.string.help_fnd_then_suit_asc, R.string.help_gen_wrap_king,
            R.string.help_ws_any_desc, R.string.help_ws_florenine, R.string.help_ws_single_move,
            R.string.help_gen_wrap_ace, R.string.help_gen_empty_any_card, R.string.help_stk_turn_1, R.string.help_stk_redeal_once };

    public class WorkingRules extends LinkedPiles
    {
        @Override
        public boolean canDropOnto(CardPile sourcePile, CardPile targetPile, int cardIndex, int length, int limit)
        {
            if(targetPile.getSize() > 0)
            {
                Card sourceCard = sourcePile.getCard(cardIndex);
                Card targetCard = targetPile.getTopCard();
                // Descending with wrap: a source card is accepted when its value + 1 equals the
                // target's value mod 13, so a 13 may go on a 1 ((13 + 1) % 13 == 1). An empty
                // target skips this check and leaves the decision to the base class.
                if(((sourceCard.value + 1) % 13) != (targetCard.value % 13))
                    return false;
            }
            return super.canDropOnto(sourcePile, targetPile, cardIndex, length, limit);
        }
    }
    public class FoundationRules extends LinkedPiles
    {
        @Override
        public boolean canDropOnto(CardPile sourcePile, CardPile targetPile, int cardIndex, int length, int limit)
        {
            if(targetPile.getSize() == 0)
            {
                // an empty foundation starts with the base card's value
                if(sourcePile.getCard(cardIndex).value != Florentine.this.piles.get(0).getCard(0).value)
                    return false;
            }
            else
            {
                // A full 13-card foundation refuses further cards.
                if(targetPile.getSize() >= 13)
                    return false;
                Card sourceCard = sourcePile.getCard(cardIndex);
                Card targetCard = targetPile.getTopCard();
                // Example: the next card after a 13 of the same suit must have value 1, since 1 %
                // 13 == (13 + 1) % 13.
                if(((sourceCard.value % 13) != ((targetCard.value + 1) % 13)) ||
                        sourceCard.suit != targetCard.suit)
                    return false;
            }
            return super.canDropOnto(sourcePile, targetPile, cardIndex, length, limit);
        }
    }
    @Override public void dealInitialCards()
    {
        CardPile stock = createFullDeck();
        // Foundation 0 is dealt first, so its bottom card sets the starting value that
        // FoundationRules checks.
        stock.moveCards(piles.get(0), 1, 1, false);
        for (int x = 0; x < 5; x++)
        {
            CardPile pile = piles.get(x + 6);
            stock.moveCards(pile, 1, 1, false);
        }
        stock.moveCards(piles.get(5), stock.getSize(), 1, true);
    }

    @Override public void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        boolean swapLR = settings.stockRight == 1;

        settings.boardWidth = 418;
        settings.boardHeight = 480;
        state.textIds = helpIds;
        LinkedPiles fnd = new FoundationRules();
        fnd.configure(2, 2, false);
        fnd.checkedOnce = true;
        fnd.sizeLimit = 13;
        for (int x = 0; x < 4; x++)
            addPile(x * 83+43, 6, 4, 2, 3, fnd);
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));
        LinkedPiles used = new LinkedPiles();
        used.moveRule = 3;
        // The used pile is added after the four foundations, so it becomes pile 4, the pile the
        // stock links to below.
        addPile(swapLR ? 246 : 92, 363, 5, 2, 3, used);
        LinkedPiles stock = new LinkedPiles();
        stock.minSize = 5;
        stock.addLinkedPile(piles.get(4));
        addPile(swapLR ? 332 : 6, 363, 3, 2, 3, stock);
        state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));
        // Adds a signed offset to every cross position, moving the cross 71 units right by default
        // or 71 left when the stock is on the right.
        int startLeft = swapLR ? -71 : 71;
        LinkedPiles kingsPile = new LinkedPiles();
        kingsPile.moveRule = 3;
        kingsPile.configure(1, 2, false);
        // The centre pile (6) uses plain LinkedPiles rules, not WorkingRules, so the descending
        // check does not apply to it.
        addPile(startLeft+171, 237, 5, 2, 3, kingsPile);
        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 6, 6));
        LinkedPiles wsPiles = new WorkingRules();
        wsPiles.moveRule = 3;
        wsPiles.configure(2, 2, false);
        // These are added in the order above, left, right and below, becoming piles 7–10 around
        // the centre pile.
        addPile(startLeft+171, 129, 5, 2, 3, wsPiles);
        addPile(startLeft+88, 237, 5, 2, 3, wsPiles);
        addPile(startLeft+254, 237, 5, 2, 3, wsPiles);
        addPile(startLeft+171, 345, 5, 2, 3, wsPiles);
        moveFinder = new HintFinder(piles, 1);
    }

    @Override public void clearMarks(int oldState)
    {
        super.clearMarks(oldState);

        CardPile stock = piles.get(5);
        // The stock's base number is 3 until getDealCount reaches 1, then 2.
        stock.setBaseNum(stock.getDealCount() >= 1 ? 2 : 3);

        int baseValue = 4;
        CardPile basePile = piles.get(0);
        if(basePile.getSize() > 0)
            baseValue = basePile.getCard(0).value + 6;
        for(int x = 0; x < 4; x++)
            piles.get(x).setBaseNum(baseValue);
    }
}

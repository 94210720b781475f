/*
 * Sets up ten working stacks under four foundations that all start from one shared base value and
 * build up by suit, wrapping from the top value to the lowest. Working stacks take a same-suit
 * card one above or one below their top card, also with wrap. Foundations are piles 0-3 and
 * working stacks are 4-13, the indices that both the deal and the rule classes depend on. The
 * first card placed on an empty foundation fixes the base value, and clearMarks numbers all
 * foundations from it.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.GameOptions;

public class Chessboard extends SolitaireBoard
{
	// help text ids shown for this game
    public static final int[] HELP_IDS = new int[]
    {
        R.string.help_objective,     //  0
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_same_start,
        R.string.help_fnd_then_suit_asc,
        R.string.help_gen_wrap_king, //5
        R.string.help_ws_suit_adj,
        R.string.help_gen_wrap_value,
        R.string.help_ws_single_move,
        R.string.help_gen_empty_any_card
    };

    @Override
    public final void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        final boolean big = settings.isTablet;

        final int bw = 776;
        // 4 or 6 rows of 96 plus 42 gives 426 on a tablet and 618 on a phone.
        final int bh = (big ? 4 : 6)*96 + 42;
        settings.boardWidth = bw;
        settings.boardHeight = bh;

        state.textIds = HELP_IDS;

        LinkedPiles dstPiles;

        dstPiles = new FoundationRules();
        dstPiles.configure(2, 2, false);
        dstPiles.checkedOnce = true;
        dstPiles.sizeLimit = 13;
        for (int i = 0; i < 4; ++i)
            addPile(222 + i*86, 6, 4, 2, 3, dstPiles);
        state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 3));

        dstPiles = new WorkingRules();
        dstPiles.moveRule = 3;
        dstPiles.configure(2, 2, false);
        for (int i = 0; i < 10; ++i)
            addPile(6 + i*77, 126, 5, 3, big ? 6 : 12, dstPiles);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 4, 13));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards()
    {
        CardPile srcPile;

        srcPile = createFullDeck();
        for (int i = 0; i < 10; ++i)
        	srcPile.moveCards(piles.get(i+4), i == 0 || i == 9 ? 6 : 5, 1, false);
    }

    @Override
    public final void clearMarks(int viewType)
    {
    	super.clearMarks(viewType);

    	final int mincard = 4;

    	// foundations are numbered from the last started foundation's base card
    	int value = mincard;
    	CardPile dstPile;
    	// Takes the value from the highest-indexed started foundation. FoundationRules makes all
    	// started foundations share one base card, so any of them gives the same result; with none
    	// started, the value stays 4.
    	for (int i = 0; i < 4; ++i)
    	{
    		dstPile = piles.get(i);
    		if (dstPile.getSize() != 0)
    		{
    			value = dstPile.getCard(0).value + 6;
    		}
    	}
    	for (int i = 0; i < 4; ++i)
    	{
    		dstPile = piles.get(i);
    		dstPile.setBaseNum(value);
    	}
    }

    public class FoundationRules extends LinkedPiles
    {
        @Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int start, int finish, int count)
        {
            Card card = src.getCard(start);
            int dstSize = dst.getSize();
            if (dstSize < 13)
            {
            	if (dstSize > 0)
            	{
            		Card dstCard = dst.getTopCard();
                	// Same suit and one higher mod 13, so a top card of value 12 accepts a card
                	// whose value%13 is 0.
                	if (card.value%13 != (dstCard.value + 1)%13 || card.suit != dstCard.suit)
                		return false;
            	}
            	else
            	{
            		CardPile pile;
            		// An empty foundation accepts any card while all four are empty; once one has
            		// started, the card must equal the base card of each started foundation.
            		for (int i = 0; i < 4; ++i)
                	{
                		pile = piles.get(i);
                		if (pile.getSize() != 0)
                		{
                			if (card.value != pile.getCard(0).value)
                				return false;
                		}
                	}
            	}
                return super.canDropOnto(src, dst, start, finish, count);
            }
            else
                return false;
        }
    }

    public class WorkingRules extends LinkedPiles
    {
    	@Override
        public final boolean canDropOnto(CardPile src, CardPile dst, int start, int finish, int count)
    	{
    		if (dst.getSize() > 0)
    		{
	    		Card lowCard = src.getCard(start), highCard = dst.getTopCard();
	
	    		// Either one lower or one higher, mod 13: on a top card of value 5, a same-suit 4
	    		// or 6 can be placed.
	    		if ((lowCard.value + 1)%13 != highCard.value%13 && lowCard.value%13 != (highCard.value + 1)%13)
	                return false;
	
	    		if (lowCard.suit != highCard.suit)
	                return false;
    		}
    		// An empty working stack accepts any card, leaving only the superclass checks.
    		return super.canDropOnto(src, dst, start, finish, count);
    	}
    }
}

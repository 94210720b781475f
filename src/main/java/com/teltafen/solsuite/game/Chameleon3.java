/*
 * Sets up a game whose four foundations all build up by suit from one shared base value and wrap
 * from the top value back to the lowest, with working stacks that build down in any suit and also
 * wrap. Pile order matters to both the rules and the deal: 0-3 are the foundations, 4 is the pile
 * linked to the stock, 5 is the stock that receives the leftover cards, 6 is a twelve-card
 * reserve, and 7-9 are three working stacks. The first card dealt to foundation 0 fixes the base
 * value: FoundationRules accepts only that value on an empty foundation, and clearMarks numbers
 * every foundation from it.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.GameOptions;

public class Chameleon3 extends SolitaireBoard
{
    // help text ids shown for this game
    public static final int[] HELP_IDS = new int[]
    {
        R.string.help_objective,     //  0
        R.string.help_obj_all_to_foundations,
        R.string.help_rules,
        R.string.help_fnd_same_start,
        R.string.help_fnd_then_suit_asc,
        R.string.help_gen_wrap_king,     // 5
        R.string.help_ws_any_desc,
        R.string.help_gen_wrap_ace,
    	R.string.help_ws_multi_move,
        R.string.help_gen_empty_from_stk_res,
        R.string.help_res_begin_12,      // 10
        R.string.help_res_move_fnd_ws,
        R.string.help_stk_turn_1,
        R.string.help_stk_redeal_none
    };

    @Override
    public final void setupLayout()
    {
        GameOptions settings = GameActivity.settings;
        final boolean hand = settings.stockRight == 1;

        final int bw = 545;
        final int bh = 421;

        settings.boardWidth = bw;
        settings.boardHeight = bh;

        state.textIds = HELP_IDS;

        LinkedPiles dstPiles, linked;

        dstPiles = new FoundationRules();
        dstPiles.configure(2, 2, false);
        dstPiles.checkedOnce = true;
        dstPiles.sizeLimit = 13;
        for (int i = 0; i < 4; ++i)
            addPile((hand ? 12 : 210) + i*83, 6, 4, 2, 3, dstPiles);

        dstPiles = linked = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
        linked.moveRule = 3;
    	addPile(hand ? 373 : 92, 171, 5, 2, 3, dstPiles);

        dstPiles = linked = new LinkedPiles();
    	linked.minSize = 5;
    	// Pile 5 is linked to pile 4, which must already exist because piles.get(4) is read here.
    	linked.addLinkedPile(piles.get(4));
    	addPile(hand ? 459 : 6, 171, 2, 2, 3, dstPiles);

    	dstPiles = linked = c_2.j(R.string.help_lbl_stock, 4, 5, state);
    	linked.moveRule = 3;
    	addPile(hand ? 418 : 47, 6, 5, 2, 3, dstPiles);

    	state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 6, 6));

        dstPiles = new WorkingRules();
        dstPiles.moveRule = 2;
        dstPiles.configure(2, 2, true);
   		for (int i = 0; i < 3; ++i)
      		addPile((hand ? 53 : 252) + i*83, 127, 5, 3, 6, dstPiles);

        state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 7, 9));

        moveFinder = new HintFinder(piles, 1);
    }

    @Override
    public final void dealInitialCards()
    {
        CardPile dstPile;

        dstPile = createFullDeck();
        dstPile.moveCards(piles.get(0), 1, 1, false);
        // Reserve pile 6 gets twelve cards; counting the one card on foundation 0 and one on each
        // working stack, 16 cards are dealt before the rest goes to pile 5.
        dstPile.moveCards(piles.get(6), 12, 1, false);
        for (int i = 0; i < 3; ++i)
            dstPile.moveCards(piles.get(i+7), 1, 1, false);
        dstPile.moveCards(piles.get(5), dstPile.getSize(), 1, true);
    }

    @Override
    public final void clearMarks(int viewType)
    {
    	super.clearMarks(viewType);

    	final int mincard = 4;

    	// foundations are numbered from the first foundation's base card
    	int value = mincard;
    	CardPile dstPile = piles.get(0);
    	if (dstPile.getSize() > 0)
        	value = dstPile.getCard(0).value + 6;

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
            // A foundation holds at most 13 cards, so a full one refuses every drop. Only the card
            // at index start is checked here; the rest of the range is left to the superclass.
            if (dstSize < 13)
            {
            	if (dstSize > 0)
            	{
            		Card dstCard = dst.getTopCard();
                	// Same suit and one higher, compared mod 13 so the run wraps: a top card of
                	// value 12 accepts a card whose value%13 is 0.
                	if (card.value%13 != (dstCard.value + 1)%13 || card.suit != dstCard.suit)
                		return false;
            	}
            	else
            	{
            		// An empty foundation only takes a card of the same value as the first card of
            		// foundation 0.
            		if (card.value != piles.get(0).getCard(0).value)
            			return false;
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
    		Card card = src.getCard(start);
    		if (dst.getSize() == 0)
    		{
        		// An empty working stack can only be filled from pile 4 or from the reserve pile
        		// 6.
        		if (src != piles.get(4) && src != piles.get(6))
        			return false;
    		}
    		else
    		{
    			Card dstCard = dst.getTopCard();
    	        // Builds down by one in any suit, mod 13, so a card of value 12 can go on a top
    	        // card whose value%13 is 0.
    	        if ((card.value + 1)%13 != dstCard.value%13)
    	            return false;
    		}
    		return super.canDropOnto(src, dst, start, finish, count);
    	}

    	@Override
    	public final boolean canMoveSequence(CardPile pile, int start, int count)
    	{
    		// Checks each adjacent pair in the run with the same wrapped descending rule, where
    		// upper is the card lying on top of lower. A run of zero or one card passes without
    		// any check, and the superclass is not consulted.
    		for (int i = 0; i < count-1; ++i)
    		{
    			Card lower = pile.getCard(start+i), upper = pile.getCard(start+i+1);
    			if ((upper.value + 1)%13 != lower.value%13)
    				return false;
    		}
    		return true;
    	}
    }
}

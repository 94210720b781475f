/*
 * Sets up a two-pack board of eight foundations, two stock piles and 32 working stacks in four
 * rows of eight, deals it, and keeps the bottom row filled. setupLayout adds piles in index order,
 * and the rules classes, dealInitialCards and clearMarks all rely on those indices. Foundations
 * take cards only from the top row of working stacks. Each other row takes cards only from the row
 * below it, and the last row is fed from P8.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SolitaireBoard;

/**
 Constitution

 <pre>
 Layout
 ------

 P0 -- P7	foundations

 P8 -- P9	stock

 P10 -- P41	working stacks, 4 rows of 8

 2 packs of cards
 </pre>

 Empty stacks in the last row are refilled from P8, or from P9 when P8 is empty.
 */
public class Constitution extends SolitaireBoard
{
	// help text ids
    public static final int[] helpTextIds =
    {
		R.string.help_objective,					R.string.help_obj_all_to_foundations,		R.string.help_obj_2pack,
        R.string.help_obj_no_king_queen,			R.string.help_rules,						R.string.help_fnd_constitution,
        R.string.help_ws_constitution,				R.string.help_ws_alt_color_desc,			R.string.help_ws_single_move,
        R.string.help_ws_constitution_2,			R.string.help_stk_turn_1,					R.string.help_stk_redeal_none
    };

	public class FoundationRules extends LinkedPiles
    {
		@Override
		final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			int i = piles.indexOf(src);

			// Only the top row, indices 10 to 17, may feed a foundation; a pile not in the list
			// gives -1 and is refused here.
			if(i < 10)
				return false;

			if( (i-10)/8 != 0 )
				return false;

			return super.canDropOnto(src, dest, index, count, ctx);
		}
	}

	public class WorkingRules extends LinkedPiles
    {
		@Override
		final public boolean canDropOnto(CardPile src, CardPile dest, int index, int count, int ctx)
        {
			int s = piles.indexOf(src);
			// Rows are numbered 0 to 3 from the top: dest 20 gives (20-10)/8 = 1, so the source
			// must be in row 2 (P26 to P33). Integer division rounds toward zero, so a source
			// index 3 to 17 counts as row 0 and can never match.
			int d = (piles.indexOf(dest)-10)/8;

			if(d == 3)
            {
				// the last row only takes cards from pile 8
				if(s != 8)
					return false;
			}
            else if( (s-10)/8 != ++d )
				return false;
			return super.canDropOnto(src, dest, index, count, ctx);					
		}
	}

	@Override
	public final void setupLayout()
    {
	    final GameOptions gset = GameActivity.settings;
	    boolean b = (gset.stockRight == 1);

        gset.boardWidth = 771;
        gset.boardHeight = 546;

        state.textIds = helpTextIds;

        LinkedPiles rules;

        rules = new FoundationRules();
		rules.moveRule = 3;
		rules.configure(3, 3, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 11;

		for(int i = 0; i < 8; i++)
			addPile((b ? 6 : 104) + i * 83, 6, 7, 2, 3, rules);

		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		rules.moveRule = 3;
		addPile((b ? 685 : 6), 177, 5, 2, 3, rules);

		rules = new LinkedPiles();
		rules.minSize = 5;
		// P8 must already exist here, which the order of the addPile calls ensures.
		rules.addLinkedPile(piles.get(8));
		addPile((b ? 685 : 6), 66, 2, 2, 3, rules);

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 8, 9));

		rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(7, 2, false);

		for(int i = 0; i < 32; i++)
        {
			int y = AppHelpers.rowPosition(i, 8, 108, 96 + 18);
			addPile((b ? 6 : 104) + (i%8) * 83, y, 5, 2, 3, rules);
		}
		c_2.o(R.string.help_lbl_working_stacks, 10, 41, state);
	}

	@Override
	public final void dealInitialCards()
    {
		CardPile deck = buildDeck(2, 11);
		CardPile tmp = buildDeck(2, 11);
		tmp.moveCards(deck, 40, 1, false);

		deck.moveCards(deck, deck.getSize(), 3, false);

		// start each foundation with an Ace
		for(int i = 0; i < 8; i++)
			piles.get(i).addCard(new Card((i%4)+1, 1, false));

		// Each of P10 to P41 takes one card, so the deck must still hold at least 32.
		for(int i = 0; i < 32; i++)
			deck.moveCards(piles.get(i + 10), 1, 1, false);

		deck.moveCards(piles.get(9), deck.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int event)
    {
		super.clearMarks(event);

		for(int i = 0; i < 8; i++)
        {
			CardPile src, dest;
			dest = piles.get(i + 34);
			if(dest.getSize() > 0)
				continue;

			// P8 is checked again for every stack, so once it runs dry partway through, the later
			// empty stacks draw from P9.
			if(piles.get(8).getSize() > 0)
				src = piles.get(8);
			else
				src = piles.get(9);
			
			// With both stock piles empty, the stack stays empty.
			if(src.getSize() > 0)
				src.moveCards(dest, 1, 1, false);
		}
	}
}

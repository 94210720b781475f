package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

/**
 * Two-pack game. Piles are indexed in the order layout places them: foundations 0-7, working
 * stacks 8-19, waste 20, stock 21. The rule classes and clearMarks look piles up by these
 * numbers.
 */
public class Square extends SolitaireBoard
{
	public static final int helpTextIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_start_two,
			R.string.help_fnd_then_suit_asc,
			R.string.help_gen_wrap_king,
			R.string.help_ws_suit_desc,
			R.string.help_gen_wrap_ace,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_auto_from_stk_only,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_none,
		};
	
	/**
	 * Working stacks build down in suit, wrapping so a king may go on an ace.
	 */
	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			Card c = from.getCard(bunchStartIndex);
			if (to.getSize() == 0)		// empty
			{
				// An empty working stack takes a card only from the waste; every other source is
				// refused.
				if (from != Square.this.piles.get(20))	// waste
					return false;
			}
			else
			{
				// Match suit and descending order (with ace above king).
				Card toTop = to.getTopCard();
				// Values run 1-13 and are compared modulo 13. A queen fits on a king ((12+1)%13 ==
				// 13%13 == 0), and a king fits on an ace ((13+1)%13 == 1).
				if (((c.value + 1) % 13) != (toTop.value % 13) || c.suit != toTop.suit)
					return false;
			}
			return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
		
		@Override
		public final boolean canMoveSequence(CardPile from, int bunchStart, int bunchSize)
		{
			// Checks each adjacent pair in the bunch, so a one-card bunch has no pairs and passes.
			for (int i = 0; i < (bunchSize - 1); ++i)
			{
				// Match suit and descending order (with ace above king).
				int bottomIndex = bunchStart + i;
				Card cBottom = from.getCard(bottomIndex);
				Card cTop = from.getCard(bottomIndex + 1);
				if (((cTop.value + 1) % 13) != (cBottom.value % 13) || cTop.suit != cBottom.suit)
					return false;
			}
			return true;
		}
	}
	
	/**
	 * Foundations start at a two and build up in suit to king, then ace: 13 cards in all.
	 */
	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			// Match suit and ascending order.
			Card c = from.getCard(bunchStartIndex);
			int toSize = to.getSize();
			// A full foundation (2 through king, plus ace) accepts nothing more.
			if (toSize >= 13)
				return false;
			if (toSize > 0)
			{
				Card toTop = to.getTopCard();
				// The wrap lets an ace follow a king: (13+1)%13 == 1.
				if (((c.value % 13) != ((toTop.value + 1) % 13)) || c.suit != toTop.suit)
					return false;
			}
			else
			{
				// An empty foundation takes only a two.
				if (c.value != 2)
					return false;
			}
			return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
	}
	
	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		boolean isTablet = G.isTablet;
		boolean rightStock = (G.stockRight == 1);
		
		// Board size.
		int w = isTablet ? 826 : 639;
		int h = isTablet ? 466 : 592;
		G.boardWidth = w;
		G.boardHeight = h;
		
		state.textIds = helpTextIds;
		
		LinkedPiles foundationRules = new FoundationRules();
		foundationRules.moveRule = 3;
		foundationRules.configure(2, 2, false);
		foundationRules.checkedOnce = true;
		foundationRules.sizeLimit = 13;
		for (int i = 0; i < 8; ++i)
		{
			// Foundations form two columns 547 apart. i%2 picks the column and i/2 the row.
			int x = ((i % 2) * 547) + ((isTablet && !rightStock) ? 187 : 6);
			int y = h - ((4 - (i / 2) * 2) * 108);
			// Rows land 108 apart. On a phone (h=592) the four rows sit at y=149, 257, 365 and
			// 473; on a tablet (h=466) at 23, 131, 239 and 347.
			y = (y + (isTablet ? 6 : 132)) / 2 + 3;
			addPile(x, y, 8, 2, 3, foundationRules);
		}
		{
			state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 2, 2));
			state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 3, 3));
		}
		
		LinkedPiles workingRules = new WorkingRules();
		workingRules.moveRule = 2;
		workingRules.configure(2, 1, true);
		for (int i = 0; i < 12; ++i)
		{
			int x = c_2.f(i, 6, 75, 86) + ((isTablet && !rightStock) ? 187 : 6);
			int y = ((i / 6) * 230) + (isTablet ? 6 : 132);
			addPile(x, y, 5, 3, 4, workingRules);
		}
		{
			state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 13));
		}
		
		{
			LinkedPiles wasteRules = c_2.j(R.string.help_lbl_working_stacks, 14, 19, state);
			wasteRules.moveRule = 3;
			addPile(isTablet ? (rightStock ? w - 172 : 92) : (rightStock ? 231 : 317), isTablet ? 213 : 6, 5, 2, 3, wasteRules);
		}
		{
			LinkedPiles stockRules = new LinkedPiles();
			stockRules.minSize = 5;
			// The stock links to the waste (pile 20), so the waste must be placed first.
			stockRules.addLinkedPile(piles.get(20));
			addPile(isTablet ? (rightStock ? w - 86 : 6) : (rightStock ? 317 : 231), isTablet ? 213 : 6, 2, 2, 3, stockRules);
			state.addLabel(new HelpLabel(R.string.help_lbl_stock, 20, 21));
		}
		
		moveFinder = new HintFinder(this.piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pack = createFullDeck();
		CardPile two = createFullDeck();		// second pack, moved into the first
		// All 52 cards of the second deck join the first, making 104 before dealing.
		two.moveCards(pack, 52, 1, false);

		// Deal set of cards.
		pack.moveCards(pack, pack.getSize(), 3, false);
		// One card goes to each working stack (piles 8-19); the remaining 92 go to the stock.
		for (int i = 0; i < 12; ++i)
			pack.moveCards(piles.get(i + 8), 1, 1, false);
		pack.moveCards(piles.get(21), pack.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int touchIndex)
	{
		super.clearMarks(touchIndex);
		
		ArrayList<CardPile> piles = this.piles;
		CardPile stock = piles.get(21);
		CardPile waste = piles.get(20);

		// Fill empty working spaces.
		for (int i = 0; i < 12; ++i)
		{
			CardPile pile = piles.get(i + 8);
			if (pile.getSize() > 0)
				continue;
			
			// Each empty working stack gets one card, from the stock only. If the stock is empty the
			// stack stays empty and may take a card from the waste by hand. Stacks fill in
			// index order, so lower ones get cards first when few remain.
			if (stock.getSize() > 0)
				stock.moveCards(pile, 1, 1, false);
		}
	}
}

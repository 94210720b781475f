/*
 * Sets up a two-pack game on foundations 0-7, working stacks 8-19 and a redeal pile 20, in the
 * order setupLayout adds them. Foundations 0-3 start with aces and 4-7 with kings, in suitOrder. A
 * working stack takes a card one value away from its top. clearMarks sets pile 20's base number
 * from its deal count after each mark reset, and StockRules reads that number to decide whether a
 * redeal may gather the stacks and deal them out again.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class StHelena extends SolitaireBoard
{
	public static final int helpTextIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_fnd_bt_half_ace_to_king,
			R.string.help_ws_any_adj,
			R.string.help_gen_wrap_value,
			R.string.help_ws_single_move,
			R.string.help_gen_empty_any_card,
			R.string.help_ws_st_helena,
			R.string.help_ws_st_helena_2,
			R.string.help_stk_st_helena,
			R.string.help_stk_st_helena_2,
			R.string.help_stk_st_helena_3,
	};
	
	/**
	 * Suits for the foundation starting cards: entry i goes both to foundation i as an ace and to
	 * foundation i + 4 as a king.
	 */
	public static final int[] suitOrder = {
		3, 1, 2, 4
	};
	
	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			Card c = from.getCard(bunchStartIndex);
			// Any adjacent value, wrapping between king and ace.
			if (to.getSize() > 0)
			{
				Card toTop = to.getTopCard();
				// A difference of 1 means neighbouring values, and 12 only occurs between ace (1)
				// and king (13), which gives the wrap. Example: a 5 on a 7 gives 2 and is refused.
				// An empty stack skips this check, so any card may start it, subject to the base
				// rules.
				int d = Math.abs(c.value - toTop.value);
				if (d != 1 && d != 12)
					return false;
			}
			return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
	}
	
	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			StHelena m = StHelena.this;
			// Pile 20 is the redeal pile, and its deal count is raised only in StockRules, so this
			// restriction lasts until the first redeal.
			if (m.piles.get(20).getDealCount() == 0)
			{
				// On the first deal, the top row can't play to the lower foundations, nor the bottom row to the upper ones.
				int fromIndex = m.piles.indexOf(from);
				int toIndex = m.piles.indexOf(to);
				// Foundations 0-3 sit at y 240, below 4-7 at y 129. Stacks 8-11 are the top row
				// and 12-15 the bottom row. Side stacks 16-19 may play to any foundation.
				if (toIndex < 4)
				{
					if (fromIndex >= 8 && fromIndex <= 11)
						return false;
				}
				else if (toIndex >= 4)
				{
					if (fromIndex >= 12 && fromIndex <= 15)
						return false;
				}
			}
			
			return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
	}
	
	public class StockRules extends LinkedPiles
	{
		@Override
		public final int applyLinkedMoves(CardPile from, int changeId, int scrollId)
		{
			// clearMarks sets the base number to 3 only while fewer than two redeals have been
			// made. Any other value means no redeal is left, so nothing moves.
			if (from.getBaseNum() != 3)
				return 1;
				
			StHelena m = StHelena.this;
			
			// Gather all cards from the working spaces, then deal them back one at a time in turn.
			CardPile temp = new CardPile(m.layout.getContext());
			for (int i = 11; i >= 0; --i)
			{
				CardPile ws = m.piles.get(i + 8);
				if (ws.getSize() > 0)
					ws.moveCards(temp, ws.getSize(), 2, false);
			}
			int wsIndex = 0;
			while (temp.getSize() > 0)
			{
				// The index is stepped before each move, so cards cycle over all twelve stacks and
				// the stack sizes end at most one apart.
				wsIndex = (wsIndex + 1) % 12;
				temp.moveCards(m.piles.get(wsIndex + 8), 1, 2, false);
			}
			
			// Count the redeal.
			from.setDealCount(from.getDealCount() + 1);
			// Raising the deal count ends the foundation restriction. After the second redeal it
			// also makes clearMarks set the base number to 2, so later calls return early.
			return 3;
		}
	}
	
	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		boolean rightStock = (G.stockRight == 1);
		
		G.boardWidth = 546;
		G.boardHeight = 489;
		state.textIds = helpTextIds;
		
		LinkedPiles foundationRules1 = new FoundationRules();
		foundationRules1.configure(3, 1, false);
		foundationRules1.checkedOnce = true;
		foundationRules1.sizeLimit = 13;
		for (int i = 0; i < 4; ++i)
			addPile(18 + ((i + 1) * 86), 240, 7, 2, 3, foundationRules1);
		
		LinkedPiles foundationRules2 = new FoundationRules();
		foundationRules2.configure(4, 1, false);
		foundationRules2.checkedOnce = true;
		foundationRules2.sizeLimit = 13;
		for (int i = 0; i < 4; ++i)
			addPile(18 + ((i + 1) * 86), 129, 19, 2, 3, foundationRules2);
		{
			state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));
		}
		
		LinkedPiles workingRules1 = new WorkingRules();
		workingRules1.moveRule = 3;
		workingRules1.configure(2, 2, false);
		// Stacks are added as the top row (8-11), then the bottom row (12-15), then two side
		// columns (16-19). FoundationRules depends on these indices.
		for (int i = 0; i < 4; ++i)
			addPile(18 + ((i + 1) * 86), 6, 5, 2, 3, workingRules1);
		for (int i = 0; i < 4; ++i)
			addPile(18 + ((i + 1) * 86), 363, 5, 2, 3, workingRules1);

		for (int i = 0; i < 4; ++i)
			addPile(AppHelpers.rowPosition(i, 2, 454, 6), ((i % 2) + 1) * 111 + 18, 5, 2, 3, workingRules1);
		{
			state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 11));
			state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 12, 15));
			state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 16, 17));
			state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks_v, 18, 19));
		}
		
		addPile(rightStock ? 469 : 6, 387, 3, 1, 0, new StockRules());
		{
			state.addLabel(new HelpLabel(R.string.help_lbl_redeal, 20, 20));
		}
		
		moveFinder = new HintFinder(this.piles, 3);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pack = buildDeck(2, 12);
		CardPile two = createFullDeck();		// second pack, moved into the first
		two.moveCards(pack, 52, 1, false);

		// Deal set of cards.
		pack.moveCards(pack, pack.getSize(), 3, false);
		for (int i = 0; i < 12; ++i)
			pack.moveCards(piles.get(i + 8), 8, 1, false);
		
		// Add special foundation setup cards.
		for (int i = 0; i < 4; ++i)
		{
			piles.get(i).addCard(new Card(suitOrder[i], 1, false));
			piles.get(i + 4).addCard(new Card(suitOrder[i], 13, false));
		}
	}

	@Override
	public final void clearMarks(int touchIndex)
	{
		super.clearMarks(touchIndex);
		
		CardPile stock = piles.get(20);
		// A deal count of 0 or 1 gives base 3, which allows a redeal. From two redeals on it gives
		// 2, and StockRules moves nothing.
		stock.setBaseNum(stock.getDealCount() < 2 ? 3 : 2);
	}
}

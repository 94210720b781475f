/*
 * Sets up a game with foundations 0-3, waste 4, stock 5, reserve 6 and working stacks 7-10, the
 * indices the rule classes and clearMarks use. Each foundation starts with a two and builds up in
 * suit, wrapping from king to ace. Working stacks build down in suit, with ace above king. An
 * empty stack takes a card only from the waste or the reserve. clearMarks sets the stock's base
 * number from its deal count after each mark reset.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Storehouse extends SolitaireBoard
{
	public static final int helpTextIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_start_two,
			R.string.help_fnd_then_suit_asc,
			R.string.help_gen_wrap_king,
			R.string.help_ws_suit_desc,
			R.string.help_gen_wrap_ace,
			R.string.help_ws_multi_move,
			R.string.help_gen_empty_from_stk_res,
			R.string.help_res_begin_13,
			R.string.help_res_move_fnd_ws,
			R.string.help_stk_turn_1,
			R.string.help_stk_redeal_twice,
		};
	
	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			Card c = from.getCard(bunchStartIndex);
			if (to.getSize() == 0)		// empty
			{
				if (from != Storehouse.this.piles.get(4) && from != Storehouse.this.piles.get(6))		// waste or reserve
					return false;
			}
			else
			{
				// Match suit and descending order (with ace above king).
				Card toTop = to.getTopCard();
				// Example: a king (13) gives 14 % 13 = 1, which matches an ace on top, so kings go
				// on aces. A queen (12) gives 0, which matches a king (13 % 13).
				if (((c.value + 1) % 13) != (toTop.value % 13) || c.suit != toTop.suit)
					return false;
			}
			return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
		
		@Override
		public final boolean canMoveSequence(CardPile from, int bunchStart, int bunchSize)
		{
			// Each neighbouring pair in the bunch must follow the same rule as a drop. A single
			// card has no pairs, so it always passes.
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
	 * Each foundation starts with a two from dealInitialCards(). Its 13 cards run from 2 up to king, then ace.
	 */
	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			// Match suit and ascending order.
			Card c = from.getCard(bunchStartIndex);
			int toSize = to.getSize();
			// Thirteen cards, from two up to ace, fill a foundation.
			if (toSize >= 13)
				return false;
			// There is no value check on an empty foundation. dealInitialCards() gives each one a two first.
			if (toSize > 0)
			{
				Card toTop = to.getTopCard();
				// Example: with a king (13) on top, (13 + 1) % 13 = 1, so only the ace of that
				// suit fits next.
				if (((c.value % 13) != ((toTop.value + 1) % 13)) || c.suit != toTop.suit)
					return false;
			}
			return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
	}
	
	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		boolean rightStock = (G.stockRight == 1);
		
		G.boardWidth = 545;
		G.boardHeight = 421;
		state.textIds = helpTextIds;
		
		LinkedPiles foundationRules = new FoundationRules();
		foundationRules.configure(2, 1, false);
		foundationRules.checkedOnce = true;
		foundationRules.sizeLimit = 13;
		for (int i = 0; i < 4; ++i)
			addPile((i * 83) + (rightStock ? 12 : 210), 6, 8, 2, 3, foundationRules);
		
		LinkedPiles wasteRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		wasteRules.moveRule = 3;
		// The waste is added right after the foundations, so it becomes pile 4, and the stock
		// rules below link to it.
		addPile(rightStock ? 373 : 92, 171, 5, 2, 3, wasteRules);
		
		LinkedPiles stockRules = new LinkedPiles();
		stockRules.minSize = 5;
		stockRules.addLinkedPile(piles.get(4));
		addPile(rightStock ? 459 : 6, 171, 3, 2, 3, stockRules);
		
		LinkedPiles reserveRules = c_2.j(R.string.help_lbl_stock, 4, 5, state);
		reserveRules.moveRule = 3;
		// The reserve is pile 6, one of the two sources that WorkingRules allows onto an empty
		// stack.
		addPile(rightStock ? 418 : 47, 6, 5, 2, 3, reserveRules);
		state.addLabel(new HelpLabel(R.string.help_lbl_reserve, 6, 6));
		
		LinkedPiles workingRules = new WorkingRules();
		workingRules.moveRule = 2;
		workingRules.configure(2, 2, true);
		for (int i = 0; i < 4; ++i)
			addPile((rightStock ? 12 : 210) + (i * 83), 127, 5, 3, 6, workingRules);
		{
			state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 7, 10));
		}
		
		moveFinder = new HintFinder(this.piles, 1);
	}
	
	@Override
	public final void dealInitialCards()
	{
		// Start each foundation with a two.
		for (int i = 0; i < 4; ++i)
			piles.get(i).addCard(new Card(i + 1, 2, false));
		
		CardPile pack = buildDeck(3, 13);
		CardPile extraCards = buildDeck(1, 1);
		
		extraCards.moveCards(pack, 4, 1, false);

		// Deal set of cards.
		pack.moveCards(pack, pack.getSize(), 3, false);
		// Thirteen cards start the reserve and one goes to each stack. All cards that remain
		// become the stock.
		pack.moveCards(piles.get(6), 13, 1, false);
		for (int i = 0; i < 4; ++i)
			pack.moveCards(piles.get(i + 7), 1, 1, false);
		
		// Add stock.
		pack.moveCards(piles.get(5), pack.getSize(), 1, true);
	}
	
	@Override
	public final void clearMarks(int touchIndex)
	{
		super.clearMarks(touchIndex);

		CardPile stock = piles.get(5);
		// A deal count of 0 or 1 gives base 3, and 2 or more gives 2, so the value changes once
		// the stock has been dealt twice.
		stock.setBaseNum(stock.getDealCount() < 2 ? 3 : 2);
	}
}

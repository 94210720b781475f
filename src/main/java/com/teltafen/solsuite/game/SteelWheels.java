/*
 * Runs a two-pack matching game on twelve working spaces (piles 0-11), fed by a stock at pile 12.
 * WorkingMatcher handles each click. An ace is removed at once, and any other card is marked.
 * Three marked cards of ten or under that total 18, together with one marked card over ten, are
 * removed together. Marks that can no longer complete such a set are cleared as new cards are
 * picked.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.PileMatcher;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

import java.util.ArrayList;

public class SteelWheels extends SolitaireBoard
{
	public static final int helpTextIds[] = {
			R.string.help_objective,
			R.string.help_obj_remove_all,
			R.string.help_obj_2pack,
			R.string.help_rules,
			R.string.help_mch_steelwheels,
			R.string.help_mch_steelwheels_2,
			R.string.help_stk_deal_empty_wsp,
		};
	
	public class WorkingMatcher extends PileMatcher
	{
		public WorkingMatcher(ArrayList<CardPile> piles)
		{
			super(piles, 0);
		}
		
		@Override
		public final int handleClick(CardPile pile)
		{
			SteelWheels m = SteelWheels.this;
			Card topCard = pile.getCard(0);
			int topValue = topCard.value;
			if (topValue == 1)
			{
				// Ace.
				applyMarks(true, true, false);
				pile.removeCards(1);		// accept, but remove card
				return 3;
			}
			
			// Check totals.
			pile.setMarkNum(2);
			int lowCount = 0;
			int lowValues = 0;
			int highCount = 0;
			for (int i = 0; i < 12; ++i)
			{
				CardPile ws = m.piles.get(i + 0);		// working spaces
				if (ws.getMarkNum() != 2)
					continue;
				Card c = ws.getCard(0);
				if (c.value > 10)
					++highCount;
				else
				{
					++lowCount;
					lowValues += c.value;
				}
			}
			// Example: 4, 6 and 8 with a queen give lowCount 3, lowValues 18 and highCount 1, so
			// all four marked cards are removed.
			if (lowCount == 3 && lowValues == 18 && highCount == 1)
			{
				applyMarks(true, true, true);
				return 3;
			}
			
			// Check clearing.
			if (topValue > 10)
			{
				// Big card placed.
				if (highCount > 1)
					applyMarks(false, true, false);
			}
			else
			{
				// Small card placed.
				if (lowCount > 3 || lowValues > 18 || (lowCount == 3 && lowValues != 18) || (lowCount == 2 && lowValues == 18))
					applyMarks(true, false, false);
			}
			
			// The clearing tests drop selections that cannot reach the target. For example, two
			// small cards already totalling 18 leave no room for a third, since aces never stay
			// marked. Clearing may also unmark the clicked pile, so its mark is set again here and
			// the new card stays picked.
			pile.setMarkNum(2);
			return 2;
		}
		
		public final void applyMarks(boolean clearSmall, boolean clearBig, boolean remove)
		{
			SteelWheels m = SteelWheels.this;
			for (int i = 0; i < 12; ++i)
			{
				CardPile ws = m.piles.get(i + 0);
				if (ws.getMarkNum() != 2)
					continue;
				Card c = ws.getCard(0);
				// With remove set, a card is taken from every marked pile whatever the clear flags
				// say. The one such call passes true for both flags as well.
				if ((c.value <= 10 && clearSmall) || (c.value > 10 && clearBig))
					ws.setMarkNum(0);
				if (remove)
					ws.removeCards(1);		// remove card
			}
		}
	}
	
	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		boolean rightStock = (G.stockRight == 1);
		
		G.boardWidth = 400;
		G.boardHeight = 312;
		state.textIds = helpTextIds;
		
		LinkedPiles workingRules = new LinkedPiles();
		workingRules.setHelper(new WorkingMatcher(piles));
		for (int i = 0; i < 12; ++i)
		{
			int x = c_2.f(i, 4, 77, rightStock ? 6 : 92);
			int y = AppHelpers.rowPosition(i, 4, 102, 6);
			addPile(x, y, 5, 2, 0, workingRules);
		}
		
		// The stock links to all twelve working spaces and is added last, so it becomes pile 12.
		LinkedPiles stockRules = c_2.j(R.string.help_lbl_working_spaces_v, 0, 11, state);
		stockRules.minSize = 3;
		for (int i = 0; i < 12; ++i)
			stockRules.addLinkedPile(piles.get(i));
		addPile(rightStock ? 314 : 6, 99, 2, 2, 3, stockRules);
		c_2.o(R.string.help_lbl_stock, 12, 12, state);
	}
	
	@Override
	public final void dealInitialCards()
	{
		CardPile pack = createFullDeck();
		CardPile two = createFullDeck();		// second pack, moved into the first
		two.moveCards(pack, 52, 1, false);

		// Deal set of cards.
		pack.moveCards(pack, pack.getSize(), 3, false);
		// Each working space gets one card, and the rest of both packs becomes the stock.
		for (int i = 0; i < 12; ++i)
			pack.moveCards(piles.get(i), 1, 1, false);
		
		// Add stock.
		pack.moveCards(piles.get(12), pack.getSize(), 1, true);
	}
}

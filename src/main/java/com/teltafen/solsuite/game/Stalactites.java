/*
 * Sets up a one-pack game with four foundations (piles 0-3), two cells (4-5) and eight working
 * stacks (6-13), and no stock. dealInitialCards puts one card on each foundation and six on each
 * stack. FoundationRules then accepts the next value up on any foundation, whatever the suit.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

public class Stalactites extends SolitaireBoard
{
	public static final int helpTextIds[] = {
			R.string.help_objective,
			R.string.help_obj_all_to_foundations,
			R.string.help_rules,
			R.string.help_fnd_stalactites,
			R.string.help_gen_wrap_king,
			R.string.help_cell_any_one,
			R.string.help_ws_no_move,
		};

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile from, CardPile to, int bunchStartIndex, int changeId, int scrollId)
		{
			// Ascending order regardless of suit.
			Card c = from.getCard(bunchStartIndex);
			// A full foundation holds 13 cards, so a fourteenth is refused.
			if (to.getSize() >= 13)
				return false;
			// There is no empty check. This relies on dealInitialCards() giving each foundation a card before
			// any drop.
			Card toTop = to.getTopCard();
			// The modulo lets king follow queen ((12 + 1) % 13 = 0 = 13 % 13) and ace follow king
			// ((13 + 1) % 13 = 1 = 1 % 13).
			if (((c.value % 13) != ((toTop.value + 1) % 13)))
				return false;
			else
				return super.canDropOnto(from, to, bunchStartIndex, changeId, scrollId);
		}
	}
	
	@Override
	public final void setupLayout()
	{
		GameOptions G = GameActivity.settings;
		boolean rightStock = (G.stockRight == 1);
		
		G.boardWidth = 622;
		G.boardHeight = 389;
		state.textIds = helpTextIds;
		
		LinkedPiles foundationRules = new FoundationRules();
		foundationRules.configure(2, 1, false);
		foundationRules.checkedOnce = true;
		foundationRules.sizeLimit = 13;
		for (int i = 0; i < 4; ++i)
			addPile(rightStock ? 15 + (i * 86) : c_2.w(4, i, 86, 616), 6, 4, 2, 3, foundationRules);
		
		LinkedPiles cellRules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		cellRules.moveRule = 3;
		cellRules.configure(1, 2, false);
		for (int i = 0; i < 2; ++i)
			addPile(rightStock ? c_2.w(2, i, 77, 581) : 41 + (i * 77), 15, 5, 2, 0, cellRules);
		
		LinkedPiles stackRules = c_2.j(R.string.help_lbl_cells, 4, 5, state);
		stackRules.moveRule = 3;
		// The stacks are added after the four foundations and two cells, so their indices run
		// 6-13.
		for (int i = 0; i < 8; ++i)
			addPile(6 + (i * 77), 127, 5, 3, 5, stackRules);
		{
			c_2.o(R.string.help_lbl_working_stacks, 6, 13, state);
		}
	}
	
	@Override
	public final void dealInitialCards()
	{
		// The four starting cards and eight stacks of six use 52 cards in all, leaving nothing for
		// a stock.
		CardPile pack = createFullDeck();
		
		// Start each foundation with one card.
		for (int i = 0; i < 4; ++i)
			pack.moveCards(piles.get(i), 1, 1, false);
		
		// Deal set of cards.
		for (int i = 0; i < 8; ++i)
			pack.moveCards(piles.get(i + 6), 6, 1, false);
	}
}

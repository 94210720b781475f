/*
 * Sets up and runs a two-pack game with eight foundations, four three-card piles, sixteen
 * single-card piles, one further pile and a stock. setupLayout must run first, because it creates
 * the piles in a fixed order that the other methods reach by index: 0–7 foundations, 8–11 the
 * three-card piles, 12–27 the single-card piles, 28 the pile the stock is linked to, and 29 the
 * stock. dealInitialCards fills those indices, FoundationRules checks drops onto piles 0–7, and
 * clearMarks refills empty piles 12–27 after the base class's own handling.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.SolitaireBoard;

public class RoyalCotill extends SolitaireBoard
{
	public static final int[] helpIds = new int[] {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_royal_cotill, R.string.help_fnd_ace_by_two, R.string.help_fnd_royal_cotill_2,
		R.string.help_fnd_two_by_two, R.string.help_gen_empty_auto_from_stk,
		R.string.help_res_begin_3s, R.string.help_res_move_fnd, R.string.help_stk_turn_1, R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout()
	{
		// When stockRight is 1 the layout is mirrored: the three-card and single-card groups swap
		// sides, and piles 28 and 29 move to the right.
		boolean isNarrow = GameActivity.settings.stockRight == 1;
		GameActivity.settings.boardWidth = 800;
		GameActivity.settings.boardHeight = 450;

		state.textIds = helpIds;

		LinkedPiles rules;

		FoundationRules foundations = new FoundationRules();
		foundations.configure(2, 2, false);
		foundations.checkedOnce = true;
		foundations.sizeLimit = 13;
		// Piles 0–3 form the left foundation column and piles 4–7 the right one, 108 units apart
		// vertically; FoundationRules relies on this index split to choose the starting rank.
		for (int i = 0; i < 4; ++i)
		{
			addPile(323, 6 + (i * 108), 7, 2, 3, foundations);
		}
		for (int i = 0; i < 4; ++i)
		{
			addPile(406, 6 + (i * 108), 8, 2, 3, foundations);
		}

		rules = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		rules.moveRule = 3;
		rules.configure(1, 1, false);
		for (int i = 0; i < 4; i ++)
		{
			addPile(isNarrow ? (492 + 77 * i) : (6 + 77 * i), 24, 5, 3, 2, rules);
		}
		rules = c_2.j(R.string.help_lbl_reserve, 8, 11, state);
		rules.moveRule = 3;
		rules.configure(1, 2, false);
		for (int i = 0; i < 16; i ++)
		{
			// four columns, row spacing 102
			addPile((isNarrow ? 6 : 492) + 77 * (i % 4), AppHelpers.rowPosition(i, 4, 102, 24), 5, 1, 0, rules);
		}

		rules = c_2.j(R.string.help_lbl_working_spaces_v, 12, 27, state);
		rules.moveRule = 3;
		addPile(isNarrow ? 557 : 163, 270, 5, 2, 3, rules);

		LinkedPiles srules = new LinkedPiles();
		srules.minSize = 5;
		// Pile 28 is the last pile added so far, so the stock created next as pile 29 is linked to
		// it.
		srules.addLinkedPile(piles.get(28));
		addPile(isNarrow ? 643 : 77, 270, 2, 2, 3, srules);
		c_2.o(R.string.help_lbl_stock, 28, 29, state);
	}

	/**
	 * Foundations build in one suit by steps of two, wrapping through modulo 13: from an ace the
	 * order is A,3,5,7,9,J,K,2,4,6,8,10,Q, and from a two it is 2,4,6,8,10,Q,A,3,5,7,9,J,K, so
	 * each sequence reaches exactly 13 cards.
	 */
	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile pile, CardPile destPile, int sourceIndex, int count, int context)
		{
			if (destPile.getSize() >= 13) return false;
			Card c = pile.getCard(sourceIndex);
			int size = destPile.getSize();
			if (size == 0)
			{
				// An empty pile 0–3 takes only an ace and an empty pile 4–7 only a two. The loop
				// below also refuses a start card whose suit and rank already head another
				// foundation, so with two packs each suit gets at most one ace pile and one two
				// pile.
				if (c.value != (piles.indexOf(destPile) < 4 ? 1 : 2)) return false;
				// no other foundation may already be started with the same card
				for (int i = 0; i < 8; ++i)
				{
					CardPile p = piles.get(i);
					if (p == destPile || p == pile || p.getSize() == 0) continue;
					Card pc = p.getCard(0);
					if (pc.suit == c.suit && pc.value == c.value) return false; // same
				}
			}
			else
			{
				// Despite its name this variable holds the current top card; for example, a queen
				// (12) on top needs (12+2)%13 = 1, an ace.
				Card bottom = destPile.getTopCard();
				// same suit, two ranks up, wrapping from queen to ace
				if (((c.value % 13) != ((bottom.value + 2) % 13)) || c.suit != bottom.suit) return false;
			}
			return super.canDropOnto(pile, destPile, sourceIndex, count, context);
		}
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile d = createFullDeck();
		// A second full deck adds its 52 cards to d, giving 104. Of these, 12 go to piles 8–11, 16
		// go to piles 12–27, and the remaining 76 go to the stock at pile 29.
		createFullDeck().moveCards(d, 52, 1, false);
		d.moveCards(d, d.getSize(), 3, false);
		for (int i = 0; i < 4; i++)
			d.moveCards(piles.get(8 + i), 3, 1, false);
		for (int i = 0; i < 16; ++i)
		{
			d.moveCards(piles.get(12 + i), 1, 1, false);
		}
		d.moveCards(piles.get(29), d.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int event)
	{
		super.clearMarks(event);
		// fill all free reserves
		for (int i = 0; i < 16; ++i)
		{
			CardPile pile = piles.get(12 + i);
			if (pile.getSize() <= 0)
			{
				// The source is chosen again for each empty pile, so if pile 28 runs out partway
				// through the loop, the remaining gaps take cards from the stock.
				CardPile stk = piles.get(28).getSize() > 0 ? piles.get(28) : piles.get(29);
				if (stk.getSize() > 0)
					stk.moveCards(pile, 1, 1, false);
			}
		}
	}
}

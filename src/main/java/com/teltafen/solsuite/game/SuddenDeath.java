/*
 * Sets up and runs a game whose foundations climb from nine to king, take an ace, descend back to
 * nine and end with another ace. setupLayout creates the piles in a fixed order that the other
 * methods use by index: 0–3 foundations, 4 the pile the stock is linked to, 5 the stock, and 6–15
 * ten working stacks. FoundationRules and WorkingRules check drops onto the foundations and the
 * working stacks. dealInitialCards fills the stacks and the stock, and clearMarks refills empty
 * working stacks after the base class's handling.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.R;

import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.SolitaireBoard;

public class SuddenDeath extends SolitaireBoard
{
	/**
	 * Rank expected at each foundation position, indexed by the current pile size: 9 up to king,
	 * ace, king down to 9, then ace. That is 12 cards, matching sizeLimit.
	 */
	public static final int[] ranks = new int[] {9, 10, 11, 12, 13, 1, 13, 12, 11, 10, 9, 1};

	public static final int[] helpIds = new int[] {
		R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_obj_sudden_death,
		R.string.help_rules,
		R.string.help_fnd_sudden_death, R.string.help_fnd_sudden_death_2,
		R.string.help_ws_british_square, R.string.help_ws_single_move,
		R.string.help_gen_empty_auto_from_stk_only,
		R.string.help_stk_turn_1, R.string.help_stk_redeal_none
	};

	@Override
	public final void setupLayout()
	{
		// When stockRight is 1 the foundations move to the left edge and piles 4 and 5 to the
		// right; the working stacks keep the same positions either way.
		boolean isNarrow = GameActivity.settings.stockRight == 1;
		GameActivity.settings.boardWidth = 857;
		GameActivity.settings.boardHeight = 426;

		state.textIds = helpIds;

		LinkedPiles rules;

		rules = new FoundationRules();
		rules.moveRule = 3;
		rules.configure(2, 2, false);
		rules.checkedOnce = true;
		rules.sizeLimit = 12;
		for (int i = 0; i < 4; ++i)
		{
			addPile(isNarrow ? (6 + 86 * i) : (510 + 86 * i), 6, 15, 2, 3, rules);
		}
		rules = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
		rules.moveRule = 3;

		addPile(isNarrow ? 685 : 92, 6, 5, 2, 3, rules);

		LinkedPiles srules = new LinkedPiles();
		srules.minSize = 5;
		// piles.get(4) is the single pile just added, so the stock created next as pile 5 is
		// linked to it.
		srules.addLinkedPile(piles.get(4));
		addPile(isNarrow ? 771 : 6, 6, 2, 2, 3, srules);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 4, 5));


		rules = new WorkingRules();
		rules.moveRule = 3;
		rules.configure(2, 1, false);
		for (int i = 0; i < 10; i ++)
		{
			addPile(6 + 86 * i, 126, 5, 3, 6, rules);
		}
		c_2.o(R.string.help_lbl_working_stacks, 6, 15, state);
	}

	/**
	 * An empty foundation takes only a nine of a suit not already showing on another foundation.
	 * Because every later card must match the top card's suit, each of the four foundations holds
	 * a single suit.
	 */
	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile pile, CardPile destPile, int sourceIndex, int count, int context)
		{
			Card c = pile.getCard(sourceIndex);
			Card bottom = destPile.getTopCard();
			if (bottom == null)
			{
				if (c.value != 9) return false;
				// no other foundation may already hold this suit
				for (int i = 0; i < 4; ++i)
				{
					CardPile p = piles.get(i);
					Card pc = p.getTopCard();
					if (pc != null && pc.suit == c.suit) return false; // same
				}
			}
			else
			{
				if (c.suit != bottom.suit)
					return false;
				int seq = destPile.getSize();
				// The current size indexes ranks for the next card: after 9,10,J,Q,K the size is
				// 5, and ranks[5] is 1, so only an ace of the same suit fits.
				if (c.value != ranks[seq])
					return false;
			}
			return super.canDropOnto(pile, destPile, sourceIndex, count, context);
		}
	}

	/**
	 * Working stacks build in suit one rank up or down. Ranks are mapped by (value + 11) % 13, so
	 * 9 becomes 7, king becomes 11 and ace becomes 12; the ace therefore sits just above the king
	 * and nothing wraps. For example, a nine on an ace gives diff 7 − 12 = −5 and is refused. An
	 * empty stack skips these checks and defers to the base rules.
	 */
	public class WorkingRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile pile, CardPile destPile, int sourceIndex, int count, int context)
		{
			Card c = pile.getCard(sourceIndex);
			Card bottom = destPile.getTopCard();
			if (bottom != null)
			{
				if (c.suit != bottom.suit)
					return false;
				int newRank = (c.value + 11) % 13;
				int oldRank = (bottom.value + 11) % 13;
				int diff = newRank - oldRank;
				if (diff != -1 && diff != 1)
					return false;
				// keep the direction set by the first two cards
				if (destPile.getSize() >= 2)
				{
					// With a 10 and a J at the bottom (mapped to 8 and 9) the stack must keep
					// rising by one, so a queen (10) fits but another ten does not.
					int firstRank = (destPile.getCard(0).value + 11) % 13;
					int secondRank = (destPile.getCard(1).value + 11) % 13;
					if (secondRank - firstRank != diff)
						return false;
				}
			}
			return super.canDropOnto(pile, destPile, sourceIndex, count, context);
		}
	}

	@Override
	public final void dealInitialCards()
	{
		CardPile d = buildDeck(9, 14);
		// A second buildDeck(9, 14) pile adds 24 cards to d. After one card goes to each of piles
		// 6–15, whatever remains goes to the stock at pile 5.
		buildDeck(9, 14).moveCards(d, 24, 1, false);
		d.moveCards(d, d.getSize(), 3, false);
		for (int i = 0; i < 10; i++)
			d.moveCards(piles.get(6 + i), 1, 1, false);
		d.moveCards(piles.get(5), d.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int event)
	{
		super.clearMarks(event);
		// fill all free working stacks from the waste, or else from the stock
		for (int i = 0; i < 10; ++i)
		{
			CardPile pile = piles.get(6 + i);
			if (pile.getSize() <= 0)
			{
				// The source is checked again for each empty stack, so once pile 4 empties during
				// the loop, later gaps draw from the stock instead.
				CardPile stk = piles.get(4);
				if (stk.getSize() == 0)
					stk = piles.get(5);
				if (stk.getSize() > 0)
					stk.moveCards(pile, 1, 1, false);
			}
		}
	}
}

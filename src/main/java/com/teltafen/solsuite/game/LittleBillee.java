/*
 * Sets up and deals a two-deck board of 41 piles: eight rule-checked piles (0–7), twenty-four
 * dealt piles (8–31), eight single-card piles (32–39) and a stock (40). dealInitialCards fills
 * piles 8–39 from a two-deck stock. StockRules lets the stock gather, shuffle and redeal piles
 * 8–31. clearMarks sets the stock's base number from its deal count, so once two redeals are
 * counted the stock no longer redeals. FoundationRules refuses to start an empty pile 0–7 with a
 * card whose value and suit already sit at the bottom of another of those piles.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class LittleBillee extends SolitaireBoard
{
	public static final int[] helpTextIds =
	{
		R.string.help_objective,
		R.string.help_obj_all_to_foundations,
		R.string.help_obj_2pack,
		R.string.help_rules,
		R.string.help_fnd_lr_half_ace_to_king,
		R.string.help_ws_little_billee,
		R.string.help_ws_no_move,
		R.string.help_gen_empty_none,
		R.string.help_cell_any_one,
		R.string.help_stk_intelligence,
		R.string.help_stk_collect_shuffle,
		R.string.help_stk_st_helena_3
	};

	@Override
	public final void setupLayout()
	{
		GameOptions settings = GameActivity.settings;
		boolean rtl = (settings.stockRight == 1);

		settings.boardWidth = 1100;
		settings.boardHeight = 561;

		state.textIds = helpTextIds;

		// Piles 0–3 share this rules object; at i == 4 a second one configured with (4, 4)
		// replaces it, so piles 4–7 share that one instead.
		LinkedPiles hsr = new FoundationRules();
		hsr.moveRule = 3;
		hsr.configure(3, 3, false);
		hsr.checkedOnce = true;
		hsr.sizeLimit = 13;

		for (int i = 0; i < 8; i++) {
			if (i == 4) {
				hsr = new FoundationRules();
				hsr.moveRule = 3;
				hsr.configure(4, 4, false);
				hsr.checkedOnce = true;
				hsr.sizeLimit = 13;
			}

			addPile(c_2.w(4, i, 83, 556), 6, i < 4 ? 7 : 19, 2, 3, hsr);
		}

		LinkedPiles lps = c_2.j(R.string.help_lbl_foundations, 0, 7, state);
		lps.moveRule = 3;

		for (int i = 0; i < 24; i++) {
			// These 24 piles become indices 8–31, the ones dealInitialCards gives four cards each
			// and StockRules collects.
			addPile(c_2.f(i, 8, 136, 12), AppHelpers.rowPosition(i, 8, 108, 126), 1, 5, 3, lps);
		}

		lps = c_2.j(R.string.help_lbl_working_stacks, 8, 31, state);
		lps.moveRule = 3;
		lps.configure(1, 2, false);

		for (int i = 0; i < 8; i++) {
			// Eight more piles, indices 32–39, each dealt one card.
			addPile(c_2.w(4, i, 83, 556), 456, 5, 1, 0, lps);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_cells, 32, 39));

		StockRules res = new StockRules();

		// The stock is added last, so it is pile 40, the index clearMarks reads; stockRight == 1
		// moves it from x 12 to x 1017.
		addPile(rtl ? 1017 : 12, 15, 3, 1, 0, res);
		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 40, 40));

		moveFinder = new HintFinder(piles, 3);
	}

	public class FoundationRules extends LinkedPiles
	{
		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int num, int droppy, int maxDepth)
		{
			// Only a drop onto an empty pile is screened; drops onto non-empty piles go straight
			// to the inherited check.
			if (toPile.getSize() == 0) {
				Card card = fromPile.getCard(num);

				boolean found = false;
				// Compares the bottom card (index 0) of each non-empty pile 0–7; the empty target
				// is skipped by the size check. With two decks every value and suit exists twice,
				// so the second copy cannot start a pile while the first copy starts one.
				for (int j = 0; j < 8; j++) {
					CardPile pile = piles.get(j);
					if (pile.getSize() == 0)
						continue;

					Card topCard = pile.getCard(0);
					if (topCard.value == card.value && topCard.suit == card.suit) {
						found = true;
					}
				}

				if (found)
					return false;
			}

			return super.canDropOnto(fromPile, toPile, num, droppy, maxDepth);
		}
	}

	public class StockRules extends LinkedPiles
	{
		// Collects the working stacks, shuffles them and deals them out again four cards each.
		@Override
		public final int applyLinkedMoves(CardPile pile, int start, int numCards)
		{
			// Only a stock whose base number is 3 collects and redeals. clearMarks drops it to 2
			// once the deal count reaches 2.
			if (pile.getBaseNum() != 3)
				return 1;

			// Gathers every card from non-empty piles 8–31 into a temporary pile, then shuffles it
			// in place with mode 3.
			CardPile newPile = new CardPile(layout.getContext());

			for (int i = 0; i < 24; i++) {
				CardPile p = piles.get(8 + i);
				if (p.getSize() > 0)
					p.moveCards(newPile, p.getSize(), 2, false);
			}

			newPile.moveCards(newPile, newPile.getSize(), 3, false);

			// Redeals in pile order, four at a time until the gathered cards run out: with 50
			// gathered, piles 8–19 get four each, pile 20 gets two and piles 21–31 stay empty.
			for (int i = 0; i < 24; i++) {
				CardPile p = piles.get(8 + i);
				if (newPile.getSize() > 0)
					newPile.moveCards(p, Math.min(newPile.getSize(), 4), 2, false);
			}

			// clearMarks compares this count against 2 to decide whether another redeal is
			// allowed.
			pile.setDealCount(pile.getDealCount() + 1);

			return 3;
		}
	}

	@Override
	public final void dealInitialCards()
	{
		// Four cards to each of 24 piles plus one to each of 8 piles uses 104 cards.
		CardPile stock = createDecks(2);

		for (int i = 0; i < 24; i++) {
			CardPile workingPile = piles.get(8 + i);

			stock.moveCards(workingPile, 4, 1, false);
		}

		for (int i = 0; i < 8; i++) {
			CardPile cellPile = piles.get(32 + i);

			stock.moveCards(cellPile, 1, 1, false);
		}
	}

	@Override
	public final void clearMarks(int numCards)
	{
		super.clearMarks(numCards);

		CardPile cardPile = piles.get(40);
		// Deal counts 0 and 1 keep the base at 3, so two redeals are possible; from a count of 2
		// the base becomes 2 and applyLinkedMoves returns 1 without redealing.
		int baseNum = cardPile.getDealCount() < 2 ? 3 : 2;
		cardPile.setBaseNum(baseNum);
	}
}

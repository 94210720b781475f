/*
 * Runs a game with four foundations (piles 0 to 3), each given a starting card, twenty one-card
 * spaces (4 to 23), a pile 24 and a stock (25). dealInitialCards fills them. clearMarks sets the
 * stock's base number from its deal count and refills each empty space from pile 24 first, then
 * pile 25.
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

public class Noumea extends SolitaireBoard
{
	public static final int helpIds[] = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_rules,
			R.string.help_fnd_ace_to_king, R.string.help_ws_one_card_only, R.string.help_gen_empty_auto_from_stk_only,
			R.string.help_stk_turn_3, R.string.help_stk_redeal_twice };

	@Override
	public final void setupLayout()
	{
		final boolean wide = GameActivity.settings.stockRight == 1;
		GameActivity.settings.boardWidth = 531;
		GameActivity.settings.boardHeight = 540;
		state.textIds = helpIds;
		{
			final LinkedPiles foundRules = c_2.k(3, 2, false);
			foundRules.checkedOnce = true;
			foundRules.sizeLimit = 13;
			for (int n = 0; n < 4; n++)
			{
				addPile(6 + n * 83 + (wide ? 0 : 190), 6, 7, 2, 3, foundRules);
			}
		}
		{
			final LinkedPiles labels = c_2.j(R.string.help_lbl_foundations, 0, 3, state);
			labels.moveRule = 3;
			// These 20 piles, indices 4 to 23, are the one-card working spaces dealt in dealInitialCards.
			for (int n = 0; n < 20; n++)
				addPile(c_2.f(n, 5, 77, 77), 27 + 102 * (n / 5 + 1), 5, 2, 0, labels);
		}

		{
			final LinkedPiles wsRules = c_2.j(R.string.help_lbl_working_spaces_v, 4, 23, state);
			wsRules.moveRule = 3;
			// Pile 24 is the one clearMarks draws from first when filling spaces.
			addPile(wide ? 359 : 92, 6, 5, 2, 3, wsRules);
		}

		{
			// Pile 25, the stock, is linked to pile 24 through this rules object.
			final LinkedPiles stockLabel = new LinkedPiles();
			stockLabel.minSize = 7;
			stockLabel.addLinkedPile(piles.get(24));
			addPile(wide ? 445 : 6, 6, 3, 2, 3, stockLabel);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 24, 25));

		moveFinder = new HintFinder(piles, 1);
	}

	@Override
	public final void dealInitialCards()
	{
		// Foundation n gets a new Card whose first argument is 1 + n, so each of the four gets a
		// different one.
		for (int n = 0; n < 4; n++)
			piles.get(n).addCard(new Card(1 + n, 1, false));
		final CardPile deck = buildDeck(2, 13);
		// one card to each working space
		for (int n = 0; n < 20; n++)
		{
			deck.moveCards(piles.get(4 + n), 1, 1, false);
		}
		// the rest go to the stock
		deck.moveCards(piles.get(25), deck.getSize(), 3, true);
	}

	@Override
	public final void clearMarks(int nAnim)
	{
		super.clearMarks(nAnim);
		final CardPile deck = piles.get(25);
		// Deal counts 0 and 1 give base number 3; 2 or more give 2.
		deck.setBaseNum(deck.getDealCount() < 2 ? 3 : 2);
		// Spaces are visited from 23 down to 4, and the source is picked per space. With one card
		// on pile 24 and spaces 5 and 20 empty, space 20 takes that card and space 5 draws from
		// pile 25.
		for (int n = 19; n >= 0; n--)
		{
			final CardPile p = piles.get(4 + n);
			if (p.getSize() <= 0)
			{
				final CardPile p2 = piles.get(24).getSize() > 0 ? piles.get(24) : piles.get(25);
				if (p2.getSize() > 0)
					p2.moveCards(p, 1, 1, false);
			}
		}
	}
}

/*
 * Builds and deals a one-pack spider game on seven stacks. setupLayout adds the stacks under one
 * LinkedPiles, links them into a second rule set used for the stock at index 7, and attaches a
 * SpiderMoveFinder. dealInitialCards fills the stacks in a staircase and hands the rest to the
 * stock. clearMarks, after the base call, removes finished runs.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;

/**
 * The seven stacks are indices 0-6 and the stock is 7; dealInitialCards() and clearMarks() depend on this
 * order.
 */
public class Spiderette extends SolitaireBoard {
	public static final int helpIds[] = new int[] {
		R.string.help_objective, R.string.help_obj_remove_all, R.string.help_rules, R.string.help_ws_any_desc, R.string.help_ws_multi_move_suit,
		R.string.help_gen_empty_any_seq, R.string.help_ws_spider, R.string.help_stk_deal_ws };


	@Override
	public final void setupLayout() {
		GameOptions settings = GameActivity.settings;
		boolean tablet = settings.isTablet;
		boolean right = (settings.stockRight == 1);

		int bw, bh;
		bw = tablet ? 631 : 540 + 5;
		bh = tablet ? 491 + 1 : 602 + 1;

		settings.boardWidth = bw;
		settings.boardHeight = bh;

		state.textIds = helpIds;


		LinkedPiles wss = new LinkedPiles();

		wss.moveRule = 4;
		wss.configure(9, 2, true);

		wss.minSize = 2;

		for (int i = 0; i < 7; i++) {
			int x, y;
			if (tablet) {
				x = right ? 6 : 92;
			} else {
				x = 6;
			}
			// Stacks sit 77 apart, so on phones x runs from 6 to 6 + 77 * 6 = 468 inside the
			// 545-wide board.
			x += 77 * i;
			if (tablet) {
				y = 6;
			} else {
				y = 117;
			}
			addPile(x, y, 5, 3, 12, wss);
		}


		LinkedPiles ws = c_2.j(R.string.help_lbl_working_stacks, 0, 6, state);

		ws.minSize = 5;

		for (int i = 0; i < 7; i++) {
			// Every stack must already be in piles, so this loop follows the layout loop.
			ws.addLinkedPile(piles.get(i));
		}


		{
			int x, y;
			if (tablet) {
				x = right ? 545 : 6;
			} else {
				x = 237;
			}
			if (tablet) {
				y = 150;
			} else {
				y = 6;
			}

			addPile(x, y, 2, 2, 3, ws);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 7, 7));


		// The 7 passed here is the stock's index.
		moveFinder = new SpiderMoveFinder(piles, 7, true, false);
	}


	@Override
	public final void dealInitialCards()
	{
		CardPile stock = createFullDeck();

		for (int pos = 0; pos < 7; pos++) {
			if (pos > 0)
				stock.moveCards(piles.get(pos), pos, 1, true);
			stock.moveCards(piles.get(pos), 1, 1, false);
		}

		CardPile stk = piles.get(7);
		// Whatever remains after the 28 dealt cards becomes the stock.
		stock.moveCards(stk, stock.getSize(), 1, true);
	}


	@Override
	public final void clearMarks(int targetPile) {
		super.clearMarks(targetPile);

		// remove a face-up King-to-Ace run of one suit from the top of any stack
		for (int j = 0; j < 7; j++) {
			CardPile suit = piles.get(j);
			int size = suit.getSize();

			// A stack under 13 cards cannot hold a run, and skipping it keeps size - 13
			// non-negative.
			if (size < 13)
				continue;
			int suitCard = suit.getTopCard().suit;

			sequence:
			{
				for (int i = size - 13; i < size; i++) {
					// The run must descend from 13 at size - 13 to 1 at the top, in the top card's
					// suit and face up. A mismatch skips removeCards, so each call removes at most
					// one run per stack.
					if (suit.getCard(i).value != (size - i) || suit.getCard(i).suit != suitCard || suit.getCard(i).faceDown) {
						break sequence;
					}
				}

				suit.removeCards(13);
			}
		}
	}

}

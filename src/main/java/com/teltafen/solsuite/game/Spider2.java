/*
 * Builds and deals a ten-stack spider game from 104 cards split between suits 3 and 4. setupLayout
 * adds ten stacks under one LinkedPiles, links all ten into a second rule set used for the stock
 * at index 10, and attaches a SpiderMoveFinder. dealInitialCards fills those eleven piles by
 * index. clearMarks, after the base handling, removes completed runs from the stacks.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.SpiderMoveFinder;
import com.teltafen.solsuite.R;

/**
 * The ten stacks are indices 0-9 and the stock is 10; dealInitialCards() and clearMarks() depend on this
 * order.
 */
public class Spider2 extends SolitaireBoard {
	public static final int helpIds[] = new int[] {
		R.string.help_objective, R.string.help_obj_remove_all, R.string.help_obj_spider2, R.string.help_rules, R.string.help_ws_any_desc, R.string.help_ws_multi_move_suit,
		R.string.help_gen_empty_any_seq, R.string.help_ws_spider, R.string.help_stk_deal_ws };


	@Override
	public final void setupLayout() {
		GameOptions settings = GameActivity.settings;
		boolean tablet = settings.isTablet;
		boolean right = (settings.stockRight == 1);

		int bw, bh;
		bw = tablet ? 861 + 1 : 776;
		bh = tablet ? 491 + 1 : 602 + 1;

		settings.boardWidth = bw;
		settings.boardHeight = bh;

		state.textIds = helpIds;


		LinkedPiles wss = new LinkedPiles();

		wss.moveRule = 4;
		wss.configure(9, 2, true);

		wss.minSize = 2;

		for (int i = 0; i < 10; i++) {
			int x, y;
			if (tablet) {
				x = right ? 6 : 92;
			} else {
				x = 6;
			}
			x += 77 * i;
			if (tablet) {
				y = 6;
			} else {
				y = 117;
			}
			addPile(x, y, 5, 3, 12, wss);
		}


		LinkedPiles ws = c_2.j(R.string.help_lbl_working_stacks, 0, 9, state);

		ws.minSize = 5;

		for (int i = 0; i < 10; i++) {
			// ws refers to all ten stacks, so this loop has to come after the loop that adds them.
			ws.addLinkedPile(piles.get(i));
		}


		{
			int x, y;
			if (tablet) {
				x = right ? 776 : 6;
			} else {
				x = 343;
			}
			if (tablet) {
				y = 150;
			} else {
				y = 6;
			}

			addPile(x, y, 2, 2, 3, ws);
		}

		state.addLabel(new HelpLabel(R.string.help_lbl_stock, 10, 10));


		// The 10 passed here matches the stock's index in piles.
		moveFinder = new SpiderMoveFinder(piles, 10, true, false);
	}


	@Override
	public final void dealInitialCards()
	{
		CardPile tmp = new CardPile(layout.getContext());

		// Suits 3 and 4 each get 52 cards with values cycling from 1 to 13, giving 104 cards and
		// four of each value per suit.
		for (int suits = 3; suits <= 4; suits++) {
			for (int i = 0; i < 52; i++) {
				int j = (i % 13) + 1;
				tmp.addCard(new Card(suits, j, true));
			}
		}
		tmp.moveCards(tmp, tmp.getSize(), 3, false);

		for (int pos = 0; pos < 10; pos++) {
			// Stacks 0-3 get 6 cards and stacks 4-9 get 5, 54 in all, with 50 left for the stock.
			// Only the last card of each stack is moved with flag false.
			tmp.moveCards(piles.get(pos), (pos < 4) ? 5 : 4, 1, true);
			tmp.moveCards(piles.get(pos), 1, 1, false);
		}

		CardPile stk = piles.get(10);
		tmp.moveCards(stk, tmp.getSize(), 1, true);
	}


	@Override
	public final void clearMarks(int targetPile) {
		super.clearMarks(targetPile);

		// remove a face-up King-to-Ace run of one suit from the top of any stack
		for (int j = 0; j < 10; j++) {
			CardPile suit = piles.get(j);
			int size = suit.getSize();

			// A stack shorter than 13 cannot hold a run, and skipping it keeps the start index
			// size - 13 from going negative.
			if (size < 13)
				continue;
			int suitCard = suit.getTopCard().suit;

			sequence:
			{
				for (int i = size - 13; i < size; i++) {
					// The card at size - 13 must be 13 and the top card 1, all of the top card's
					// suit and none face down. Any failure exits the block, so a stack loses at
					// most one run per call.
					if (suit.getCard(i).value != (size - i) || suit.getCard(i).suit != suitCard || suit.getCard(i).faceDown) {
						break sequence;
					}
				}

				suit.removeCards(13);
			}
		}
	}

}

/*
 * Lays out and deals a two-pack game: eight foundations in two middle rows, sixteen working stacks
 * around them in a crescent, and a shuffle pile. Foundations 0–3 start with an ace and 4–7 with a
 * king of the same suits, and every other card is dealt six to each working stack. Using the
 * shuffle pile runs StockRules, which rotates each working stack by one card. clearMarks limits
 * the number of uses by changing the pile's base number once three uses have been counted. Pile
 * indices: foundations 0–7, working stacks 8–23, shuffle pile 24.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.HintFinder;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class Crescent extends SolitaireBoard {

	public static final int[] HELP_TEXT_IDS = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_bt_half_ace_to_king, R.string.help_ws_suit_adj, R.string.help_gen_wrap_value, R.string.help_gen_empty_none, R.string.help_shf_cresent, R.string.help_shf_shuffle_x3 };

	@Override
	public final void setupLayout() {
		GameOptions g = GameActivity.settings;

		g.boardWidth = 721;
		g.boardHeight = 540;
		state.textIds = HELP_TEXT_IDS;

		// foundations
		LinkedPiles p = c_2.k(3, 1, false);
		p.checkedOnce = true;
		p.sizeLimit = 13;
		for (int i = 0; i < 4; i++) {
			addPile(192 + (i * 86), 272, 7, 2, 3, p);
		}
		p = c_2.k(4, 1, false);
		p.checkedOnce = true;
		p.sizeLimit = 13;
		for (int i = 0; i < 4; i++) {
			addPile(192 + (i * 86), 161, 19, 2, 3, p);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 7));

		// working stacks
		LinkedPiles deck = new WorkingRules();
		deck.moveRule = 3;
		deck.configure(2, 1, false);
		// Eight stacks run across the top. Then, for each j, one stack goes on the left and one on
		// the right, each pair 105 lower and 9 further out, so indices 16–23 alternate left and
		// right.
		for (int i = 0; i < 8; i++)
			addPile(42 + (i * 80), 6, 5, 2, 2, deck);
		for (int j = 0; j < 4; j++) {
			addPile(42 - ((1 + j) * 9), 12 + ((1 + j) * 105), 5, 2, 2, deck);
			addPile(602 + ((1 + j) * 9), 12 + ((1 + j) * 105), 5, 2, 2, deck);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 8, 15));

		// shuffle pile
		addPile(320, 413, 3, 2, 3, new StockRules());
		state.addLabel(new HelpLabel(R.string.help_lbl_shuffle, 24, 24));

		moveFinder = new HintFinder(piles, 3);
	}

	@Override
	public final void dealInitialCards() {
		// two packs without the aces and kings, which start the foundations
		CardPile pile = buildDeck(2, 12);
		createFullDeck().moveCards(pile, 52, 1, false);
		pile.moveCards(pile, pile.getSize(), 3, false);
		// buildDeck(2, 12) holds 44 cards; adding 52 gives 96, exactly six for each of the 16
		// stacks, so the pile ends empty. With the 8 aces and kings created below, that makes 104.
		for (int i = 0; i < 16; i++)
			pile.moveCards(piles.get(i + 8), 6, 1, false);

		for (int i = 0; i < 4; i++) {
			piles.get(i).addCard(new Card(FOUNDATION_SUITS[i], 1, false));
			piles.get(i + 4).addCard(new Card(FOUNDATION_SUITS[i], 13, false));
		}
	}

	/**
	 * Index i gives the suit of both ace pile i and king pile i + 4.
	 */
	public static final int[] FOUNDATION_SUITS = { 3, 1, 2, 4 };

	@Override
	public final void clearMarks(int par) {

		super.clearMarks(par);

		CardPile p = piles.get(24);
		// The base number is 3 while fewer than three uses are counted and 2 after that, which
		// makes StockRules ignore further uses.
		p.setBaseNum((p.getDealCount() >= 3) ? 2 : 3);
	}

	public class WorkingRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int numCards, int par, int mode) {
			Card c = fromPile.getCard(numCards);
			// This rule puts no condition on an empty stack, though the inherited check still
			// applies.
			if (toPile.getSize() > 0) {
				Card c2 = toPile.getTopCard();
				if (c2.suit != c.suit)
					return false;
				// A difference of 1 or 12 allows both neighbours and the ace–king wrap: 2 on A or
				// K on A passes, 5 on 7 does not.
				int i = Math.abs(c.value - c2.value);
				if (i == 1 || i == 12)
					;
				else
					return false;
			}
			return super.canDropOnto(fromPile, toPile, numCards, par, mode);
		}
	}

	public class StockRules extends LinkedPiles {
		// each use moves the bottom card of every working stack to its top, while shuffles remain

		@Override
		public final int applyLinkedMoves(CardPile toPile, int numCards, int par) {
			// Once the base number is no longer 3, the method returns 1 without touching any
			// stack.
			if (toPile.getBaseNum() != 3)
				return 1;
			for (int n = 0; n < 16; n++) {
				CardPile p = (CardPile) Crescent.this.piles.get(n + 8);
				// Stacks with fewer than two cards are left as they are.
				if (p.getSize() >= 2) {
					// move the bottom card to the top
					ArrayList<Card> cc = new ArrayList<>();
					// Collects indices 1 to size − 1 and then index 0, clears the pile and re-adds
					// them, so [A, B, C] with A at index 0 becomes [B, C, A].
					for (int i = 1; i < p.getSize(); i++)
						cc.add(p.getCard(i));
					cc.add(p.getCard(0));
					p.removeCards(p.getSize());
					for (Card c : cc)
						p.addCard(c);
				}
			}
			// This count is what clearMarks compares against 3.
			toPile.setDealCount(toPile.getDealCount() + 1);

			return 3;
		}
	}
}

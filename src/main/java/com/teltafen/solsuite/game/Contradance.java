/*
 * Builds a two-pack game with sixteen foundations standing in pairs at eight points on a circle,
 * and the waste and stock at its centre. The deal seeds each pair with a five and a six of one
 * suit. FoundationRules then lets one pile of each pair build down in suit and the other build up,
 * until each reaches its size limit. After each inherited clearMarks, clearMarks resets the
 * stock's base number from its deal count. Pile indices follow addPile order: foundations 0–15,
 * waste 16, stock 17.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Contradance extends SolitaireBoard {

	public static final int[] HELP_TEXT_IDS = { R.string.help_objective, R.string.help_obj_all_to_foundations, R.string.help_obj_2pack, R.string.help_rules, R.string.help_fnd_contradance, R.string.help_fnd_contradance_2, R.string.help_stk_turn_1, R.string.help_stk_redeal_twice };
	public static final int[] FOUNDATION_SUITS = { 3, 2, 4, 5 };

	@Override
	public final void setupLayout() {
		GameOptions g = GameActivity.settings;
		boolean isStockRight = (g.stockRight == 1);

		g.boardWidth = 644;
		g.boardHeight = 480;
		state.textIds = HELP_TEXT_IDS;

		// foundations in a circle, a descending and an ascending pile at each point
		LinkedPiles foundations = new FoundationRules();
		foundations.configure(2, 1, false);
		foundations.checkedOnce = true;
		for (int i = 0; i < 8; i++) {
			// Points are 45 degrees apart on a radius of 180 around (283, 186), starting at 45.
			// For example, i = 1 gives 90 degrees, h = 180 and v = 0, so x = 463 + 50 = 513 and y
			// = 186; i = 7 gives 360 degrees, the top point at (283, 6).
			int a = (45 * (i + 1));
			int h, v;
			double aa = Math.toRadians(a);
			h = (int) Math.round(180 * Math.sin(aa));
			v = (int) Math.round(180 * Math.cos(aa));
			int x = (283 + h);
			int y = (186 - v);
			// Points 0–2 on the right move out by 50 and points 4–6 on the left move out by 50 the
			// other way, while the bottom (i = 3) and top (i = 7) points stay put. This widens the
			// circle sideways so the pairs, 84 apart, fit.
			if (i >= 0 && i <= 2)
				x += 50;
			if (i >= 4 && i <= 6)
				x -= 50;
			// The even-index pile of each pair is added with 11 and the odd-index pile with 12.
			addPile(x - 42, y, 11, 2, 3, foundations);
			addPile(x + 42, y, 12, 2, 3, foundations);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 13));

		// waste
		LinkedPiles waste = c_2.j(R.string.help_lbl_foundations, 4, 9, state);
		waste.moveRule = 3;
		addPile(283 + (isStockRight ? -1 : 1) * 43, 186, 5, 2, 3, waste);

		// stock, turning cards onto the waste
		LinkedPiles stock = new LinkedPiles();
		stock.minSize = 5;
		// piles.get(16) is the waste because the sixteen foundations were added before it.
		stock.addLinkedPile(piles.get(16));
		addPile(283 + (isStockRight ? 1 : -1) * 43, 186, 3, 2, 3, stock);
		c_2.o(R.string.help_lbl_stock, 16, 17, state);
	}

	@Override
	public final void dealInitialCards() {
		// a five and a six of each suit start each pair of foundations
		CardPile p;
		for (int i = 0; i < 8; i++) {
			// Suits repeat every four points, so each suit owns two pairs; the even pile gets the
			// five and the odd pile the six.
			int suit = FOUNDATION_SUITS[i % 4];
			p = piles.get(i * 2);
			p.addCard(new Card(suit, 5, false, null));
			p = piles.get(i * 2 + 1);
			p.addCard(new Card(suit, 6, false, null));
		}
		// Only values 1–4 and 7–13 are built: 16 + 16 + 28 + 28 = 88 cards. With the 16 fives and
		// sixes created above, that makes 104.
		p = buildDeck(1, 4);
		buildDeck(1, 4).moveCards(p, 16, 1, false);
		buildDeck(7, 13).moveCards(p, 28, 1, false);
		buildDeck(7, 13).moveCards(p, 28, 1, false);
		p.moveCards(p, p.getSize(), 3, false);
		p.moveCards(piles.get(17), p.getSize(), 1, true);
	}

	@Override
	public final void clearMarks(int par) {
		super.clearMarks(par);
		CardPile stock = piles.get(17);
		// The base number is 3 while fewer than two deals have been made, and 2 after that.
		stock.setBaseNum((stock.getDealCount() < 2) ? 3 : 2);
	}

	public class FoundationRules extends LinkedPiles {

		@Override
		public final boolean canDropOnto(CardPile fromPile, CardPile toPile, int numCards, int par, int mode) {
			Card c = fromPile.getCard(numCards);
			Card c2 = toPile.getTopCard();
			// An empty pile, or one at its limit, refuses every drop; after the deal no foundation
			// is empty, since each starts with a five or a six.
			if (c2 == null || matchesSizeLimit(toPile))
				return false;
			if (c.suit != c2.suit)
				return false;
			int n = c.value;
			int n2 = c2.value;
			// With base 11 the pile builds down: the moving card plus one must equal the top card,
			// mod 13, so after 5, 4, 3, 2, A a king follows (14 mod 13 = 1). Otherwise the pile
			// builds up: the top card plus one must equal the moving card, giving 6 up to Q.
			if (toPile.getBaseNum() == 11) {
				n++;
				if (n % 13 != n2 % 13)
					return false;
			} else {
				n2++;
				if (n % 13 != n2 % 13)
					return false;
			}
			return super.canDropOnto(fromPile, toPile, numCards, par, mode);
		}

		@Override
		public final boolean matchesSizeLimit(CardPile toPile) {
			// Six cards on a base-11 pile are 5, 4, 3, 2, A, K, and seven on the other pile are 6
			// to Q, so the pair together holds all thirteen values of its suit.
			if (toPile.getBaseNum() == 11)
				return (toPile.getSize() == 6);
			else
				return (toPile.getSize() == 7);

		}
	}
}

/*
 * Sets up and deals a two-pack game with 16 foundation piles (indices 0–15), eight working piles
 * (16–23) and a stock (24). Each pile group gets its own rule object. setupLayout must run before
 * dealInitialCards, because the deal and the rule classes address piles by these fixed indices.
 * Foundations refuse drops onto empty piles and working piles take drops only onto a lone card, so
 * StockRules places the cards they start from, choosing a target index from the top card's value
 * and how many piles are already filled.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;

public class Intrigue extends SolitaireBoard {
	public static final int[] HELP_IDS = new int[] {
            R.string.help_objective,
            R.string.help_obj_intrigue,
            R.string.help_obj_2pack,
            R.string.help_rules,
            R.string.help_fnd_intrigue,
            R.string.help_fnd_intrigue_2,
            R.string.help_ws_intrigue,
            R.string.help_stk_intrigue,
            R.string.help_stk_intrigue_2,
            R.string.help_stk_salic_law_3
    };

	@Override
	public final void setupLayout() {
		boolean tablet = GameActivity.settings.isTablet;
		boolean reverse = GameActivity.settings.stockRight == 1;
		int rows = 6;
		if (!tablet) {
			rows += 2;
		}
		// The width is 765: eight 83-unit columns plus a 101 margin beside the stock. The height
		// is 630 on tablets (6 rows) and 822 otherwise.
		GameActivity.settings.boardWidth = 83 * 8 + 101;
		GameActivity.settings.boardHeight = 96 * rows + 54;

		state.textIds = HELP_IDS;
		LinkedPiles foundation = new FoundationRules();
		foundation.configure(2, 1, false);
		foundation.checkedOnce = true;
		// The six-card limit matches FoundationRules, which refuses drops once a pile holds 6
		// cards.
		foundation.sizeLimit = 6;
		for (int i = 0; i < 16; i++) {
			// With reverse set, the columns start at 6 and the stock moves to x 679; otherwise the
			// stock sits at 6 and the columns start at 101.
			int x = 83 * (i % 8) + (reverse ? 6 : 101);
			int y = AppHelpers.rowPosition(i, 8, 108, 6);
			addPile(x, y, (i < 8 ? 6 : 5) + 6, 2, 3, foundation);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_foundations, 0, 15));
		LinkedPiles working = new WorkingRules();
		working.moveRule = 3;
		working.configure(2, 2, false);
		working.sizeLimit = 1;
		for (int i = 0; i < 8; i++) {
			int x = 83 * i + (reverse ? 6 : 101);
			addPile(x, 228 + 6, 5, 3, tablet ? 9 : 15, working);
		}
		state.addLabel(new HelpLabel(R.string.help_lbl_working_stacks, 16, 23));
		addPile(reverse ? 679 : 6, 285, 2, 2, 3, new StockRules());
		c_2.o(R.string.help_lbl_stock, 24, 24, state);
	}

	@Override
	public final void dealInitialCards() {
		// The first set, built from value 12, gives working pile 16 its one card before anything
		// else is merged in. Later sets of 4, 4, 4, 44 and 44 cards join the same running pile,
		// which takes the mode-3 self-move and is then sent whole to the stock.
		CardPile running = buildDeck(12, 12);
		running.moveCards(piles.get(16), 1, 1, false);
		buildDeck(12, 12).moveCards(running, 4, 1, false);
		buildDeck(13, 13).moveCards(running, 4, 1, false);
		buildDeck(13, 13).moveCards(running, 4, 1, false);
		buildDeck(1, 11).moveCards(running, 44, 1, false);
		buildDeck(1, 11).moveCards(running, 44, 1, false);
		running.moveCards(running, running.getSize(), 3, false);
		running.moveCards(piles.get(24), running.getSize(), 1, true);
	}

	public class FoundationRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int draglen, int xdiff, int ydiff) {
			// An empty foundation accepts nothing here, and one holding 6 cards is full.
			if (dst.getSize() < 1 || dst.getSize() >= 6) return false;
			int valsrc = src.getCard(draglen).value;
			int valdst = dst.getTopCard().value;
			// Low foundations build down with wrap, high ones build up.
			if (valdst <= 5 && (valsrc + 1) % 13 != (valdst % 13)) return false;
			// A top ace (1) needs a king, since (13+1)%13 is 1, and a top 5 needs a 4. Above 5 the
			// card must be one higher, so a top 7 takes only an 8 and a top king takes nothing.
			if (valdst > 5 && valsrc != valdst + 1) return false;
			return super.canDropOnto(src, dst, draglen, xdiff, ydiff);
		}
	}

	public class WorkingRules extends LinkedPiles {
		@Override
		public final boolean canDropOnto(CardPile src, CardPile dst, int draglen, int xdiff, int ydiff) {
			// Only a working pile holding exactly its single seed card accepts a drop.
			if (dst.getSize() != 1) return false;
			return super.canDropOnto(src, dst, draglen, xdiff, ydiff);
		}
		@Override
		public final boolean canMoveSequence(CardPile src, int i, int xdiff) {
			// A one-card pile can't give up its card, so the seed stays put; with more cards, the
			// base rules decide.
			if (src.getSize() <= 1) return false;
			return super.canMoveSequence(src, i, xdiff);
		}
	}

	public class StockRules extends LinkedPiles{
		@Override
		public final int applyLinkedMoves(CardPile src, int draglen, int xdiff) {
			// Because && binds before ||, only a non-empty stock with a nonzero xdiff goes on;
			// every other case returns 1 with nothing moved.
			if (src.getSize() > 0 && xdiff == 0 || src.getSize() <= 0) return 1;
			int tofill = 0;
			// tofill counts the non-empty working piles 16–23.
			for (int i=0;i<8;i++)
				if (piles.get(16 + i).getSize() > 0) tofill++;
			// A queen (12) lands one index further than other cards; values 5 and 6 replace this
			// target below.
			int count = src.getTopCard().value == 12 ? 16 : 15;
			// The top card's value picks the pile it is dealt to
			int base = 0;
			if (src.getTopCard().value == 5) base = 8;
			if (src.getTopCard().value == 6) base = 0;
			// For a 5 or 6, the target is base plus the number of non-empty piles in base..base+7.
			// For example, a 5 with three of piles 8–15 filled goes to pile 11, and a 6 with none
			// of piles 0–7 filled goes to pile 0.
			if (src.getTopCard().value == 5 || src.getTopCard().value == 6){
				count = 0;
				for (int i=0;i<8;i++)
					if (piles.get(base + i).getSize() > 0)
						count++;
				count += base;
			}
			else count += tofill;
			src.moveCards(piles.get(count), 1, 2, false);
			return 3;
		}
	}
}

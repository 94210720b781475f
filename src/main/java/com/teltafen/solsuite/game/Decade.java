/*
 * Deals one deck as single cards into 52 spaces and removes any unbroken range of neighbouring
 * cards whose values add to 10, 20 or 30, with 10 and above counted as 10. WorkingMatcher keeps
 * the current selection as a mark of 2 on a pile. A first click marks its pile, and the next click
 * tests the range between the two piles. On a match the range is removed and every later card
 * slides back to close the gap.
 */
package com.teltafen.solsuite.game;

import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.PileMatcher;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Decade extends SolitaireBoard {
	
	public static final int[] helpIds = new int[] {
		R.string.help_objective,
		R.string.help_obj_remove_all,
		R.string.help_rules,
		R.string.help_mch_decade,
		R.string.help_gen_jqk_are_10,
		R.string.help_ws_row_wrap,
	};
	

	@Override
	public final void setupLayout() {
		GameOptions G = GameActivity.settings;

		// Works out to 683 by 453.
		G.boardWidth = 677 - 6 + 12;
		G.boardHeight = 448 - 6 + 11;
		
		state.textIds = helpIds;

		WorkingMatcher stackMatch = new WorkingMatcher(piles);
		LinkedPiles workingRules = new LinkedPiles();
		workingRules.setHelper(stackMatch);
		
		for (int i = 0; i < 52; i++) {
			addPile(c_2.f(i, 13, 50, 6), AppHelpers.rowPosition(i, 13, 111, 12), 1, 1, 0, workingRules);
		}
		
		c_2.o(R.string.help_lbl_working_spaces_v, 0, 51, state);
	}

	
	@Override
	public final void dealInitialCards() {
		CardPile stock = createFullDeck();
		for (int i = 0; i < 52; i++) {
			stock.moveCards(piles.get(i), 1, 1, false);
		}
	}
	
	
	public class WorkingMatcher extends PileMatcher {

		public WorkingMatcher(ArrayList<CardPile> list) {
			super(list, 0);
		}
		
		
		@Override
		public final int handleClick(CardPile dragPile) {
			CardPile tapPile = null;			
			
			ArrayList<CardPile> list = (ArrayList<CardPile>) ((WeakReference) listRef).get();
			// If the weakly held list is gone, no marks are changed and 1 is returned.
			if (list == null) return 1;
			
			// If more than one pile carries mark 2, the last one found is used.
			for (int i = 0; i < list.size(); i++) {
				CardPile cur = list.get(i);
				if (cur.getMarkNum() == 2) {
					tapPile = list.get(i);
				}
			}
			
			// A match clears both marks and returns 3. A miss clears the old selection, marks the
			// clicked pile as the new one and returns 2.
			if (matchPair(dragPile, tapPile)) {
				dragPile.setMarkNum(0);
				if (tapPile != null) tapPile.setMarkNum(0);
				return 3;
			} else {
				if (tapPile != null) tapPile.setMarkNum(0);
				dragPile.setMarkNum(2);
				return 2;
			}
		}
		
		
		@Override
		public final boolean matchPair(CardPile dragPile, CardPile tapPile) {
			// With no earlier selection, or an empty selected pile, there is nothing to match.
			if (tapPile != null && tapPile.getSize() != 0) {
				int src = piles.indexOf(dragPile);
				int dst = piles.indexOf(tapPile);
				
				// Click order does not matter; the range runs between the two indices and includes
				// both ends.
				int lowIdx = Math.min(src, dst);
				int highIdx = Math.max(src, dst);
				
				int sum = 0;
				for (int i = lowIdx; i <= highIdx; i++) {
					Card card = piles.get(i).getTopCard();
					// Example: 7, King, 3 sum to 7 + 10 + 3 = 20 and match. 4 and 5 give 9 and do
					// not.
					if (card.value >= 10) sum += 10;
					else sum += card.value;
				}
				
				if (sum <= 30 && sum % 10 == 0) {
					// Remove the matched cards and shift the later cards back to fill the gap
					int stride = highIdx - lowIdx + 1; 
					// Each pile from lowIdx on is emptied and then refilled from stride places
					// later. A source pile emptied this way is skipped when the loop reaches it,
					// so the last stride spaces with cards end up empty.
					for (int i = lowIdx; i < 52; i++) {
						CardPile cur = piles.get(i);
						if (cur.getSize() > 0) {
							cur.removeCards(1);
						}
						
						int next = i + stride;
						if (next < 52) {
							CardPile target = piles.get(next);
							if (target.getSize() != 0) {
								target.moveCards(cur, 1, 1, false);
							}
						}
					}
					
					return true;
				}
			}
			
			return false;
		}
	}
}

/*
 * Runs a memory-matching game on 40 single-card piles holding four each of values 1 to 10, dealt
 * face down. Turning a card through WorkingRules either leaves it waiting for a partner or, once
 * two are up, removes a matched pair or turns a mismatched pair back at the cost of a life. Lives
 * are kept in shared preferences so they survive restarts. A shared timer calls hideAllCovers 700
 * ms after each pair so the turned faces vanish.
 */
package com.teltafen.solsuite.game;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.mbridge.msdk.advanced.signal.c_2;
import com.teltafen.solsuite.AppHelpers;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.R;

import java.util.Timer;
import java.util.TimerTask;

public class MemorySol extends SolitaireBoard
{	
	public static final int[] helpIds = {
			R.string.help_objective,
			R.string.help_obj_remove_all_with_lives,
			
			R.string.help_rules,
			R.string.help_mch_memory,
			};
	/**
	 * The Timer is static, created as a daemon, and shared by every MemorySol instance.
	 */
	public final Timer timer = SHARED_TIMER;
	private static final Timer SHARED_TIMER = new Timer(true);
	public int lives = 0;
	
	@Override
	public final void setupLayout() {
		final GameOptions g = GameActivity.settings;
		g.boardWidth = 32 + 580 + 10;
		g.boardHeight = 32 + 525 + 31;
		state.textIds = helpIds;
		active = false;
		//rules for working stacks
		WorkingRules rules = new WorkingRules();

		//add columns
		for (int i = 0; i < 40; i++) {
			addPile(c_2.f(i, 8, 77, 6), AppHelpers.rowPosition(i, 8, 102, 78), 4, 1, 0, rules);
		}

		//add label
		c_2.o(R.string.help_lbl_working_spaces_v, 0, 39, state);
		addScoreView(246 + 65, 30, R.layout.score_simple);
		c_2.o(R.string.help_lbl_lives, 40, 40, state);
		// Lives persist across sessions under "SavedLife"/"lifePoints", defaulting to 30 when
		// nothing is stored; only dealInitialCards resets them.
		SharedPreferences settings = layout.getContext().getSharedPreferences("SavedLife", 0);
		lives = settings.getInt("lifePoints", 30);				
		updateLivesText();
	}

	public final void updateLivesText() {
		scoreView.setText("Lives: " + lives);
		scoreView.setTextColor(lives > 0 ? Color.WHITE: Color.RED);
	}
	
	public class WorkingRules extends LinkedPiles
	{
		final MemorySol sol = MemorySol.this;
		
		@Override
		public final int applyLinkedMoves(CardPile srcPile, int position, int numMoved) {
			//ignore any attempt to move blank working space
			if (srcPile.getSize() == 0) return 1;
			Card card = srcPile.getCard(0);
			if (!card.faceDown) return 1;
			// Clears covers left by the previous pair first, in case its 700 ms task has not run
			// yet.
			hideAllCovers(sol);
			srcPile.removeCards(1);
			card.faceDown = false;
			srcPile.addCard(card);
			int count = 0;
			int value = card.value;
			boolean mismatch = false;
			// The count includes the card just turned, so with one card already waiting it reaches
			// 2. The mismatch flag is set if that waiting card's value differs.
			for (int i = 0; i < 40; i++) {
				CardPile stack = piles.get(i);
				if (stack.getSize() == 0) continue;
				card = stack.getCard(0);
				if (card.faceDown) continue;
				count++;
				if (card.value != value) mismatch = true;
			}
			
			if (count >= 2) {
				if (mismatch) {
					lives--;
					SharedPreferences settings = layout.getContext().getSharedPreferences("SavedLife", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("lifePoints", lives);
					editor.apply();
					updateLivesText();
					// Ending here returns before the pair is turned back, so the mismatched cards
					// stay face up with mark 4.
					if (lives <= 0) {
						for (int i = 0; i < 40; i++) {
							CardPile stack = piles.get(i);
							if (stack.getSize() == 0) continue;
							card = stack.getCard(0);
							if (!card.faceDown) stack.setMarkNum(4);
						}
						GameActivity.settings.setRewardNum(-1);
						GameActivity.gameState.markFinished();
						return 3;
					}
				}
				
				for (int i = 0; i < 40; i++) {
					CardPile stack = piles.get(i);
					if (stack.getSize() == 0) continue;
					card = stack.getCard(0);
					if (card.faceDown) continue;
					// A matched pair leaves both piles empty, while a mismatch puts each card back
					// face down. Either way the cover shows the face until the timer clears it.
					stack.removeCards(1);
					if (mismatch) {
						card.faceDown = true;
						stack.addCard(card);
					}
					stack.setCoverCard(new Card(card.suit, card.value, false, null));
				}

				timer.schedule(new TimerTask() 
				{
		            public void run() {
		               try {((GameActivity)layout.getContext()).runOnUiThread(new Runnable() {
		                   public void run() {
		                        try {
		                        	hideAllCovers(sol);
		                        }catch(Exception e){}
		                   }
		               });}catch(Exception e){}    
		            }
		        }, 700);
		        
				if (!mismatch) return 3;
			}
			
			// The result is 2 when only one card is up or after a mismatch that leaves lives, and
			// 3 after a match or when lives run out.
			return 2;
		}
	}
	
	@Override
	public final void dealInitialCards() {
		//add pile containing 4 x each value
		CardPile deck = new CardPile(layout.getContext());
		for (int i = 0; i < 40; i++) {
			// i % 10 + 1 yields each value four times, e.g. i = 0, 10, 20 and 30 all give 1, every
			// card in suit 5.
			deck.addCard(new Card(5, i % 10 + 1, true, null));
		}
		deck.moveCards(deck, deck.getSize(), 3, false);

		//deal
		for (int i = 0; i < 40; i++) {
			CardPile destPile = piles.get(i);
			deck.moveCards(destPile, 1, 1, true);
		}
		
		// Storing 30 here means lives lost in an abandoned game do not carry into the next deal.
		lives = 30;
		SharedPreferences settings = layout.getContext().getSharedPreferences("SavedLife", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("lifePoints", lives);
		editor.apply();
		updateLivesText();
	}
	
	/**
	 * Static with an explicit board so the timer's UI-thread task can call it. Views refresh only
	 * if some cover was actually cleared.
	 */
	public static void hideAllCovers(MemorySol sol) {
		boolean changed = false;
		for (int i = 0; i < 40; i++) {
			CardPile stack = sol.piles.get(i);
			if (stack.getCoverCard() == null) continue;
			
			stack.setCoverCard(null);
			changed = true;
		}
		if (changed) sol.refreshViews(false);
	}
}

/*
 * Runs a guessing game on thirteen single-card piles holding one shuffled suit of values 1 to 13.
 * Two score views act as Higher and Lower buttons, and each press calls guess. guess finds the
 * next face-down pile, compares its card with the pile before it, and ends the game on a wrong
 * answer. A pile counts as done only while it is face up and unmarked.
 */
package com.teltafen.solsuite.game;

import com.mbridge.msdk.advanced.signal.c_2;
import android.view.View;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameState;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.Card;
import com.teltafen.solsuite.CardPile;
import com.teltafen.solsuite.LinkedPiles;
import com.teltafen.solsuite.ScoreView;
import com.teltafen.solsuite.SolitaireBoard;

import java.util.ArrayList;

public class HigherLower extends SolitaireBoard {

	public final static int[] helpIds = new int[] {
            R.string.help_objective, R.string.help_obj_higher_lower, R.string.help_rules,
            R.string.help_fnd_higher_lower };

    @Override
	public final void setupLayout() {
        GameActivity.settings.boardWidth = 468;
        GameActivity.settings.boardHeight = 414;
        state.textIds = helpIds;

        active = false;

        FoundationRules foundationRules = new FoundationRules();				// foundations
        addPile(198, 6, 4, 1, 0, foundationRules);
        // The twelve guess piles sit in two rows: n/6 puts piles 0-5 at y=108 and piles 6-11 at
        // y=210.
        for (int n=0; n<12; n++)
            addPile(c_2.f(n, 6, 77, 6), 6+(n/6+1)*102, 4, 1, 0, foundationRules);

        // additional fields and labels

        addScoreView(228+77, 240+123, R.layout.score_button);
        // Score view 0 becomes the Higher button and view 1 the Lower button, following the order
        // of these two calls.
        addScoreView(228-65, 240+123, R.layout.score_button);
        ((ScoreView)scoreViews.get(0)).setText("Higher");
        ((ScoreView)scoreViews.get(0)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	guess(HigherLower.this, true);
            }
        });
        ((ScoreView)scoreViews.get(1)).setText("Lower");
        ((ScoreView)scoreViews.get(1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	guess(HigherLower.this, false);
            }
        });
	}

    @Override
    public final void dealInitialCards() {
    	CardPile discard = new CardPile(layout.getContext());
        for (int val=1; val<=13; ++val)
            discard.addCard(new Card(5, val, true, null));
    	discard.moveCards(discard, discard.getSize(), 3, true);

		for (int n=0; n<13; ++n)
			discard.moveCards(piles.get(n), 1, 1, n != 0);
    }

	// --- ANSWER HANDLER

	public static void guess(HigherLower game, boolean isHigher) {			// check guess for next card
		ArrayList<CardPile> piles = game.piles;
        GameState gameState = GameActivity.gameState;
		// Presses are ignored once the game is finished or while it is in preview.
		if (!gameState.finished && !gameState.preview) {
	        int n = 1;
			// Finds the first pile after pile 0 whose top card is face down; if n reaches 13, no
			// such pile is left and the press does nothing.
			while (n < 13 && !piles.get(n).getTopCard().faceDown)
				++n;
			if (n < 13) {
				CardPile pile = piles.get(n);
				pile.moveCards(pile, 1, 1, false);

				// Values within one suit are distinct, so not-higher means lower. For example, if
				// the previous card is 5 and the new one is 9, isGood is true, and pressing Lower
				// ends the game.
				boolean isGood = pile.getTopCard().value > piles.get(n-1).getTopCard().value;
				if (isGood != isHigher) {						// check answer
					pile.setMarkNum(4);
					GameActivity.settings.setRewardNum(-1);
					GameActivity.gameState.markFinished();
				}

				// The refresh, save and win check run after every reveal, right or wrong, so a
				// wrong guess is saved together with its mark.
				game.clearMarks(1);
				game.refreshRules(1);
				game.saveState();
				game.checkWin();
			}
		}
	}

	// --- RULE CLASSES

	public class FoundationRules extends LinkedPiles {
        @Override
        public boolean matchesSizeLimit(CardPile pile) {
        	// The mark 4 set by a wrong guess keeps that pile from ever counting, and a pile whose
        	// top card is still face down doesn't count either.
        	return !pile.getTopCard().faceDown && pile.getMarkNum() == 0;
        }
    }
}

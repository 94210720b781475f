/*
 * Tracks the score of one solitaire game and stores it in SharedPreferences after every change, so
 * that init can restore it later. The stored values are the starting card count, the cards already
 * placed at the start, the cards placed now, the deal count and the undo count. startGame sets the
 * baseline from the card views, updateScore recounts from the same views, and addUndo counts
 * undos. getTotalScore turns these into move points minus deal and undo penalties, plus finish and
 * time bonuses when the game is solved. Until init supplies a context, nothing is persisted.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class GameScore {
	private static final String SAVED_GAME_SCORE = "GameScore";
	private static final String SAVED_START_CARDS = "StartCards";
	private static final String SAVED_START_PLACED = "StartPlaced";
	private static final String SAVED_PLACED_CARDS = "PlacedCards";
	private static final String SAVED_DEAL_COUNT = "DealCount";
	private static final String SAVED_UNDO_COUNT = "UndoCount";

	private Context m_context = null;
	private int m_winRateNum = 0;
	private int m_startCards = 52;
	private int m_startPlaced = 0;
	private int m_placedCards = 0;
	private int m_dealCount = 0;
	private int m_undoCount = 0;

	// bonus params
	private int TIME_RANGE[] = {0, 10, 60, 300, 900, 1800, 3600, 36000, 360000};
	/**
	 * Bonus reached at each boundary in TIME_RANGE (seconds); both arrays have the same length and
	 * getTimeBonus interpolates linearly between neighbouring entries.
	 */
	private int TIME_BONUS[] = {500, 450, 400, 300, 200, 125, 50, 5, 1};
	/**
	 * Indexed by m_winRateNum, the ordinal from GameFactory.getWinRate, so that ordinal must stay
	 * below this array's length of six.
	 */
	private int FINISH_BONUS[] = {100, 500, 400, 300, 200, 100};
	private float WR_BONUS_MULTI[] = {1, 2, 1.75f, 1.5f, 1.25f, 1};

	public void init(Context context, String gameName) {
		m_context  = context;
		// The win-rate ordinal picks the entry in FINISH_BONUS and WR_BONUS_MULTI.
		m_winRateNum = GameFactory.getWinRate(gameName).ordinal();

		SharedPreferences prefs = m_context.getSharedPreferences(SAVED_GAME_SCORE, Context.MODE_PRIVATE);
		m_startCards  = prefs.getInt(SAVED_START_CARDS, 52);
		m_startPlaced  = prefs.getInt(SAVED_START_PLACED, 0);
		m_placedCards  = prefs.getInt(SAVED_PLACED_CARDS, 0);
		m_dealCount  = prefs.getInt(SAVED_DEAL_COUNT, 0);
		m_undoCount  = prefs.getInt(SAVED_UNDO_COUNT, 0);
	}

	public void startGame(ArrayList<CardsView> viewList) {
		m_startCards = 0;
		m_startPlaced = 0;
		for (int loop = 0; loop < viewList.size(); loop++) {
			CardsView view = viewList.get(loop);
			m_startCards += view.getSize();
			// Cards already in views whose rules report auto-drop count as placed before any move,
			// so they earn no move points.
			if (view.getRules().getAutoDrop()) {	m_startPlaced += view.getSize(); }
		}

		// An empty layout falls back to 52 so the finish bonus and the dropped-card count still
		// have a baseline.
		if (m_startCards <= 0) {
			m_startCards = 52;
		}

		m_placedCards = m_startPlaced;
		m_dealCount = 0;
		m_undoCount = 0;
		save();
	}

	public void updateScore(ArrayList<CardsView> viewList) {
		m_placedCards = 0;
		m_dealCount = 0;
		int cardsTotal = 0;
		
		for (int loop = 0; loop < viewList.size(); loop++) {
			CardsView view = viewList.get(loop);
			cardsTotal += view.getSize();
			// Deals are recounted from the views on every call rather than added up here.
			m_dealCount += view.getDealCount();
			if (view.getRules().getAutoDrop()) {
				m_placedCards += view.getSize();
			}
		}
		
		// Cards missing from every view since the start also count as placed; for example, a start
		// of 52 with 40 cards left in the views adds 12.
		int cardDrop = m_startCards - cardsTotal;
		if (cardDrop > 0) {
			m_placedCards += cardDrop;
		}
		save();
	}

	public void addUndo() {
		m_undoCount += 1;
		save();
	}

	public int getTimeBonus(long solveMillis) {
		if (solveMillis < 0) return 0;
		float multi = WR_BONUS_MULTI[m_winRateNum];
		// Worked example: 30000 ms gives 30 s, which falls between 10 and 60, so range 50, delta
		// -50, slice 20, fraction -20 and bonus 450-20=430 before the multiplier. Integer division
		// truncates toward zero.
		int rateSecs = (int)(solveMillis / 1000);
		int bonusNum = 0;

		// logarithmic time range
		for (int loop = 0; loop < TIME_RANGE.length-1; loop++) {
			if (rateSecs <= TIME_RANGE[loop+1]) {
				int range = TIME_RANGE[loop+1] - TIME_RANGE[loop];
				int delta = TIME_BONUS[loop+1] - TIME_BONUS[loop];
				int slice = rateSecs - TIME_RANGE[loop];
				int fraction = (slice * delta) / range;
				bonusNum =  Math.round((TIME_BONUS[loop] + fraction) * multi);
				break;
			} else if (rateSecs >= TIME_RANGE[TIME_RANGE.length-1]) {
				bonusNum = Math.round(TIME_BONUS[TIME_RANGE.length-1] * multi);
				break;
			}
		}
		return bonusNum;
	}

	public int getFinishBonus() {
		// Rounds up to whole 52-card decks; for example, 104 cards gives 2 and adds 50 to the base
		// finish bonus.
		int singleWins = (m_startCards + 51) / 52;
		int bonus = FINISH_BONUS[m_winRateNum] + (singleWins-1) * 50;
		return Math.round(bonus * WR_BONUS_MULTI[m_winRateNum]);
	}

	private int getMoveScore() {
		return Math.max(m_placedCards - m_startPlaced, 0) * 5; // 5 points per move
	}

	private int getDealScore() {
		return -Math.min(50 * m_dealCount, 250); // 50 points penalty per deal to maximun 250
	}

	private int getUndoScore() {
		return -Math.min(3 * m_undoCount, 100); // 3 points penalty per undo to maximun 100
	}

	public int getTotalScore(boolean solved, long solveMillis) {
		// Deal and undo penalties apply whether or not the game is solved; the bonuses are added
		// only when it is solved.
		int totalScore =  getMoveScore() + getDealScore() + getUndoScore();
		if (solved) {
			totalScore += getFinishBonus() + getTimeBonus(solveMillis);
		}
		return totalScore;
	}

	private void save() {
		// Without a context from init, state is kept in memory only.
		if (m_context == null) {
			return;
		}
		SharedPreferences prefs = m_context.getSharedPreferences(SAVED_GAME_SCORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(SAVED_START_CARDS, m_startCards);
		editor.putInt(SAVED_START_PLACED, m_startPlaced);
		editor.putInt(SAVED_PLACED_CARDS, m_placedCards);
		editor.putInt(SAVED_DEAL_COUNT, m_dealCount);
		editor.putInt(SAVED_UNDO_COUNT, m_undoCount);
		editor.apply();
	}
}

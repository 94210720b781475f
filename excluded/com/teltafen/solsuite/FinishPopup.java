/*
 * Shows a centred win popup whose text and visible rows depend on the caller's unlock count, the
 * stored win and star totals, and the display options. init fills m_contentView and shows it, and
 * must run before any click arrives, because onClick and the removal dialog both use the activity
 * and view it stores. Clicking the remove control opens a confirmation dialog that can hide the
 * time rows and turn off the show-time option. Clicking the new-game control dismisses the popup.
 */
package com.teltafen.solsuite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

// This popup displays statistics after a game win

public class FinishPopup extends PopupWindow implements View.OnClickListener {

	private GameActivity m_gameActivity = null;
	private View m_contentView = null;
	private String m_gameName = null;

	public FinishPopup(Context context) {
		// Super construction
		super(context);

		// A focusable popup takes input focus while it is shown.
		setFocusable(true);
	}

	// Show a finish popup
	public void init(GameActivity gameActivity, GameActivity.GameBoard gameBoard, CardGame cardGame, int unlocked, boolean newTime, boolean newScore) {
		m_gameActivity = gameActivity;


		// Get the current game statistics
		m_gameName = GameActivity.state().getGameName();
		// Statistics are read back from storage here, so the win and star counts are whatever is
		// stored when init runs.
		GameStatistics gameStats = new GameStatistics(m_gameActivity);
		int currentWins = gameStats.getStats(m_gameName).getWins();
		int currentStars = gameStats.getStats(m_gameName).getStars();
		GameOptions options = GameActivity.options();

		// popup in the middle
		m_contentView = View.inflate(m_gameActivity, R.layout.finish, null);

		// Display data
		if (unlocked > 0) {
			// Display multiple unlocked games
			String winText = String.format(gameActivity.getResources().getString(R.string.unlocked_more_games), gameStats.getTotalStars(), unlocked);
			((TextView)m_contentView.findViewById(R.id.win_text)).setText(winText);
			// A positive unlock count takes priority over the star and plain-win messages.
			m_contentView.findViewById(R.id.unlocked).setVisibility(View.VISIBLE);
		} else if (currentWins == GameStatistics.WIN_STARS[currentStars - 1]) {
			// New star
			String winText = gameActivity.getResources().getString(R.string.earned_new_star);
			((TextView)m_contentView.findViewById(R.id.win_text)).setText(winText);
			// This branch runs when the win count exactly equals the threshold for the star level
			// now held, WIN_STARS[currentStars - 1]; with 2 stars it compares against
			// WIN_STARS[1].
			m_contentView.findViewById(R.id.stars).setVisibility(View.VISIBLE);
			// Grey out other stars
			if (currentStars < 3) {
				// Saturation 0 turns the image grey, and the 0.5 scale then halves the red, green,
				// blue and alpha values. With 1 star both star2 and star3 are dimmed; with 2 stars
				// only star3 is.
				ColorMatrix saturation = new ColorMatrix();
				saturation.setSaturation(0);
				ColorMatrix darken = new ColorMatrix();
				darken.setScale(0.5f, 0.5f, 0.5f, 0.5f);
				saturation.postConcat(darken);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturation);
				if (currentStars < 2) {
					((ImageView)(m_contentView.findViewById(R.id.star2))).setColorFilter(filter);
				}
				((ImageView)(m_contentView.findViewById(R.id.star3))).setColorFilter(filter);
			}
		} else {
			String winText = gameActivity.getResources().getString(R.string.game_won);
			((TextView)m_contentView.findViewById(R.id.win_text)).setText(winText);
			m_contentView.findViewById(R.id.game_won).setVisibility(View.VISIBLE);
		}
		long gameTime = cardGame.getGameTime();
		// The whole time and score section appears only when the game time is positive and the
		// show-time option is on.
		if (gameTime > 0 && options.getShowTime()) {
			m_contentView.findViewById(R.id.result).setVisibility(View.VISIBLE);
			m_contentView.findViewById(R.id.remove).setClickable(true);
			// The remove control routes through onClick to checkRemove.
			m_contentView.findViewById(R.id.remove).setOnClickListener(this);
			// Display game time
			m_contentView.findViewById(R.id.game_time).setVisibility(View.VISIBLE);
			String timeText = String.format(gameActivity.getResources().getString(R.string.game_time), GameStatistics.formatTime(gameTime, false));
			((TextView)m_contentView.findViewById(R.id.game_time)).setText(timeText);
			// The same drawable marks both a new best time and a new best score.
			Drawable newBest = gameActivity.getResources().getDrawable(R.drawable.new_best);
			// Display best time if available
			long fastest = gameStats.getStats(m_gameName).getFastest();
			// The best time is shown only when one is stored and the statistics option is on.
			if (fastest > 0 && options.getShowStats()) {
				m_contentView.findViewById(R.id.new_time).setVisibility(View.VISIBLE);
				if (newTime) {
					((ImageView)m_contentView.findViewById(R.id.new_time)).setImageDrawable(newBest);
				}
				m_contentView.findViewById(R.id.fastest).setVisibility(View.VISIBLE);
				String timeText2 = String.format(gameActivity.getResources().getString(R.string.best_time),
						GameStatistics.formatTime(fastest, false));
				((TextView)m_contentView.findViewById(R.id.fastest)).setText(timeText2);
			}
			// Bonus and score rows appear only under the beta-scores option, and only inside the
			// time section.
			if (options.getBetaScores()) {
				m_contentView.findViewById(R.id.time_bonus).setVisibility(View.VISIBLE);
				String timeBonusText = "   +" + cardGame.getTimeBonus() + " time bonus";
				((TextView)m_contentView.findViewById(R.id.time_bonus)).setText(timeBonusText);
				m_contentView.findViewById(R.id.finish_bonus).setVisibility(View.VISIBLE);
				String finishBonusText = "   +" + cardGame.getFinishBonus() + " difficulty bonus";
				((TextView)m_contentView.findViewById(R.id.finish_bonus)).setText(finishBonusText);
				int gameScore = cardGame.getBasicScore(true);
				int bestScore = gameStats.getStats(m_gameName).getBestScore();
				m_contentView.findViewById(R.id.game_score).setVisibility(View.VISIBLE);
				((TextView)m_contentView.findViewById(R.id.game_score)).setText("Score:  " + gameScore);
				m_contentView.findViewById(R.id.new_score).setVisibility(View.VISIBLE);
				if (newScore) {
					((ImageView)m_contentView.findViewById(R.id.new_score)).setImageDrawable(newBest);
				}
				m_contentView.findViewById(R.id.best_score).setVisibility(View.VISIBLE);
				((TextView)m_contentView.findViewById(R.id.best_score)).setText("Best:  " + (bestScore > 0 ? bestScore : "---"));
			}
		}
		// The new-game control gets its listener on every path, so the popup can always be closed.
		m_contentView.findViewById(R.id.new_game).setOnClickListener(this);

		// Show the popup
		setContentView(m_contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		// The popup is centred in the window that holds gameBoard.
		showAtLocation(gameBoard, Gravity.CENTER, 0, 0);
	}

	/**
	 * The dialog cannot be cancelled by touching outside or pressing back, so one of its two
	 * buttons must be chosen.
	 */
	private void checkRemove() {
		View confirmContentView = View.inflate(m_gameActivity, R.layout.remove_confirm, null);
		Resources res = m_gameActivity.getResources();
		String messageText = res.getString(R.string.remove_result_text);
		((TextView)confirmContentView.findViewById(R.id.message)).setText(messageText);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_gameActivity);
		builder.setView(confirmContentView);
		builder.setCancelable(false)
			.setPositiveButton(res.getString(R.string.remove_result_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// These views were inflated and stored by init, so the popup updates in place
					// without being rebuilt.
					m_contentView.findViewById(R.id.result).setVisibility(View.GONE);
					m_contentView.findViewById(R.id.game_time).setVisibility(View.GONE);
					m_contentView.findViewById(R.id.fastest).setVisibility(View.GONE);
					GameActivity.options().setShowTime(false);
				}
			})
			.setNegativeButton(res.getString(R.string.remove_result_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancelling closes only the dialog and leaves the popup and the option
					// unchanged.
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Handle clicks
	@Override
	public void onClick(View view) {
		// Any exception thrown while handling a click dismisses the popup.
		try {
			int id = view.getId();
			if (id == R.id.remove) {
				checkRemove();
			} else if (id == R.id.new_game) {
				dismiss();
			}
		} catch (Exception ex) {
			dismiss();
		}
	}

}

/*
 * Shows a popup with the current game's play statistics and handles the resume and reset buttons.
 * init reads the counters through GameStatistics, fills the inflated stats layout, and shows the
 * popup centred on the game board. The reset button opens a confirmation dialog whose OK button
 * stays disabled until one of several fixed words is typed. On OK the typed word decides the
 * action: reset this game's or all stats, a follow-up wipe confirmation, advert or purchase test
 * modes, or beta score options. m_gameActivity and m_gameName are set in init, so init must run
 * before any button can be used.
 */
package com.teltafen.solsuite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltafen.gms.Adverts;

public class StatsPopup extends PopupWindow implements View.OnClickListener
{
	
	/**
	 * Fixed words accepted in the reset confirmation box. They are compared ignoring case, and
	 * each one selects a different action in the OK handler.
	 */
	private static final String ADTEST_STRING = "ADTEST";
	private static final String BUYREP_STRING = "BUYREP";
	private static final String RESETALL_STRING = "RESETALL";
	private static final String RESET_STRING = "RESET";
	private static final String WIPECLEAN_STRING = "W1PECLE4N";
	private static final String BETASCORES_STRING = "BETASCORES";
	private static final String BETAOFF_STRING = "BETAOFF";

	private GameActivity		m_gameActivity = null;
	private View				m_contentView = null;
	private String				m_gameName = null;
	/**
	 * Kept so the text watcher can reach the dialog's OK button. It is assigned at create(),
	 * before any typing can happen.
	 */
	private AlertDialog			m_resetConfirm = null;

	public StatsPopup(Context context)
	{
		super(context);
		setFocusable(true);
	}

	public void init(GameActivity parent, GameActivity.GameBoard gameBoard)
	{
		m_gameActivity = parent;
		m_gameName = GameActivity.state().getGameName();

		GameStatistics			stats = new GameStatistics(m_gameActivity);
		GameStatistics.Stats	gameStats = stats.getStats(m_gameName);
		// A start time of 0 or less means no period is recorded, and the "no period" text is used
		// instead.
		long				started = gameStats.getStartsBegan();
		int					starts = gameStats.getStarts();
		int					finishes = gameStats.getFinishes();
		long				fastest = gameStats.getFastest();

		m_contentView = View.inflate(m_gameActivity, R.layout.stats, null);

		String text;
		if (started > 0)
			text = String.format(m_gameActivity.getResources().getString(R.string.stats_period), getAge(started));
		else
			text = m_gameActivity.getResources().getString(R.string.stats_no_period);
		((TextView) m_contentView.findViewById(R.id.when_began)).setText(text);

		text = String.format(parent.getResources().getString(R.string.stats_games_played), starts);
		((TextView) m_contentView.findViewById(R.id.stats_played)).setText(text);
		text = String.format(parent.getResources().getString(R.string.stats_game_wins), finishes);
		((TextView) m_contentView.findViewById(R.id.stats_wins)).setText(text);
		text = getWinRate(starts, finishes);
		((TextView) m_contentView.findViewById(R.id.stats_percent)).setText(text);
		text = GameStatistics.formatTime(fastest, false);
		((TextView) m_contentView.findViewById(R.id.stats_fastest)).setText(text);

		View btn = m_contentView.findViewById(R.id.resume_game);
		btn.setOnClickListener(this);
		btn = m_contentView.findViewById(R.id.reset_stats);
		btn.setOnClickListener(this);

		setContentView(m_contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		showAtLocation(gameBoard, Gravity.CENTER, 0, 0);
	}

	/**
	 * Turns the elapsed milliseconds into whole minutes and reports in the largest unit that
	 * reaches 2. For example, 47 hours gives days 1 and hrs 47, so the hours string is used with
	 * 47; under one minute it falls back to the few-seconds text.
	 */
	private String getAge(long started)
	{
		long	now = System.currentTimeMillis();
		long	age = now - started;

		age /= 60000;

		long hrs = age / 60;
		long days = hrs / 24;

		if (days >= 2)
			return String.format(m_gameActivity.getResources().getString(R.string.period_in_days), days);
		if (hrs >= 2)
			return String.format(m_gameActivity.getResources().getString(R.string.period_in_hours), hrs);
		if (age >= 2)
			return String.format(m_gameActivity.getResources().getString(R.string.period_in_minutes), age);
		if (age >= 1)
			return m_gameActivity.getResources().getString(R.string.period_one_minute);
		return m_gameActivity.getResources().getString(R.string.period_few_seconds);
	}

	/**
	 * Gives fewer decimals as the percentage grows. 1 win in 200 is 0.5, shown as "0.50%"; 1 in 30
	 * is 3.33, shown as "3.3%"; 0 starts gives "0%" without dividing.
	 */
	private String getWinRate(int starts, int finishes)
	{
		float	defn;				// round to 2dp for very low percentages

		float rate = 0;
		if (starts > 0)
			rate = ((float) finishes * 100.0f) / (float) starts;

		if (rate > 0.0f && rate < 1.0f)
			defn = 2.0f;
		else if (rate > 0.0f && rate < 10.0f)
			defn = 1.0f;
		else
			defn = 0.0f;
		return String.format("%." + (int) defn + "f", rate) + "%";
	}

	private void showResetConfirm()
	{
		final View view = View.inflate(m_gameActivity, R.layout.reset_stats_confirm, null);
		String gameName = GameFactory.getDisplayName(m_gameName);
		String text = String.format(m_gameActivity.getResources().getString(R.string.reset_desc_text), gameName);

		TextView instruction = view.findViewById(R.id.message);
		instruction.setText(text);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_gameActivity);
		alertDialog.setView(view);

		final EditText confirm = view.findViewById(R.id.confirm_text);
		confirm.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
		// Re-checks the whole text after every edit, so the button is enabled only while the box
		// matches one accepted word exactly, ignoring case.
		confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s)
			{
				// The button is looked up each time, because it does not exist until the dialog
				// has been shown.
				Button btnOk = m_resetConfirm.getButton(AlertDialog.BUTTON_POSITIVE);
				if (btnOk != null)
				{
					String typed = s.toString();
					boolean okReset = typed.equalsIgnoreCase(RESET_STRING);
					boolean okResetAll = typed.equalsIgnoreCase(RESETALL_STRING);
					boolean okWipe = typed.equalsIgnoreCase(WIPECLEAN_STRING);
					boolean okAdTest = typed.equalsIgnoreCase(ADTEST_STRING);
					boolean okBuyRep = typed.equalsIgnoreCase(BUYREP_STRING);
					boolean okBetaSc = typed.equalsIgnoreCase(BETASCORES_STRING);
					boolean okBetaOff = typed.equalsIgnoreCase(BETAOFF_STRING);
					btnOk.setEnabled(okReset || okResetAll || okWipe || okAdTest || okBuyRep || okBetaSc || okBetaOff);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		alertDialog.setCancelable(false)
				   .setPositiveButton(m_gameActivity.getResources().getString(R.string.reset_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							String typed = confirm.getText().toString();
							boolean okReset = typed.equalsIgnoreCase(RESET_STRING);
							boolean okResetAll = typed.equalsIgnoreCase(RESETALL_STRING);
							boolean okWipe = typed.equalsIgnoreCase(WIPECLEAN_STRING);
							boolean okAdTest = typed.equalsIgnoreCase(ADTEST_STRING);
							boolean okBuyRep = typed.equalsIgnoreCase(BUYREP_STRING);
							boolean okBetaSc = typed.equalsIgnoreCase(BETASCORES_STRING);
							boolean okBetaOff = typed.equalsIgnoreCase(BETAOFF_STRING);

							// These flags are checked one after another, not as a chain of
							// alternatives, so each matching action runs. The typed text can match
							// only one word, though.
							if (okReset || okResetAll)
							{
								m_gameActivity.resetStats(okResetAll);
								dismiss();
							}
							if (okWipe)
							{
								// The stats popup is closed first, and a second dialog must then
								// be confirmed before anything is wiped.
								dismiss();
								showWipeConfirm();
							}
							if (okAdTest)
							{
								dismiss();
								GameOptions.testingAdverts(m_gameActivity);
								Adverts.testingAdverts(m_gameActivity);
							}
							if (okBuyRep)
							{
								dismiss();
								GameOptions.testingPurchases(m_gameActivity);
							}
							// Turning beta scores off also turns live time and score listing off.
							// Turning them on sets only the beta flag.
							if (okBetaSc || okBetaOff)
							{
								GameOptions options = GameActivity.options();
								if (okBetaSc)
								{
									options.setBetaScores(true);
								}
								else
								{
									options.setBetaScores(false);
									options.setLiveTime(false);
									options.setListScores(false);
								}
							}
						}
					}).setNegativeButton(m_gameActivity.getResources().getString(R.string.reset_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});

		m_resetConfirm = alertDialog.create();
		m_resetConfirm.show();

		// The button only exists once show() has run, so it is disabled here rather than on the
		// builder. This leaves OK unusable until the watcher sees a valid word.
		Button btnOk = m_resetConfirm.getButton(AlertDialog.BUTTON_POSITIVE);
		if (btnOk != null)
			btnOk.setEnabled(false);
	}

	private void showWipeConfirm()
	{
		// The title is built as HTML and passed through Html.fromHtml so the colour is applied to
		// the title text.
		String title = "<font color='#330099'>"
				+ m_gameActivity.getResources().getString(R.string.wipeclean_title) + "</font>";
		String message = m_gameActivity.getResources().getString(R.string.wipeclean_desc_text);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_gameActivity, R.style.DialogTheme);
		alertDialog.setTitle(Html.fromHtml(title));
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton(m_gameActivity.getResources().getString(R.string.wipeclean_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				m_gameActivity.wipeClean();
			}
		});
		alertDialog.setNegativeButton(m_gameActivity.getResources().getString(R.string.wipeclean_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		alertDialog.create().show();
	}

	@Override
	public void onClick(View v)
	{
		// Any exception from either button closes the popup instead of passing up to the caller.
		try
		{
			switch (v.getId())
			{
				case R.id.resume_game:
					dismiss();
					break;
				case R.id.reset_stats:
					showResetConfirm();
					break;
			}
		}
		catch (Exception e)
		{
			dismiss();		// oops!!!
		}
	}
}

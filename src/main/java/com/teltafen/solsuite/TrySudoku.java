/*
 * Offers at most one prompt per 20-hour window inviting the user to install a Sudoku app. Whether
 * to ask again is stored in private preferences. check is the only entry point: it exits if a
 * final answer is stored or the last prompt was too recent, records the time, and builds the
 * dialog. The three dialog buttons return to onClick, which stores the answer and may open the
 * store page.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

public class TrySudoku implements DialogInterface.OnClickListener
{

	private static final String	PREF_STATE = "state";       // -1=declined, 0=not decided, 1=sent to store
	private static final String	PREF_ASKED = "asked";
	private static final String	PREF_SECTION = "TrySudoku";
	/**
	 * 20 × 60 × 60000 ms = 72,000,000 ms, or 20 hours.
	 */
	private static final long	ASK_DELAY = 20 * 60 * 60000;    // 20 hrs

	private Activity			m_act;

	public static void check(Activity act, int games)
	{
		SharedPreferences prefs = act.getSharedPreferences(PREF_SECTION, Context.MODE_PRIVATE);
		int state = prefs.getInt(PREF_STATE, 0);
		if (state != 0)
			return;

		// A missing time reads as 0, so the very first check always asks.
		long then = prefs.getLong(PREF_ASKED, 0);
		long now = System.currentTimeMillis();
		if (now < then + ASK_DELAY)
			return;

		// The ask time is saved before the dialog appears, so "later", or leaving without a
		// choice, still waits the full delay.
		SharedPreferences.Editor pedit = prefs.edit();
		pedit.putLong(PREF_ASKED, System.currentTimeMillis());
		pedit.apply();

		// The instance is used only as the dialog's click listener and stays reachable through the
		// dialog.
		new TrySudoku(act, games);		// show message dialog
	}

	private TrySudoku(Activity act, int games)
	{
		m_act = act;

		String invite = m_act.getResources().getString(R.string.sudoku_invite);
		String now = m_act.getResources().getString(R.string.install_now);
		String later = m_act.getResources().getString(R.string.install_later);
		String cancel = m_act.getResources().getString(R.string.install_cancel);
		new AlertDialog.Builder(m_act, R.style.DialogTheme)
				.setIcon(R.drawable.more_games)
				.setTitle(Html.fromHtml("<font color='#330099'>Sudoku Games and Solver</font>"))
				.setMessage(invite)
				.setPositiveButton(now, this)
				.setNeutralButton(later, this)
				.setNegativeButton(cancel, this)
				.create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences prefs = m_act.getSharedPreferences(PREF_SECTION, Context.MODE_PRIVATE);
		SharedPreferences.Editor pedit = prefs.edit();
		switch (which)
		{
			case DialogInterface.BUTTON_NEGATIVE:    // no
				pedit.putInt(PREF_STATE, -1);
				break;
			case DialogInterface.BUTTON_POSITIVE:    // yes
				try
				{
					safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(m_act,
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.teltafen.sudoku")));
				}
				catch (Exception e)
				{
					Toast.makeText(m_act, "No Play Store installed on device", Toast.LENGTH_SHORT).show();
				}
				// The state is set to "sent" even when starting the activity failed and the toast
				// was shown, so the prompt is not offered again.
				pedit.putInt(PREF_STATE, 1);
				break;
			// No answer is stored, so check asks again once ASK_DELAY has passed since this
			// prompt.
			case DialogInterface.BUTTON_NEUTRAL:    // not yet
				break;
		}
		pedit.apply();
		dialog.dismiss();
	}

	/**
	 * Logs a debug line and starts the activity, returning without doing anything when the intent
	 * is null.
	 */
	public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
			return;
		activity.startActivity(intent);
	}
}

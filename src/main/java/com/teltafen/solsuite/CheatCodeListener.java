/*
 * Runs the action behind a code typed into a reset-stats dialog when its OK button is clicked. The
 * input text is compared without regard to case against a fixed set of codes. Each code has its
 * own independent block, and the codes are distinct strings, so one click runs at most one block.
 * The blocks reset saved game statistics, open a confirmation dialog, open the Mobile Ads
 * inspector, move logged entries into a pending list, or switch two score settings.
 */
package com.teltafen.solsuite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.EditText;

import app.ads.AdManager;
import app.ads.NotificationPromptListener;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collection;

public final class CheatCodeListener implements DialogInterface.OnClickListener {
	public final ResetStatsDialog dialogHolder;
	public final EditText input;

	public CheatCodeListener(ResetStatsDialog d, EditText e) {
		dialogHolder = d;
		input = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String s = input.getText().toString();
		// ResetCodeWatcher enables the OK button only for these same strings, so input that
		// reaches here is normally one of them.
		final boolean windupCode = s.equalsIgnoreCase("RESET") || s.equalsIgnoreCase("RESETALL"), wipeCode = s.equalsIgnoreCase("W1PECLE4N"), testCode = s.equalsIgnoreCase("ADMOBTEST"), testCode2 = s.equalsIgnoreCase("MAXTEST"), repCode = s.equalsIgnoreCase("BUYREP"), betaCode = s.equalsIgnoreCase("BETASCORES"), betaCode2 = s.equalsIgnoreCase("BETAOFF");
		final ResetStatsDialog d = dialogHolder;

		if (windupCode) {
			final GameActivity a = d.activity;

			StatsManager mgr = new StatsManager(a);
			// RESETALL clears every stored game whose "began" value is positive. RESET clears only
			// the game currently in GameActivity.gameState.
			if (s.equalsIgnoreCase("RESETALL")) {
				for (GameStats stats : (Collection<GameStats>) StatisticsDatabase.loadAllGames(mgr.database).values()) {
					if (stats.getLong("began") <= 0L) {
						continue;
					}

					String name = stats.gameName;
					// Each game is reloaded by name, then its start counts, finishes and fastest
					// time are zeroed and saved.
					GameStats further = StatisticsDatabase.loadGame(mgr.database, name);
					further.setStartCounts(0, 0L);
					further.putNumber(0, "finishes");
					further.putNumber(0L, "fastest");
					StatisticsDatabase.saveGame(mgr.database, further);
				}
			} else {
				String game = GameActivity.gameState.gameName;
				GameStats st = StatisticsDatabase.loadGame(mgr.database, game);
				st.setStartCounts(0, 0L);
				st.putNumber(0, "finishes");
				st.putNumber(0L, "fastest");
				StatisticsDatabase.saveGame(mgr.database, st);
			}

			// After the reset, the stats popup is shown again and a snapshot is published so the
			// zeroed figures appear.
			a.showStatsPopup();
			StatsManager.publishSnapshot(a.getApplicationContext());
			d.dismiss();
		}

		if (wipeCode) {
			d.dismiss();

			// The title is wrapped in a font tag, which Html.fromHtml turns into coloured text for
			// the dialog.
			final String title = "<font color='#330099'>" + d.activity.getResources().getString(R.string.wipeclean_title) + "</font>", message = d.activity.getResources().getString(R.string.wipeclean_desc_text);

			AlertDialog.Builder abuilder = new AlertDialog.Builder(d.activity, R.style.DialogTheme);
			abuilder.setTitle(Html.fromHtml(title));
			abuilder.setMessage(message);
			abuilder.setPositiveButton(d.activity.getResources().getString(R.string.wipeclean_yes), new NotificationPromptListener(d, 3));
			abuilder.setNegativeButton(d.activity.getResources().getString(R.string.wipeclean_no), new CancelClickListener(2));

			AlertDialog a = abuilder.create();
			a.show();
		}

		if (testCode) {
			d.dismiss();

			int[] x = GameOptions.tableColors;
			String[] ids = AdManager.interstitialIdsPrimary;
			// Opens the Mobile Ads inspector for this activity, then leaves adsDebugFlag set to
			// true.
			MobileAds.openAdInspector(d.activity, new inspector.AdInspectorCallback(26));

			if (AdManager.adsDebugFlag) {
				int[] dayWindows = AdAnalytics.dayWindows;
			}
			AdManager.adsDebugFlag = true;
		}

		if (testCode2) {
			d.dismiss();

			int[] x = GameOptions.tableColors;
			String[] ids = AdManager.interstitialIdsPrimary;
		}

		if (repCode) {
			d.dismiss();

			//move the logged entries over to the pending list
			if (GameOptions.messageLog != null) {
				// The log entries are cast to String. The pending list is created only when there
				// is a first entry to add.
				for (Object o : GameOptions.messageLog) {
					final String m = (String) o;
					if (GameOptions.pendingList == null) {
						GameOptions.pendingList = new ArrayList<String>();
					}
					GameOptions.pendingList.add(m);
				}

				// The log is cleared after copying, so a second use of the code does not add the
				// same entries again.
				GameOptions.messageLog = null;
			}
		}

		if (betaCode || betaCode2) {
			GameOptions p = GameActivity.settings;
			// BETASCORES turns both liveTime and listScores on and saves once. BETAOFF saves
			// before and after clearing each flag.
			if (betaCode) {
				p.liveTime = true;
				p.listScores = true;
				p.savePreferences(false);
			} else {
				p.savePreferences(false);
				p.liveTime = false;
				p.savePreferences(false);
				p.listScores = false;
				p.savePreferences(false);
			}
		}
	}
}

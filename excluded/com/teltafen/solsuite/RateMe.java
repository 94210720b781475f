/*
 * Decides whether to ask the player for a store rating and then shows either the Google Play
 * in-app review flow or a dialog that opens a store page. prep runs the checks and arms static
 * state: a ReviewManager whose ReviewInfo arrives asynchronously, or a store URL. show uses
 * whichever is armed, clears it and reports whether anything was shown. A stored preference
 * records the answer, and once that value is nonzero prep no longer arms anything.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.teltafen.iap.AbstractProductVariant;
import com.teltafen.iap.ProductVariant;

import java.util.Locale;

//----------------------------------------------------------------------------//

public class RateMe
{
	// shared preferences
	private static final String PREF_SECTION = "RateMe";
	/**
	 * A value of 0 means never asked, 1 means asked or accepted, and -1 means declined.
	 */
	private static final String PREF_STATE = "state";

	private static final int RATE_GAME_STARS = 1;
	private static final int RATE_ALL_STARS = 3; // all of the stars

	// non Google rating
	private static final String AMAZON_STORE_URL = "amzn://apps/android?p=com.teltafen.solsuite";
	private static String storeUrl;

	// Google rating
	private static ReviewManager manager;
	private static ReviewInfo reviewInfo;

	private static Activity dialogAct;


	public static void prep(Activity act, int moves)
	{
		// Fewer than one move, zero included, skips the prompt.
		if (moves < RATE_GAME_STARS)
			return;

		try
		{
			// Only Google Play installs or the other store variant go on; a check that throws
			// counts as neither.
			if (!ProductVariant.isInstallerGooglePlay(act)
					&& ProductVariant.getCurrent(act) != AbstractProductVariant.Variant.Amazon)
				return; // prep only for appropriate stores
		}
		catch (Exception e)
		{
			return;
		}

		String lang = null;
		try {lang = Locale.getDefault().getLanguage();} catch (Exception e) {}
		if (lang == null || !lang.equals("en"))
			return; // English only

		try
		{
			// Requires exactly three total stars and a never-asked state; any error in these
			// checks leaves nothing armed.
			if (new GameStatistics(act).getTotalStars() != RATE_ALL_STARS)
				return; // only once all of the stars are won

			int state = act.getSharedPreferences(PREF_SECTION, Context.MODE_PRIVATE).getInt(PREF_STATE, 0);
			if (state != 0)
				return; // already rated, or rate declined

			// Google Play is chosen first when both could apply.
			if (ProductVariant.isInstallerGooglePlay(act))
				prepGoogle(act); // Google Play
			else if (ProductVariant.getCurrent(act) == AbstractProductVariant.Variant.Amazon)
				storeUrl = AMAZON_STORE_URL; // Amazon
		}
		catch (Exception e)
		{
		}
	}

	private static void prepGoogle(final Activity act)
	{
		(manager = ReviewManagerFactory.create(act)).requestReviewFlow().addOnCompleteListener(
			new OnCompleteListener<ReviewInfo>()
			{
				@Override
				public void onComplete(Task<ReviewInfo> task)
				{
					if (task.isSuccessful())
						reviewInfo = task.getResult();
				}
			});
	}

	//----------------------------------------------------------------------------//

	public static boolean show(Activity act)
	{
		// Google's flow needs both the manager and a pending review info.
		if (manager != null && reviewInfo != null)
			return showGoogle(act);
		else if (storeUrl != null)
			return showDialog(act);
		else
			return false;
	}

	//----------------------------------------------------------------------------//

	private static boolean showGoogle(Activity act)
	{
		try
		{
			// assume yes; if fails, then it is end of story
			SharedPreferences.Editor editor = act.getSharedPreferences(PREF_SECTION, Context.MODE_PRIVATE).edit();
			// The state is saved as asked before the launch, so even a failed launch is not
			// retried.
			editor.putInt(PREF_STATE, 1);
			editor.apply();

			ReviewInfo info = reviewInfo;
			// Clearing the info makes it single-use; another prep is needed before it can show
			// again.
			reviewInfo = null;
			manager.launchReviewFlow(act, info).addOnCompleteListener(new OnCompleteListener<Void>() {@Override public void onComplete(Task<Void> task) {}});
			return true; // no way of knowing if it worked
		}
		catch (Exception e)
		{
			return false; // failure
		}
	}

	//----------------------------------------------------------------------------//

	private static boolean showDialog(final Activity act)
	{
		try
		{
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dlg, int btn)
				{
					SharedPreferences.Editor editor = act.getSharedPreferences(PREF_SECTION, Context.MODE_PRIVATE).edit();

					switch (btn)
					{
						case DialogInterface.BUTTON_NEGATIVE:
							editor.putInt(PREF_STATE, -1); // rejected
							break;

						case DialogInterface.BUTTON_POSITIVE:
							try
							{
								// go to store page
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
								// Opens the store page in a new task.
								intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								act.startActivity(intent);
							}
							catch (Exception e)
							{
								// not much we can do from here
							}

							editor.putInt(PREF_STATE, 1); // asked; don't re-ask
							break;
					}

					editor.apply();
					// Either button clears the armed URL, so the dialog appears at most once per
					// prep.
					storeUrl = null;
					dlg.dismiss();
				}
			};

			String appName = getApplicationName(act);
			// The app name fills the format placeholders of the title and the text; only the title
			// is parsed as HTML.
			String heading = String.format(act.getResources().getString(R.string.rateme_title), appName);
			String text = String.format(act.getResources().getString(R.string.rateme_text), appName);
			String acceptText = act.getResources().getString(R.string.rateme_accept);
			String rejectText = act.getResources().getString(R.string.rateme_reject);

			new AlertDialog.Builder(act, R.style.DialogTheme)
				.setTitle(Html.fromHtml(heading))
				.setMessage(text)
				.setPositiveButton(acceptText, listener)
				.setNegativeButton(rejectText, listener)
				.create().show();

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private static String getApplicationName(Activity act)
	{
		try
		{
			PackageManager pm = act.getPackageManager();
			return (String)pm.getApplicationLabel(pm.getApplicationInfo(act.getPackageName(), 0));
		}
		catch (Exception e)
		{
			// Fallback name used when the label cannot be read.
			return "this game";
		}
	}
}

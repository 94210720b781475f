/*
 * Implements CloudUtils on Google Play Games services. onStart must run first: it stores the
 * activity in m_currAct, initialises the SDK once and asynchronously sets m_signedIn, then calls
 * the listener's onSignIn. Every leaderboard, achievement and snapshot method returns at once
 * while m_signedIn is false. Score and achievement uploads run on new threads, and snapshot work
 * runs in Task callbacks; all of them use the activity saved by the latest onStart. Sync start and
 * save outcomes reach the listener as localised strings through onSyncReport, and loaded save data
 * arrives through onAppDataLoaded.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.teltafen.solsuite.R;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

/** Main api intended to interact with Google Play services */
public class GoogleCloudUtils implements CloudUtils {
	/**
	 * Request code used when starting both leaderboard screens.
	 */
	private final static int RC_UNUSED = 9900;

	/**
	 * Activity from the latest onStart; the clients below are built from it, so it stays null
	 * until onStart has run.
	 */
	private Activity m_currAct = null;
	private CloudListener m_listener = null;
	/**
	 * Set before the sign-in check completes, so SDK setup and the check happen once per object
	 * even if the check fails or the user is signed out.
	 */
	private boolean m_started = false;
	/**
	 * Written by the isAuthenticated completion callback and read by every action method as its
	 * gate.
	 */
	private boolean m_signedIn = false;

	public GoogleCloudUtils() {
	}

	@Override
	public boolean haveCloud(Activity context) {
		boolean ret = false;
		try {
			int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
			// SERVICE_VERSION_UPDATE_REQUIRED also counts as available, so installed but outdated
			// Play services still enable the cloud path; any exception from the check leaves ret
			// false.
			ret = (result == ConnectionResult.SUCCESS || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
		} catch (Exception e) {
		}
		return ret;
	}

	@Override
	public void setListener(CloudListener listener) {
		m_listener = listener;
	}

	/** Called during the activity's onStart; initialises the SDK and checks sign-in only the first time. */
	@Override
	public void onStart(final Activity context, boolean interactive) {
		try {
			// Stored on every call, not only the first, so later work uses the most recent
			// activity.
			m_currAct = context;
			if (!m_started && haveCloud(context)) {
				m_started = true;
				PlayGamesSdk.initialize(context);

				Task<AuthenticationResult> task = PlayGames.getGamesSignInClient(context).isAuthenticated();
				task.addOnCompleteListener(taskComplete -> {
					// A failed task and an unauthenticated result both leave the user signed out;
					// no sign-in prompt is started here.
					m_signedIn = taskComplete.isSuccessful() && taskComplete.getResult().isAuthenticated();
					if (m_signedIn) {
						if (m_listener != null) {
							// Listener exceptions are caught so they cannot escape the Task
							// callback.
							try { m_listener.onSignIn(); } catch (Exception e) { Log.w("CloudUtils", "onSignIn exception: "+e); }
						}
					}
				});
			}
		} catch (Exception e) {
			Log.w("GoogleCloudUtils", "onStart exception: "+e);
		}
	}

	@Override
	public boolean isSignedIn() {
		return m_signedIn;
	}

	@Override
	public void showLeaderboards(Activity act) {
		if (!isSignedIn()) return;

		try {
			// Only the success path is handled: the screen opens once the Task delivers its
			// intent.
			PlayGames.getLeaderboardsClient(act).getAllLeaderboardsIntent().
				addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						try {
							startActivityForResultSafely(act, intent, RC_UNUSED);
						}
						catch(Exception e) {
							Log.w("CloudUtils", "showLeaderboards exception: "+e);
						}
					}
				});
		}
		catch(Exception e) {
			Log.w("CloudUtils", "showLeaderboards exception: "+e);
		}
	}

	@Override
	public void showLeaderboard(Activity act, String id) {
		if (!isSignedIn()) return;

		try {
			// Same flow as showLeaderboards, but for the single leaderboard with the given id.
			PlayGames.getLeaderboardsClient(act).getLeaderboardIntent(id).
				addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						try {
							startActivityForResultSafely(act, intent, RC_UNUSED);
						}
						catch(Exception e) {
							Log.w("CloudUtils", "showLeaderboards exception: "+e);
						}
					}
				});
		}
		catch(Exception e) {
			Log.w("CloudUtils", "showLeaderboards exception: "+e);
		}
	}

	/** Starts the activity for a result, ignoring a null intent. */
	private static void startActivityForResultSafely(Activity act, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		// A null intent is ignored instead of being passed to startActivityForResult.
		if (intent == null) return;
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void updateLeaderboards(final Map<String, Long> scores) {
		if (!isSignedIn()) return;

		(new Thread(new Runnable() {
			public void run() {
				try {
					LeaderboardsClient ldb_manager = PlayGames.getLeaderboardsClient(m_currAct);

					for (String id : scores.keySet()) {
						// Each entry is submitted separately; a null value throws when it is
						// unboxed, and the catch below ends the loop, so ids not yet reached are
						// not submitted.
						ldb_manager.submitScore(id, scores.get(id));
					}
				}
				catch(Exception e) {
					Log.w("CloudUtils", "updateLeaderboards exception: "+e);
				}
			}})).start();
	}

	@Override
	public void updateAchievements(final List<String> dlsToShow, final List<String> completedIDs) {
		if (!isSignedIn()) return;

		(new Thread(new Runnable() {
			public void run() {
				try {
					AchievementsClient ach_manager = PlayGames.getAchievementsClient(m_currAct);

					// Reveals happen before unlocks; a null list throws, is logged, and ends the
					// whole update.
					for (String id : dlsToShow) {
						ach_manager.reveal(id);
					}

					for (String id : completedIDs) {
						ach_manager.unlock(id);
					}
				}
				catch(Exception e) {
					Log.w("CloudUtils", "updateAchievements exception: "+e);
				}
			}})).start();
	}

	@Override
	public void updateAppDataState(final String snapID, final Bitmap snapshot, final int totalWins, final byte[] data) {
		if (!isSignedIn()) return;
		// The start report is sent before the snapshot is opened, so the listener sees progress
		// even if the open fails.
		if (m_listener != null && m_currAct != null) {
			m_listener.onSyncReport(true, m_currAct.getResources().getString(R.string.sync_started_sync));
		}

		try {
			final SnapshotsClient snap_manager = PlayGames.getSnapshotsClient(m_currAct);
			// The true argument creates the snapshot when snapID does not exist yet.
			snap_manager.open(snapID, true, 4).
				addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (m_listener != null && m_currAct != null) {
							// Open failure is reported as a failed save.
							m_listener.onSyncReport(false, m_currAct.getResources().getString(R.string.sync_failed_save));
						}
						Log.w("CloudUtils", "Could not open Snapshot for update.");
					}
				}).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
					@Override
					public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
						// Runs whether or not the open succeeded; after a failed open getResult
						// throws, so nothing is written and only the failure listener above
						// reports it.
						Snapshot s = task.getResult().getData();
						s.getSnapshotContents().writeBytes(data);

						// Create the change operation
						SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().
							setCoverImage(snapshot).
							setDescription("Game Progress").
							setProgressValue(totalWins).
							setPlayedTimeMillis(0).
							build();

						// Contents are written before the commit; success or failure is reported
						// when the commit completes.
						snap_manager.commitAndClose(s, metadataChange).addOnCompleteListener(commitTask -> {
							if (m_listener != null && m_currAct != null) {
								m_listener.onSyncReport(false, m_currAct.getResources().getString(
									commitTask.isSuccessful() ? R.string.sync_worked_sync : R.string.sync_failed_save));
							}
						});
						// The continuation's value is ignored; completion is reported from the
						// commit listener instead.
						return null;
					}
				});
		}
		catch(Exception e) {
			Log.w("CloudUtils", "updateAppDataState exception: "+e);
		}
	}

	@Override
	public void requestAppDataLoad(final String snapID) {
		if (!isSignedIn()) return;
		if (m_listener != null && m_currAct != null) {
			m_listener.onSyncReport(true, m_currAct.getResources().getString(R.string.sync_started_sync));
		}

		try {
			final SnapshotsClient snap_manager = PlayGames.getSnapshotsClient(m_currAct);
			// Opens or creates the named snapshot in the same way as a save.
			snap_manager.open(snapID, true, 4).
				addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (m_listener != null && m_currAct != null) {
							m_listener.onSyncReport(false, m_currAct.getResources().getString(R.string.sync_failed_load));
						}
						Log.w("CloudUtils", "Could not open Snapshot for load.");
					}
				}).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
					@Override
					public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
						Snapshot s = task.getResult().getData();
						try {
							// The whole contents are read; on success the bytes go only to
							// onAppDataLoaded.
							if (m_listener != null) m_listener.onAppDataLoaded(snapID, s.getSnapshotContents().readFully());
						} finally {
							// discardAndClose in finally closes the opened snapshot without
							// committing, even when reading or the listener throws.
							snap_manager.discardAndClose(s);
						}
						return null;
					}
				});
		}
		catch(Exception e) {
			Log.w("CloudUtils", "updateAppDataState exception: "+e);
		}
	}

	@Override
	public void onStop(Activity context) {
	}

	@Override
	public void onMainDestroy(Activity context) {
	}
}

/*
 * Stands in for CloudUtils when the product variant has no cloud support: each query returns false
 * and every other method has an empty body.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/** Fake api intended to be a placeholder when gms cloud not supported. */
public class NoCloudUtils implements CloudUtils {

	@Override
	public boolean haveCloud(Activity context) {
		return false;
	}

	/**
	 * The listener is discarded, so this class never invokes any of its callbacks.
	 */
	@Override
	public void setListener(CloudListener listener) {
	}

	@Override
	public void onStart(Activity context, boolean interactive) {
	}

	@Override
	public boolean isSignedIn() {
		// Matches haveCloud: no signed-in state ever exists here.
		return false;
	}

	@Override
	public void showLeaderboards(Activity context) {
	}

	@Override
	public void showLeaderboard(Activity context, String id) {
	}

	@Override
	public void updateLeaderboards(Map<String, Long> scoresByID) {
	}

	@Override
	public void updateAchievements(List<String> dlsToShow, List<String> completedIDs) {
	}

	@Override
	public void updateAppDataState(String snapID, Bitmap snapshot, int totalWins, byte[] data) {
	}

	@Override
	public void requestAppDataLoad(String snapID) {
	}

	@Override
	public void onStop(Activity context) {
	}

	@Override
	public void onMainDestroy(Activity context) {
	}
}

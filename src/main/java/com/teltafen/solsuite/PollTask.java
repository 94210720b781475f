/*
 * Posts a TimerAction to the UI thread on each timer tick, unless the host's frameCounter is
 * already at 5 or more. The counter is incremented before each post.
 */
package com.teltafen.solsuite;

import android.app.Activity;

import tasks.TimerAction;

import java.util.TimerTask;

public final class PollTask extends TimerTask {
	public final GameHost state;
	public final Activity activity;

	@Override
	public void run() {
		if (state.frameCounter.get() >= 5) {
			return;
		} else {
			state.frameCounter.incrementAndGet();
		}

		activity.runOnUiThread(new TimerAction(this, 6));
	}

	public PollTask(GameHost s, Activity a) {
		state = s;
		activity = a;
	}
}

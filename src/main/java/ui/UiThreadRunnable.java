package ui;

import android.app.Activity;

import app.ads.AdManager;
import app.ads.DelayedActivityTask;

/** On the UI thread: once the ads SDK is ready, loads the banner and stops the retry timer. */
public final class UiThreadRunnable implements Runnable {
    public final DelayedActivityTask task;
    public final Activity activity;
    public final boolean fullSized;

    public UiThreadRunnable(DelayedActivityTask task, Activity activity, boolean fullSized) {
        this.task = task;
        this.activity = activity;
        this.fullSized = fullSized;
    }

    @Override
    public void run() {
        // Ticks queued while the UI thread was busy find the task already cancelled: one banner only.
        if (!AdManager.interstitialsEnabled || !task.cancel()) return;
        AdManager.loadBanner(task.owner, activity, fullSized);
    }
}

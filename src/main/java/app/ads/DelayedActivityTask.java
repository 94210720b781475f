package app.ads;

import android.app.Activity;

import ui.UiThreadRunnable;

import java.util.TimerTask;

/**
 * Timer task that posts work for an activity onto that activity's UI thread.
 */
public final class DelayedActivityTask extends TimerTask {

    public final Activity activity;
    public final boolean forceShow;
    public final AdManager owner;

    /**
     * @param act The activity whose UI thread runs the work
     */
    public DelayedActivityTask(AdManager adManager, Activity act, boolean shown) {
        owner = adManager;
        activity = act;
        // Passed unchanged to UiThreadRunnable along with this task and the activity.
        forceShow = shown;
    }

    /**
     * Runs on the timer thread, so the work is posted with {@link Activity#runOnUiThread(Runnable)}.
     */
    @Override
    public void run() {
        try {
            final Activity act = activity;
            final boolean shown = forceShow;
            // A null activity throws here and the exception is swallowed, so nothing is posted.
            act.runOnUiThread(new UiThreadRunnable(this, act, shown));
        } catch (final Exception ignored) {}
    }
}

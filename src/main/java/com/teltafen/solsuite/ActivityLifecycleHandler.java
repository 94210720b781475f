/*
 * Dispatches every activity lifecycle callback on the value of phase fixed at construction. Phase
 * 0 passes each callback to a private hook for the same event and, on start and resume, hands the
 * activity to MainApplication.updateActivity. Any other phase acts only on pause and resume, where
 * it calls Adjust.onPause or Adjust.onResume and updates shared static state:
 * LanguageUtils.lastResumeTime, LanguageUtils.resumedCount and AlarmReceiver.appPaused.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.teltafen.utils.AlarmReceiver;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Read by every callback; 0 picks the hook branch, and any other value, negative ones
     * included, picks the default branch.
     */
    public final int phase;

    public ActivityLifecycleHandler(final int phase) {
        this.phase = phase;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        switch (phase) {
            case 0 -> onCreatedHook(activity, savedInstanceState);
            default -> onCreatedPostHook(activity, savedInstanceState);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
        switch (phase) {
            case 0 -> onSaveStateHook(activity, outState);
            default -> onSavePostHook(activity, outState);
        }
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        switch (phase) {
            case 0 -> onDestroyedHook(activity);
            default -> onDestroyPostHook(activity);
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        switch (phase) {
            case 0 -> onPausedHook(activity);
            default -> {
                Adjust.onPause();
                // Pausing clears the resume timestamp to -1 and counts one more pause not yet
                // matched by a resume.
                LanguageUtils.lastResumeTime = -1L;
                LanguageUtils.resumedCount++;
                AlarmReceiver.appPaused = true;
            }
        }
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        switch (phase) {
            case 0 -> {
                onResumedHook(activity);
                MainApplication.updateActivity(activity);
            }
            default -> {
                Adjust.onResume();
                // Resuming undoes one counted pause, clamped at 0, so a resume with no earlier
                // pause leaves the count at 0 rather than -1; a pause followed by a resume goes 0,
                // 1, 0.
                LanguageUtils.resumedCount = Math.max(0, LanguageUtils.resumedCount - 1);
                AlarmReceiver.appPaused = false;
            }
        }
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        // Only phase 0 reacts to start; with no default branch, other phases do nothing here or in
        // onActivityStopped.
        switch (phase) {
            case 0 -> {
                onStartedHook(activity);
                MainApplication.updateActivity(activity);
            }
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        switch (phase) {
            case 0 -> onStoppedHook(activity);
        }
    }

    private void onCreatedHook(final Activity activity, final Bundle savedInstanceState) {
    }

    private void onCreatedPostHook(final Activity activity, final Bundle savedInstanceState) {
    }

    private void onSaveStateHook(final Activity activity, final Bundle savedInstanceState) {
    }

    private void onSavePostHook(final Activity activity, final Bundle savedInstanceState) {
    }

    private void onDestroyedHook(final Activity activity) {
    }

    private void onDestroyPostHook(final Activity activity) {
    }

    private void onStartedHook(final Activity activity) {
    }

    private void onStoppedHook(final Activity activity) {
    }

    private void onResumedHook(final Activity activity) {
    }

    private void onPausedHook(final Activity activity) {
    }
}

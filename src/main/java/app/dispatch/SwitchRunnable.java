/*
 * Runs the interstitial preload tick when built with caseId 3, taking the scheduling task, the
 * GameOptions to save into and the GameActivity from its three slots; for any other caseId, run
 * does nothing. The tick empties expired slots in AdManager's shared static arrays and sets
 * retryCount and startIndex from the first slot still loaded. It then asks AdManager to load, and
 * moves startIndex forward after a successful load from an empty state.
 */
package app.dispatch;

import app.ads.ScheduleNotificationTask;
import app.ads.AdManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LanguageUtils;
import com.teltafen.solsuite.GameOptions;

/**
 * The app's own branch of the merged dispatcher (its library branches stay out of the build):
 * case 3 is the interstitial load tick.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Only 3 has a branch; any other value leaves the switch without doing anything.
     */
    public final int caseId;

    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (this.caseId) {
            case 3:
                ScheduleNotificationTask task = (ScheduleNotificationTask) this.first;
                GameOptions settings = (GameOptions) this.second;
                GameActivity gameActivity = (GameActivity) this.third;
                try {
                    // Any exception is caught and simply ends the tick; changes already written to
                    // AdManager or saved to the options stay in place.
                    if (AdManager.interstitialsEnabled && !((AdManager) task.context).paused) {
                        long currentTimeMillis = System.currentTimeMillis();
                        int interstitialCount = 0;

                        for (int i = 0; i < AdManager.interstitials.length; i++) {
                            InterstitialAd interstitialAd = AdManager.interstitials[i];
                            if (interstitialAd != null && currentTimeMillis >= AdManager.nextLoadTimes[i]) {
                                AdManager.interstitials[i] = null; // drop the expired ad

                                interstitialAd = null;
                            }

                            if (interstitialAd != null) {
                                if (interstitialCount == 0) { // first loaded ad in the list
                                    if (i > 0) {
                                        ((AdManager) task.context).retryCount = i - 1;
                                    } else {
                                        // Slot 0 already holds an ad here, so a remote value of 1
                                        // ends the tick before any load is attempted.
                                        int intersMaxLoaded = (int) LanguageUtils.getRemoteLong(
                                                AdManager.interstitials.length, 1L, AdManager.interstitials.length, "INTERS_MAX_LOADED");
                                        if (intersMaxLoaded == 1) {
                                            return;
                                        } else {
                                            ((AdManager) task.context).retryCount = 1;
                                        }
                                    }

                                    if (i != ((AdManager) task.context).startIndex) {
                                        ((AdManager) task.context).startIndex = i;
                                        // Saving the new first loaded slot keeps the stored tier
                                        // in step with startIndex across restarts.
                                        settings.intersNoLoadedTier = i >= 0 ? i : 0;
                                        settings.savePreferences(false);
                                    }
                                }

                                interstitialCount++;
                            }
                        }

                        if (interstitialCount == 0) {
                            ((AdManager) task.context).retryCount = ((AdManager) task.context).startIndex;
                        }

                        boolean interSuccess = AdManager.loadInterstitial((AdManager) task.context, gameActivity, currentTimeMillis, ((AdManager) task.context).retryCount);
                        // For example, with three empty slots and startIndex 0, a successful load
                        // at 0 moves startIndex to 1; once startIndex reaches 2, it stays there.
                        if (interstitialCount == 0 && interSuccess) {
                            // nothing was loaded before: store the tier and move on to the next one
                            settings.intersNoLoadedTier = ((AdManager) task.context).startIndex >= 0 ? ((AdManager) task.context).startIndex : 0;
                            settings.savePreferences(false);
                            if (((AdManager) task.context).startIndex < AdManager.interstitials.length - 1) {
                                ((AdManager) task.context).startIndex++;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
        }
    }

    /**
     * For case 3, pass the task, the GameOptions and the GameActivity in that order.
     */
    public SwitchRunnable(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

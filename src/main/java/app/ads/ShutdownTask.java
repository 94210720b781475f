package app.ads;

import com.teltafen.solsuite.GameActivity;

/**
 * Finishes the current game activity when {@link AdManager#groupShown} is set,
 * otherwise lets it handle the end of the advert, and then resumes the game
 * unless {@code homeActivated} is set.
 */
public final class ShutdownTask implements Runnable {
    /**
     * Any exception from the memory check, finishing, afterAd or resuming ends the task silently.
     */
    public final boolean homeActivated;

    public ShutdownTask(boolean activated) {
        homeActivated = activated;
    }

    @Override
    public void run() {
        try {
            AdManager.checkMemory(5, 2);

            final GameActivity activity = GameActivity.instance;
            if (AdManager.groupShown) {
                AdManager.groupShown = false; // one-shot flag
                // With the one-shot flag set and an activity present, the activity is finished and
                // the resume step below is skipped.
                if (activity != null) {
                    activity.finish();
                    return;
                }
            } else {
                if (activity != null) {
                    activity.prepareInterstitial();
                }
            }

            if (!homeActivated) {
                // Reads GameActivity.instance again so the activity current after the steps above
                // is resumed.
                final GameActivity game = GameActivity.instance;
                if (game != null) {
                    game.maybeShowRemoveAdsOffer();
                }
            }
        } catch (final Exception ignored) {}
    }
}

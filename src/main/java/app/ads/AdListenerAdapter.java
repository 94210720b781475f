package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import banner.BannerHolder;
import interstitial.InterstitialHolder;

// ── AdListenerAdapter ──────────────────────────────────────────────────────

/**
 * {@link AdListener} shared by three kinds of target, selected by a mode value.
 * Kind 0 reports load completion to an {@link AdManager}; kinds 1 and 2 pass
 * the events on to the holder's listener.
 */
public final class AdListenerAdapter extends AdListener {

    /** 0 = AdManager, 1 = BannerHolder, 2 = InterstitialHolder. */
    public final int kind;
    /**
     * Must match kind: an AdManager for 0, a BannerHolder for 1 and an InterstitialHolder for 2,
     * or the casts below throw ClassCastException.
     */
    public final Object target;

    /**
     * @param target Object notified of the ad events
     * @param m Type of listener
     */
    public AdListenerAdapter(Object target, int m) {
        kind = m;
        this.target = target;
    }

    @Override
    public void onAdClicked() {
        // Kind 0 gets only the base AdListener behaviour here; the manager is told only about
        // loads.
        switch (kind) {
            case 1 -> {
                super.onAdClicked();
                ((BannerHolder)target).listener.onAdClicked();
            }
            case 2 -> {
                super.onAdClicked();
                ((InterstitialHolder)target).listener.onAdClicked();
            }
            default ->
                super.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        // In every forwarding case the base handler runs before the holder's listener.
        switch (kind) {
            case 1 -> {
                super.onAdClosed();
                ((BannerHolder)target).listener.onAdClosed();
            }
            case 2 -> {
                super.onAdClosed();
                ((InterstitialHolder)target).listener.onAdClosed();
            }
            default ->
                super.onAdClosed();
        }
    }

    /**
     * Reports a failed load; for holders, the ad view is also removed from its container.
     *
     * @param err Information about the failure
     */
    @Override
    public void onAdFailedToLoad(final LoadAdError err) {
        switch (kind) {
            case 0 -> { // Load finished, successfully or not
                final var manager = (AdManager)target;
                manager.bannerRequested = true;
                // bannerRequested is set before pauseAds runs, and pauseAds runs only while
                // resumeNeeded is set.
                if (manager.resumeNeeded) manager.pauseAds();
            }
            case 1 -> {
                super.onAdFailedToLoad(err);
                final var holder = (BannerHolder)target;
                final var st = holder.state;
                // The view is detached only when both container and view are set; the listener is
                // notified either way, with the code and message rather than the error object.
                if (st.container != null && st.adView != null)
                    st.container.removeView(st.adView);
                holder.listener.onAdFailedToLoad(err.getCode(), err.getMessage());
            }
            // Any kind other than 0 and 1 is treated as an interstitial holder here, whereas for
            // clicks, closes, impressions and openings such kinds fall to the base handler.
            default -> {
                super.onAdFailedToLoad(err);
                final var holder = (InterstitialHolder)target;
                final var st = holder.state;
                if (st.container != null && st.adView != null)
                    st.container.removeView(st.adView);
                holder.listener.onAdFailedToLoad(err.getCode(), err.getMessage());
            }
        }
    }

    @Override
    public void onAdImpression() {
        switch (kind) {
            case 1 -> {
                super.onAdImpression();
                ((BannerHolder)target).listener.onAdImpression();
            }
            case 2 -> {
                super.onAdImpression();
                ((InterstitialHolder)target).listener.onAdImpression();
            }
            default ->
                super.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded() {
        switch (kind) {
            case 0 -> { // Load finished, successfully or not
                final var manager = (AdManager)target;
                manager.bannerRequested = true;
                if (manager.resumeNeeded) manager.pauseAds();
            }
            case 1 -> {
                super.onAdLoaded();
                ((BannerHolder)target).listener.onAdLoaded();
            }
            // As with failures, every kind other than 0 and 1 is cast to InterstitialHolder.
            default -> {
                super.onAdLoaded();
                ((InterstitialHolder)target).listener.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdOpened() {
        switch (kind) {
            case 1 -> {
                super.onAdOpened();
                ((BannerHolder)target).listener.onAdOpened();
            }
            case 2 -> {
                super.onAdOpened();
                ((InterstitialHolder)target).listener.onAdOpened();
            }
            default ->
                super.onAdOpened();
        }
    }
}

/*
 * Routes full-screen ad callbacks to one of two targets, chosen by which constructor ran. Kind 0
 * reports to AdManager.recordAdImpression with the ad source string and a flag: false when the ad
 * is dismissed, true when it fails to show. Kind 1 passes dismissal and opening to a
 * MediationInterstitialListener, together with the adapter. Any event a kind does not handle falls
 * back to the base callback.
 */
package app.ads;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * Full-screen content callback shared by {@link AdManager} and the mediation
 * adapter, selected by a mode value.
 */
public final class FullScreenCallback extends FullScreenContentCallback {

    public final Object target;
    public final Object payload;
    /**
     * The types of target and payload depend on kind, so each cast below is valid only for the
     * pairing its constructor sets.
     */
    public final int kind;

    /**
     * Impression callback for full-screen ads
     *
     * @param mgr Handler of the impression
     * @param source Ad source
     */
    public FullScreenCallback(AdManager mgr, String source) {
        kind = 0;
        target = mgr;
        payload = source;
    }

    public FullScreenCallback(final AbstractAdViewAdapter adapter, final MediationInterstitialListener listener) {
        kind = 1;
        payload = adapter;
        target = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0 -> AdManager.recordAdImpression((AdManager)target, (String)payload, false);
            default -> ((MediationInterstitialListener)target).onAdClosed((AbstractAdViewAdapter)payload);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError error) {
        switch (kind) {
            case 0 -> AdManager.recordAdImpression((AdManager)target, (String)payload, true);
            default -> super.onAdFailedToShowFullScreenContent(error);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (kind) {
            // A kind 0 callback records nothing when the ad is shown; recording happens only when
            // it is dismissed or fails to show.
            case 1 -> ((MediationInterstitialListener)target).onAdOpened((AbstractAdViewAdapter)payload);
            default -> super.onAdShowedFullScreenContent();
        }
    }
}

/*
 * Forwards the AdMob full screen lifecycle events (shown, impression, failed to show, dismissed,
 * clicked) to one target object chosen when the callback is built. Each of the five overrides
 * switches on the same kind value with the same mapping, so a given instance always takes one
 * branch. The kind 0 branch logs through the static AdmobCustomEventInterstitial.log, reports to
 * the target's interstitialAdCallback when it is set, and drops the target's interstitialAd after
 * a failed show or a dismissal. Every other branch calls the superclass method and then the
 * matching method on the relay's listener. The only shared state is fields on the target, read
 * fresh at each event.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.reklamup.ads.admob.AdmobCustomEventInterstitial;

import relay.BannerCallbackRelay;
import relay.InterstitialCallbackRelay;
import rewardrelay.RewardedCallbackRelay;
import rewardrelay.RewardedInterstitialCallbackRelay;

/**
 * One full screen callback shared by several ad types. kind selects what target is: 0
 * AdmobCustomEventInterstitial, 1 InterstitialCallbackRelay, 2 BannerCallbackRelay, 3
 * RewardedCallbackRelay, any other value RewardedInterstitialCallbackRelay. A target that does not
 * match kind throws ClassCastException on the first event.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    /**
     * Final, so the branch an instance takes never changes after construction; for example kind 4
     * and kind -1 both reach the rewarded interstitial relay branch.
     */
    public final int kind;
    /**
     * Held as Object and cast again inside every event, so each callback method depends on the
     * target still matching kind.
     */
    public final Object target;

    /**
     * Nothing is checked here; a kind and target that do not match are only noticed when the first
     * event arrives.
     */
    public FullScreenCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (kind) {
            // Kind 0 reports to the mediation callback, which stays null until a load succeeded,
            // so it is checked. Relay kinds call their listener with no null check.
            case 0: {
                // The cast runs before the log call, so a target of the wrong type throws before
                // any message is written.
                AdmobCustomEventInterstitial interstitial = (AdmobCustomEventInterstitial) target;

                AdmobCustomEventInterstitial.log("Ad showed fullscreen content.");
                // The callback is read from the target at event time rather than stored here, so a
                // callback set after this object was built is still used.
                MediationAdCallback adCallback = interstitial.interstitialAdCallback;
                if (adCallback != null) {
                    adCallback.onAdOpened();
                }
                break;
            }

            // Relay kinds call the superclass method first, then forward to the relay's listener.
            case 1: {
                super.onAdShowedFullScreenContent();
                InterstitialCallbackRelay relay = (InterstitialCallbackRelay) target;
                relay.listener.onAdOpened();
                break;
            }

            case 2: {
                super.onAdShowedFullScreenContent();
                BannerCallbackRelay relay = (BannerCallbackRelay) target;
                relay.listener.onAdOpened();
                break;
            }

            case 3: {
                super.onAdShowedFullScreenContent();
                RewardedCallbackRelay relay = (RewardedCallbackRelay) target;
                relay.listener.onAdOpened();
                break;
            }

            // The default branch covers every kind above 3 and negative values too.
            default: {
                super.onAdShowedFullScreenContent();
                RewardedInterstitialCallbackRelay relay = (RewardedInterstitialCallbackRelay) target;
                relay.listener.onAdOpened();
            }
        }
    }

    /**
     * Kind 0 maps an impression to reportAdImpression on the mediation callback; relay kinds map
     * it to the listener's onAdImpression.
     */
    @Override
    public void onAdImpression() {
        switch (kind) {
            case 0: {
                AdmobCustomEventInterstitial interstitial = (AdmobCustomEventInterstitial) target;
                AdmobCustomEventInterstitial.log("Ad recorded an impression.");
                MediationAdCallback adCallback = interstitial.interstitialAdCallback;
                if (adCallback != null) {
                    adCallback.reportAdImpression();
                }
                break;
            }

            case 1: {
                super.onAdImpression();
                InterstitialCallbackRelay relay = (InterstitialCallbackRelay) target;
                relay.listener.onAdImpression();
                break;
            }

            case 2: {
                super.onAdImpression();
                BannerCallbackRelay relay = (BannerCallbackRelay) target;
                relay.listener.onAdImpression();
                break;
            }

            case 3: {
                super.onAdImpression();
                RewardedCallbackRelay relay = (RewardedCallbackRelay) target;
                relay.listener.onAdImpression();
                break;
            }

            default: {
                super.onAdImpression();
                RewardedInterstitialCallbackRelay relay = (RewardedInterstitialCallbackRelay) target;
                relay.listener.onAdImpression();
            }
        }
    }

    /**
     * Kind 0 passes the AdError object through unchanged, while every relay branch flattens it
     * into a code and a string.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        switch (kind) {
            case 0: {
                AdmobCustomEventInterstitial interstitial = (AdmobCustomEventInterstitial) target;
                AdmobCustomEventInterstitial.log("Ad failed to show fullscreen content.");
                // Read here as MediationInterstitialAdCallback, which is the type this branch
                // calls onAdFailedToShow on; the other events only use it through
                // MediationAdCallback.
                MediationInterstitialAdCallback adCallback = interstitial.interstitialAdCallback;
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(error);
                }
                // The ad is cleared after a failed show so it is not shown again. Relay kinds keep
                // no ad here.
                interstitial.interstitialAd = null;
                break;
            }

            case 1: {
                super.onAdFailedToShowFullScreenContent(error);
                InterstitialCallbackRelay relay = (InterstitialCallbackRelay) target;
                // Relay listeners get the error code and the error's string form rather than the
                // AdError object.
                relay.listener.onAdFailedToShow(error.getCode(), error.toString());
                // For an error whose getCode() is 3, the listener receives 3 together with the
                // full toString() text of that same error.
                break;
            }

            case 2: {
                super.onAdFailedToShowFullScreenContent(error);
                BannerCallbackRelay relay = (BannerCallbackRelay) target;
                relay.listener.onAdFailedToShow(error.getCode(), error.toString());
                break;
            }

            case 3: {
                super.onAdFailedToShowFullScreenContent(error);
                RewardedCallbackRelay relay = (RewardedCallbackRelay) target;
                relay.listener.onAdFailedToShow(error.getCode(), error.toString());
                break;
            }

            default: {
                super.onAdFailedToShowFullScreenContent(error);
                RewardedInterstitialCallbackRelay relay = (RewardedInterstitialCallbackRelay) target;
                relay.listener.onAdFailedToShow(error.getCode(), error.toString());
            }
        }
    }


    /**
     * Kind 0 maps dismissal to onAdClosed on the mediation callback, and every relay branch maps
     * it to the listener's onAdClosed.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: {
                AdmobCustomEventInterstitial interstitial = (AdmobCustomEventInterstitial) target;
                AdmobCustomEventInterstitial.log("Ad dismissed fullscreen content.");
                MediationAdCallback adCallback = interstitial.interstitialAdCallback;
                if (adCallback != null) {
                    // The close is reported before the ad is dropped, so the ad is still set on
                    // the target while onAdClosed runs.
                    adCallback.onAdClosed();
                }
                // Dismissal also clears the ad, so a new load is needed before the next show.
                interstitial.interstitialAd = null;
                break;
            }

            case 1: {
                super.onAdDismissedFullScreenContent();
                InterstitialCallbackRelay relay = (InterstitialCallbackRelay) target;
                relay.listener.onAdClosed();
                break;
            }

            case 2: {
                super.onAdDismissedFullScreenContent();
                BannerCallbackRelay relay = (BannerCallbackRelay) target;
                relay.listener.onAdClosed();
                break;
            }

            case 3: {
                super.onAdDismissedFullScreenContent();
                RewardedCallbackRelay relay = (RewardedCallbackRelay) target;
                relay.listener.onAdClosed();
                break;
            }

            default: {
                super.onAdDismissedFullScreenContent();
                RewardedInterstitialCallbackRelay relay = (RewardedInterstitialCallbackRelay) target;
                relay.listener.onAdClosed();
            }
        }
    }

    /**
     * Clicks carry no arguments, so every branch forwards the event as it comes in, with no
     * mapping of data.
     */
    @Override
    public void onAdClicked() {
        switch (kind) {
            // Kind 0 logs clicks and reports them to the mediation callback when it is set.
            case 0: {
                AdmobCustomEventInterstitial interstitial = (AdmobCustomEventInterstitial) target;
                AdmobCustomEventInterstitial.log("Ad was clicked.");
                MediationAdCallback adCallback = interstitial.interstitialAdCallback;
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                break;
            }

            case 1: {
                super.onAdClicked();
                InterstitialCallbackRelay relay = (InterstitialCallbackRelay) target;
                relay.listener.onAdClicked();
                break;
            }

            case 2: {
                super.onAdClicked();
                BannerCallbackRelay relay = (BannerCallbackRelay) target;
                relay.listener.onAdClicked();
                break;
            }

            case 3: {
                super.onAdClicked();
                RewardedCallbackRelay relay = (RewardedCallbackRelay) target;
                relay.listener.onAdClicked();
                break;
            }

            // This branch has no break because it is the last one; the switch ends right after it.
            default: {
                super.onAdClicked();
                RewardedInterstitialCallbackRelay relay = (RewardedInterstitialCallbackRelay) target;
                relay.listener.onAdClicked();
            }
        }
    }
}

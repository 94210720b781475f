/*
 * Relays the full-screen events of a shown rewarded ad to the mediation callback on an
 * AdmobCustomEventRewarded. Each event is logged, then forwarded to rewardedAdCallback when that
 * callback is non-null. kind chooses which stored ad is cleared once showing ends: 0 clears
 * rewardedInterstitialAd and any other value clears rewardedAd, so one class serves both ad types.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final AdmobCustomEventRewarded rewarded;
    /**
     * Set once at construction; 0 selects the rewarded interstitial path and every other value
     * selects the rewarded ad path.
     */
    public final int kind;

    public RewardedFullScreenCallback(AdmobCustomEventRewarded rewarded, int kind) {
        super();
        this.kind = kind;
        this.rewarded = rewarded;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Both branches behave the same here; kind only matters in the dismiss and failed-show
        // handlers.
        switch (kind) {
            case 0: {
                AdmobCustomEventRewarded.log("Ad showed fullscreen content.");
                if (this.rewarded.rewardedAdCallback != null) {
                    this.rewarded.rewardedAdCallback.onAdOpened();
                }
                break;
            }

            default: {
                AdmobCustomEventRewarded.log("Ad showed fullscreen content.");
                if (this.rewarded.rewardedAdCallback != null) {
                    this.rewarded.rewardedAdCallback.onAdOpened();
                }
            }
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: {
                AdmobCustomEventRewarded.log("Ad dismissed fullscreen content.");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.onAdClosed();
                }
                // Clearing the stored ad after it closes drops the reference to an ad that has
                // already been shown.
                rewarded.rewardedInterstitialAd = null;
                break;
            }

            default: {
                AdmobCustomEventRewarded.log("Ad dismissed fullscreen content.");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.onAdClosed();
                }
                // The default path clears rewardedAd rather than rewardedInterstitialAd.
                rewarded.rewardedAd = null;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        switch (kind) {
            case 0: {
                AdmobCustomEventRewarded.log("Ad failed to show fullscreen content.");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.onAdFailedToShow(error);
                }
                // The ad is cleared even when showing fails, so for this kind the field is null
                // after either a dismiss or a show failure.
                rewarded.rewardedInterstitialAd = null;
                break;
            }

            default: {
                AdmobCustomEventRewarded.log("Ad failed to show fullscreen content.");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.onAdFailedToShow(error);
                }
                rewarded.rewardedAd = null;
            }
        }
    }

    @Override
    public void onAdClicked() {
        // Clicks are only logged; nothing is forwarded to the mediation callback.
        switch (kind) {
            case 0: {
                AdmobCustomEventRewarded.log("Ad was clicked.");
                break;
            }

            default: {
                AdmobCustomEventRewarded.log("Ad was clicked.");
            }
        }
    }

    @Override
    public void onAdImpression() {
        switch (kind) {
            case 0: {
                AdmobCustomEventRewarded.log("Ad recorded an impression.");
                // Impressions reach the mediation layer only through reportAdImpression, and they
                // are dropped if no callback has been stored yet.
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.reportAdImpression();
                }
                break;
            }

            default: {
                AdmobCustomEventRewarded.log("Ad recorded an impression.");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.reportAdImpression();
                }
            }
        }
    }
}

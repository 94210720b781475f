/*
 * Follows the same flow as the rewarded interstitial load callback, but for a RewardedAd. Success
 * stores the ad in rewardedAd and keeps the returned MediationRewardedAdCallback. Failure nulls
 * rewardedAd and reports the error.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public final AdmobCustomEventRewarded rewarded;
    public final MediationAdLoadCallback callback;

    public RewardedLoadCallback(
            AdmobCustomEventRewarded rewarded, MediationAdLoadCallback callback) {
        this.rewarded = rewarded;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        rewarded.rewardedAd = rewardedAd;

        AdmobCustomEventRewarded.log("Ad was loaded.");
        rewarded.rewardedAdCallback = (MediationRewardedAdCallback) this.callback.onSuccess(rewarded);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError load) {
        AdmobCustomEventRewarded.log("onAdFailedToLoad : " + load.toString());
        // Clearing rewardedAd on failure means a failed load leaves no ad stored, not even one
        // from an earlier load on the same object.
        rewarded.rewardedAd = null;
        callback.onFailure(load);
    }
}

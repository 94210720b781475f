/*
 * Receives the result of a rewarded interstitial load for an AdmobCustomEventRewarded. A loaded ad
 * is stored in rewardedInterstitialAd, and the callback returned by onSuccess becomes
 * rewardedAdCallback, which the reward and full-screen listeners use. A failure clears the stored
 * ad and passes the error to onFailure.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;

public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final AdmobCustomEventRewarded rewarded;
    public final MediationAdLoadCallback callback;

    public RewardedInterstitialLoadCallback(
            AdmobCustomEventRewarded rewarded, MediationAdLoadCallback callback) {
        this.rewarded = rewarded;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        rewarded.rewardedInterstitialAd = ad;

        AdmobCustomEventRewarded.log("Ad was loaded.");
        // The cast relies on onSuccess returning a MediationRewardedAdCallback; any other type
        // would throw ClassCastException here.
        rewarded.rewardedAdCallback = (MediationRewardedAdCallback) this.callback.onSuccess(rewarded);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdmobCustomEventRewarded.log("onAdFailedToLoad : " + loadAdError.toString());
        rewarded.rewardedInterstitialAd = null;
        callback.onFailure(loadAdError);
    }
}

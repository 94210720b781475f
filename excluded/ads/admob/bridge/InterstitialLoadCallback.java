/*
 * Receives the result of an interstitial load and hands it to the mediation layer. On success the
 * loaded InterstitialAd is kept on the AdmobCustomEventInterstitial, and the callback returned by
 * onSuccess is stored for later show events. On failure the stored ad is cleared before the error
 * goes to onFailure.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.reklamup.ads.admob.AdmobCustomEventInterstitial;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdmobCustomEventInterstitial interstitial;
    public final MediationAdLoadCallback callback;

    public InterstitialLoadCallback(
            AdmobCustomEventInterstitial interstitial,
            MediationAdLoadCallback callback) {
        this.interstitial = interstitial;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The ad is stored before onSuccess is called, so it is already set when any code reached
        // from onSuccess runs.
        interstitial.interstitialAd = ad;
        AdmobCustomEventInterstitial.log("Ad was loaded.");
        interstitial.interstitialAdCallback = (MediationInterstitialAdCallback) this.callback.onSuccess(interstitial);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdmobCustomEventInterstitial.log("onAdFailedToLoad : " + loadAdError.toString());
        interstitial.interstitialAd = null;
        callback.onFailure(loadAdError);
    }
}

/*
 * Forwards the events of one Ogury rewarded ad to the Google mobile ads mediation callbacks. Until
 * onAdLoaded runs there is no rewarded-ad callback, so reward, click, close and impression events
 * are dropped. onAdLoaded hands mediationRewardedAd to the load callback and keeps the callback it
 * returns for every later event. An error is reported as a load failure before that point and as a
 * show failure after it.
 */
package com.ogury.mobileads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryReward
import com.ogury.ad.OguryRewardedAd
import com.ogury.ad.OguryRewardedAdListener
import com.ogury.mobileads.internal.OguryErrorHandler

/**
 * Internal Adapter used to forward Ogury rewarded ad callbacks to Google AdMobs mediation
 * custom event.
 */
internal class OguryRewardedAdCustomEventForwarder(private val mediationLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
                                                   private val mediationRewardedAd: MediationRewardedAd) : OguryRewardedAdListener {

    /**
     * Set only by onAdLoaded, from the value returned by onSuccess.
     */
    private var mediationRewardedAdCallback: MediationRewardedAdCallback? = null

    override fun onAdRewarded(ad: OguryRewardedAd, reward: OguryReward) {
        mediationRewardedAdCallback?.onUserEarnedReward(OguryRewardAdapter(reward))
    }

    override fun onAdClicked(ad: OguryRewardedAd) {
        mediationRewardedAdCallback?.reportAdClicked()
    }

    override fun onAdClosed(ad: OguryRewardedAd) {
        mediationRewardedAdCallback?.onAdClosed()
    }

    override fun onAdError(ad: OguryRewardedAd, error: OguryAdError) {
        // Ogury's code is mapped to a Google code, and a null message becomes an empty string; the
        // domain names this adapter's package.
        val adError = AdError(OguryErrorHandler.getGoogleErrorCode(error.code),
            error.message ?: "",
            "com.google.ads.mediation.ogury")

        // onAdFailedToShow returns Unit, so the elvis branch runs only while the callback is still
        // null, that is, before a successful load.
        mediationRewardedAdCallback?.onAdFailedToShow(adError)
            ?: mediationLoadCallback.onFailure(adError)
    }

    override fun onAdImpression(ad: OguryRewardedAd) {
        // One Ogury impression raises three mediation events, in the order opened, video start,
        // impression.
        mediationRewardedAdCallback?.onAdOpened()
        mediationRewardedAdCallback?.onVideoStart()
        mediationRewardedAdCallback?.reportAdImpression()
    }

    override fun onAdLoaded(ad: OguryRewardedAd) {
        mediationRewardedAdCallback = mediationLoadCallback.onSuccess(mediationRewardedAd)
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.MediationInterstitialListener): mediation interstitial events.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialListener {
    void onAdClosed(MediationInterstitialAdapter adapter);
    void onAdOpened(MediationInterstitialAdapter adapter);
}

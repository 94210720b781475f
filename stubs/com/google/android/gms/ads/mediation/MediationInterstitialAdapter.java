// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.MediationInterstitialAdapter): mediation adapter marker.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter {
}

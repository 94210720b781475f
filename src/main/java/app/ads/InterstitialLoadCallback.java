/*
 * Handles the result of an interstitial load in AdManager's shared static arrays. A failed load
 * does nothing. A successful load stores the ad and its adapter name in the slot given by index,
 * then prunes the array. It then builds an analytics bundle describing the load, with source,
 * format, consent date and heap figures.
 */
package app.ads;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltafen.solsuite.AdAnalytics;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LanguageUtils;

/**
 * Stores a loaded interstitial, limits the number kept loaded and records
 * the load on the analytics server
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final GameActivity activity;
    /**
     * Index is the slot used in interstitials, interstitialPlacements and nextLoadTimes, and
     * timestamp is compared with nextLoadTimes.
     */
    public final int index;
    public final long timestamp;

    public InterstitialLoadCallback(final int ix2, final long time, final GameActivity act) {
        index = ix2;
        timestamp = time;
        activity = act;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError error) {}

    @Override
    public void onAdLoaded(InterstitialAd interstitial) {
        // Record the interstitial
        final String source = AdManager.getLoadedAdapterName(interstitial.getResponseInfo());
        AdManager.interstitialPlacements[index] = source;
        AdManager.interstitials[index] = interstitial;

        // Keep at most INTERS_MAX_LOADED interstitials whose time is later than
        // this load's timestamp; drop the others.
        final int maximum = (int)LanguageUtils.getRemoteLong(AdManager.interstitials.length, 1,
                AdManager.interstitials.length, "INTERS_MAX_LOADED");
        // The scan runs in slot order, so lower slots take the allowance first. For example, with
        // a maximum of 2 and later-timed entries in slots 0, 2 and 3, slot 3 is cleared.
        int sum = 0;
        for (int i = 0; i < AdManager.interstitials.length; ++i) {
            if (AdManager.interstitials[i] != null) {
                // An entry whose nextLoadTimes value is at or before this timestamp is cleared
                // without being counted. This includes the ad just stored, if its own slot's time
                // qualifies.
                if (timestamp < AdManager.nextLoadTimes[i]) {
                    if (++sum > maximum) AdManager.interstitials[i] = null;
                } else {
                    AdManager.interstitials[i] = null;
                }
            }
        }

        // Report successful loading of an interstitial for analytics
        final String format = com.mbridge.msdk.advanced.signal.c_2.y(AdManager.adTier);
        final GameActivity activ = activity;
        final FirebaseAnalytics fire = AdAnalytics.getAnalytics(activ);
        final Runtime rt = Runtime.getRuntime();
        // Used and maximum heap are whole mebibytes, rounded down. For example, 50,331,648 used
        // bytes gives 48.
        final long usedMemory = (rt.totalMemory() - rt.freeMemory()) / 1024L / 1024L;
        final long maxHeap = rt.maxMemory() / 1024L / 1024L;
        final Bundle bundle = new Bundle();
        bundle.putString("advert_format", "Interstitial");
        bundle.putString("advert_system", format);
        bundle.putString("advert_mediation", "Admob");
        bundle.putString("advert_source", source);
        bundle.putLong("latency_msec", -1); // Time spent loading (not recorded here)
        bundle.putString("consent_date", AdAnalytics.getConsentDate(activ));
        bundle.putLong("used_heap_mb", usedMemory);
        bundle.putLong("max_heap_mb", maxHeap);
        fire.a(bundle, "advert_loaded");
    }
}

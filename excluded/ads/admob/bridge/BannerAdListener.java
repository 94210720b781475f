/*
 * Relays AdView events from the AdMob SDK to the mediation layer for one AdmobCustomEventBanner.
 * onAdLoaded stores the view on the banner, passes the banner to the load callback and keeps the
 * MediationBannerAdCallback it returns. Open and impression events are forwarded through that
 * stored callback. A failed load goes straight to the load callback's onFailure.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.reklamup.ads.admob.AdmobCustomEventBanner;

public final class BannerAdListener extends AdListener {

    public final AdmobCustomEventBanner banner;
    public final AdView adView;
    public final MediationAdLoadCallback callback;

    public BannerAdListener(AdmobCustomEventBanner banner, AdView adView, MediationAdLoadCallback callback) {
        this.banner = banner;
        this.adView = adView;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded() {
        AdmobCustomEventBanner.log("onAdLoaded");
        banner.adView = adView;
        // onSuccess returns the callback that later events use, so onAdOpened and onAdImpression
        // do nothing until this line has run.
        banner.bannerAdCallback = (MediationBannerAdCallback) callback.onSuccess(banner);
    }

    @Override
    public void onAdOpened() {
        AdmobCustomEventBanner.log("onAdOpened");
        MediationAdCallback adCallback = banner.bannerAdCallback;
        if (adCallback != null) {
            adCallback.onAdOpened();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError load) {
        AdmobCustomEventBanner.log("onAdFailedToLoad : " + load.toString());
        // A failed load never sets bannerAdCallback, so later events from this view are only
        // logged.
        callback.onFailure(load);
    }

    @Override
    public void onAdImpression() {
        AdmobCustomEventBanner.log("onAdImpression");
        MediationAdCallback adCallback = banner.bannerAdCallback;
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }
}

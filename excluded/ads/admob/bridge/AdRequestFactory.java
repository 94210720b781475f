/*
 * Builds AdMob ad requests for a mediation adapter. createAdRequest copies the child-directed,
 * under-age and max content rating tags from the mediation configuration into the process-wide
 * MobileAds request configuration. It then attaches the mediation extras to a fresh AdRequest as
 * AdMobAdapter network extras. getInstance lazily creates one shared AdRequestFactory under lock,
 * though createAdRequest is static and needs no instance.
 */
package ads.admob.bridge;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

public final class AdRequestFactory {
    public static final Object lock = new Object();
    public static AdRequestFactory instance;

    public static AdRequestFactory getInstance() {
        // The null check and the creation both run under lock, so concurrent first calls still
        // create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new AdRequestFactory();
            }
        }
        return instance;
    }

    public static AdRequest createAdRequest(MediationAdConfiguration configuration) {

        Bundle bundle = configuration.getMediationExtras();

        int childDirectedTreatment = configuration.taggedForChildDirectedTreatment();
        String adapterMaxAdRating = configuration.getMaxAdContentRating();

        // The configuration is built on the current global one and applied through MobileAds.
        RequestConfiguration.Builder config = MobileAds.getRequestConfiguration().toBuilder();
        config.setTagForChildDirectedTreatment(childDirectedTreatment);
        config.setTagForUnderAgeOfConsent(configuration.taggedForUnderAgeTreatment());
        config.setMaxAdContentRating(adapterMaxAdRating);
        MobileAds.setRequestConfiguration(config.build());

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder.build();
    }
}

package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Callback invoked when the Google Mobile Ads SDK has finished initialising.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    /**
     * Sets {@link AdManager#interstitialsEnabled} to {@code true}.
     */
    @Override
    public void onInitializationComplete(final InitializationStatus init) {
        // Adapter statuses are not examined; any completion enables interstitials, and nothing
        // here disables them again.
        AdManager.interstitialsEnabled = true;
    }
}

package app.ads;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Handles consent form dismissal: records whether privacy options are required
 * and initialises ads once they may be requested.
 */
public final class ConsentDismissHandler implements ConsentForm.OnConsentFormDismissedListener {

    public final Activity activity;

    public ConsentDismissHandler(Activity act) {
        activity = act;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        final Activity act = activity;
        // A REQUIRED status offers the change-consent button in the privacy dialog (bannersEnabled);
        // any other status leaves it as it was and never clears it.
        if (AdManager.consentInfo.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            AdManager.bannersEnabled = true;
        }
        // The form error is not checked, so ads initialise whenever requests are allowed.
        if (AdManager.consentInfo.canRequestAds()) {
            AdManager.initAds(act);
        }
    }
}

package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Callback for consent form dismissal that takes no follow-up action.
 */
public final class ConsentDismissedNoOp implements ConsentForm.OnConsentFormDismissedListener {

    /**
     * Ignores the dismissal event.
     */
    @Override
    public void onConsentFormDismissed(FormError er) {
        // The FormError is never examined, even when dismissal reports one.
        String[] labels = AdManager.adUnitIds;
    }
}

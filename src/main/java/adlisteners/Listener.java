/*
 * When consent information updates successfully, asks the User Messaging Platform to load and show
 * the consent form only if one is required, passing a dismiss handler built on the same activity.
 */
package adlisteners;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.ads.ConsentDismissHandler;

/** Consent information updated: load and show the consent form if one is required. */
public final class Listener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final int kind;

    public Listener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentDismissHandler(activity));
    }
}

// Stand-in for UMP consent (com.google.android.ump.UserMessagingPlatform): one ConsentInformation; forms are not required, so they close at once without showing; privacy options forms asked for are counted.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation info = new ConsentInformation();

    public static int privacyFormsShown;

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) { return info; }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        privacyFormsShown++;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}

// Stand-in for UMP consent (com.google.android.ump.ConsentForm): holds the form dismissed callback; no form is ever shown.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
}

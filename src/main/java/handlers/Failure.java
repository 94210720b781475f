package handlers;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/** Consent information update failed: nothing follows; ads start only where requests are allowed. */
public final class Failure implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public Failure(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
    }
}

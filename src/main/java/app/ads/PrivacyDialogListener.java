/*
 * Dialog click handler with two modes. Mode 0 casts target to an Activity and opens the consent
 * privacy options form with a ConsentDismissedNoOp listener. Any other mode passes the dialog and
 * button to NativeAdPresenter.a, with target as the presenter.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.vungle.ads.internal.presenter.NativeAdPresenter;

public final class PrivacyDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public PrivacyDialogListener(Object o, int m) {
        mode = m;
        target = o;
    }
    @Override
    public void onClick(DialogInterface d, int which) {
        switch (mode) {
            case 0:
                Activity activity = (Activity) target;
                ConsentForm.OnConsentFormDismissedListener listener = new ConsentDismissedNoOp();
                UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
                break;
            default:
                NativeAdPresenter.a((NativeAdPresenter) target, d, which);
                break;
        }
    }
}

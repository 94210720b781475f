/*
 * Forwards each paid event of an interstitial ad to AdAnalytics, tagging it with the source and
 * reason given at construction and with the fixed labels interstitial and admob.
 */
package adlisteners;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.teltafen.solsuite.AdAnalytics;

/** Hands an interstitial's revenue to AdAnalytics with its ad source and show reason. */
public final class PaidEventListener implements OnPaidEventListener {
    public final Context context;
    public final String source;
    public final String reason;
    public final int kind;

    public PaidEventListener(Context context, String source, String reason, int kind) {
        this.context = context;
        this.source = source;
        this.reason = reason;
        this.kind = kind;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        // The value is passed on in micros of the currency, so one unit is 1,000,000; no
        // conversion happens here.
        AdAnalytics.logAdRevenue(context, "interstitial", value.getValueMicros(), value.getCurrencyCode(), "admob", source, reason);
    }
}

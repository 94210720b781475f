/*
 * One class serves two callbacks: a banner paid event, which needs owner to be an AdManager and
 * target a Context, and a purchase acknowledgement response, which does nothing.
 */
package callbacks;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.teltafen.solsuite.AdAnalytics;

import app.ads.AdManager;

/** Kind 11: a banner's paid event, handed to AdAnalytics. Kind 13: a purchase acknowledged (nothing follows). */
public final class AcknowledgeCallback implements OnPaidEventListener, AcknowledgePurchaseResponseListener {
    public final Object owner;
    public final boolean flag;
    public final Object target;
    public final int kind;

    public AcknowledgeCallback(Object owner, boolean flag, Object target, int kind) {
        this.owner = owner;
        this.flag = flag;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        // If owner is not an AdManager, this cast throws ClassCastException.
        AdManager manager = (AdManager) owner;
        // The adapter name is looked up only when the manager still holds a banner; otherwise null
        // is logged as the source.
        String source = manager.banner == null ? null : AdManager.getLoadedAdapterName(manager.banner.getResponseInfo());
        // Revenue is logged with the fixed labels banner and admob, and banner again as the
        // reason.
        AdAnalytics.logAdRevenue((Context) target, "banner", value.getValueMicros(), value.getCurrencyCode(), "admob", source, "banner");
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
    }
}

/*
 * Common contract for billing backends, implemented by BillingManager and NoOpBillingService, with
 * getType telling them apart.
 */
package app.billing;

import android.app.Activity;

import com.teltafen.solsuite.GroupActivity;

public interface BillingService {
    public void connect(GroupActivity gActivity);

    void purchase(Activity activity, String productId, PurchaseListener listener);

    void release();

    String[] getPrices();

    int[] getPeriods();

    public int getType();
}

/*
 * Billing backend that does nothing: connect, purchase and release have no effect. The getters
 * return whatever was assigned to the public fields, or null if nothing was.
 */
package app.billing;

import android.app.Activity;

import com.teltafen.solsuite.GroupActivity;

public final class NoOpBillingService implements BillingService {
    public volatile String[] prices;
    public volatile int[] periods;
    public Product[] extra;

    @Override
    public void connect(GroupActivity gActivity) {
    }

    @Override
    public void purchase(Activity alGame, String productId, PurchaseListener parametersListener) {
    }

    @Override
    public void release() {
    }

    @Override
    public String[] getPrices() {
        return (String[]) this.prices;
    }

    @Override
    public int[] getPeriods() {
        return (int[]) this.periods;
    }

    @Override
    public int getType() {
        // Returns 1, against 2 from BillingManager.
        return 1;
    }
}

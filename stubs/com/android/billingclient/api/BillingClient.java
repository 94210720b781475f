// Stand-in for Play Billing (com.android.billingclient.api.BillingClient): connects at once, prices from testPriceMicros or 1.00 USD; its account owns nothing and every buy flow ends USER_CANCELED (unpaid). Only a test may hand in another account.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface ProductType { String INAPP = "inapp"; String SUBS = "subs"; }
    public interface BillingResponseCode { int OK = 0; int USER_CANCELED = 1; int SERVICE_UNAVAILABLE = 2; int ITEM_NOT_OWNED = 8; }

    /** The Play account purchases go through: what it owns, and what a buy flow pays (null: not paid). */
    public interface Account {
        List<Purchase> owned();
        Purchase pay(ProductDetails product);
    }

    public static final Account UNPAID = new Account() {
        public List<Purchase> owned() { return new ArrayList<>(); }
        public Purchase pay(ProductDetails product) { return null; }
    };

    // Test-only hooks; main code never sets them.
    public static Account account = UNPAID;
    public static final Map<String, Long> testPriceMicros = new HashMap<>();
    public static final long DEFAULT_PRICE_MICROS = 1000000L;
    public static final String DEFAULT_CURRENCY = "USD";

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        /**
         * Builds without a listener, unlike Play Billing, which throws here.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
    private static BillingResult result(int code) { return new BillingResult(code); }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener l) {
        // Reports OK on the main thread with no Play service bound, and never calls
        // onBillingServiceDisconnected.
        post(() -> { ready = true; l.onBillingSetupFinished(result(BillingResponseCode.OK)); });
    }

    public void endConnection() { ready = false; }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        // Makes details for every requested id, unlike Play Billing, which returns only products
        // set up in the Play Console; prices come from testPriceMicros or else 1,000,000 micros,
        // shown as $1.00.
        for (QueryProductDetailsParams.Product p : params.products) {
            Long micros = testPriceMicros.get(p.id);
            list.add(new ProductDetails(p.id, p.type, micros != null ? micros : DEFAULT_PRICE_MICROS, DEFAULT_CURRENCY));
        }
        post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : account.owned()) if (p.productType.equals(params.productType)) list.add(p);
        post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase p = find(params.purchaseToken);
        if (p != null) p.acknowledged = true;
        post(() -> l.onAcknowledgePurchaseResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase p = find(params.purchaseToken);
        if (p != null) account.owned().remove(p);
        post(() -> l.onConsumeResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails pd = params.productDetailsParamsList.get(0).productDetails;
        Purchase paid = account.pay(pd);
        Log.i("BillingClient", "billing flow for " + pd.getProductId() + (paid != null ? ": paid" : ": not paid"));
        List<Purchase> bought = new ArrayList<>();
        if (paid != null) bought.add(paid);
        // No purchase screen is shown; the result goes straight to the listener.
        post(() -> listener.onPurchasesUpdated(result(paid != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED), bought));
        return result(BillingResponseCode.OK);
    }

    private static Purchase find(String token) {
        for (Purchase p : account.owned()) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }
}

// Stand-in for Play Billing (com.android.billingclient.api.Purchase): a purchased product; only tests create them.
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.List;

public final class Purchase {
    public interface PurchaseState { int UNSPECIFIED_STATE = 0; int PURCHASED = 1; int PENDING = 2; }

    final String productType;
    private final List<String> products;
    boolean acknowledged;

    public Purchase(String productType, String... productIds) {
        this.productType = productType;
        this.products = Arrays.asList(productIds);
    }

    /**
     * Always PURCHASED in this stub; the real Purchase reports the actual state, including
     * PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }
    public String getPurchaseToken() { return "token:" + productType + ":" + String.join(",", products); }
    public List<String> getProducts() { return products; }
}

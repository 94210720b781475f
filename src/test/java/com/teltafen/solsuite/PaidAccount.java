package com.teltafen.solsuite;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** Test-only: a Play account that owns what a test gives it and pays every buy flow. */
public class PaidAccount implements BillingClient.Account {
    final List<Purchase> owned = new ArrayList<>();

    public List<Purchase> owned() { return owned; }

    public Purchase pay(ProductDetails product) {
        Purchase purchase = new Purchase(product.getProductType(), product.getProductId());
        owned.add(purchase);
        return purchase;
    }
}

// Stand-in for Play Billing (com.android.billingclient.api.PurchasesUpdatedListener): purchase flow result callback interface.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

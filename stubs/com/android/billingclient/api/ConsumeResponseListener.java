// Stand-in for Play Billing (com.android.billingclient.api.ConsumeResponseListener): consume callback interface.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

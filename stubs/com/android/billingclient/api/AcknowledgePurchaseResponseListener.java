// Stand-in for Play Billing (com.android.billingclient.api.AcknowledgePurchaseResponseListener): acknowledge callback interface.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

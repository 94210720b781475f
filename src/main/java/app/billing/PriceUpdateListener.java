/*
 * Handles the reply to the one-time product details request made after connection setup. It copies
 * each product's details, price text, currency and micros into the owner's arrays at that
 * product's index. On success it then asks for subscription details to continue the startup chain.
 * A failed result ends the chain silently, and an exception ends it with a log line.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class PriceUpdateListener implements ProductDetailsResponseListener {
    public final BillingManager owner;

    public PriceUpdateListener(BillingManager group) {
        this.owner = group;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list_in) {
        try {
            // 0 is the OK response code, and the readiness check stops the chain if release ran in
            // the meantime.
            if ((this.owner.billingClient != null && this.owner.billingClient.isReady()) && billingResult.getResponseCode() == 0) {
                for (ProductDetails details : list_in) {
                    String productId = details.getProductId();
                    int index = this.owner.indexOfProduct(productId);
                    if (index >= 0) {
                        ProductDetails.OneTimePurchaseOfferDetails otpDetails = details.getOneTimePurchaseOfferDetails();
                        this.owner.productDetails[index] = details;
                        this.owner.prices[index] = otpDetails.getFormattedPrice();
                        this.owner.currencies[index] = otpDetails.getPriceCurrencyCode();
                        this.owner.amounts[index] = otpDetails.getPriceAmountMicros();
                    }
                }

                // Runs only after every returned product has been stored, so subscription handling
                // starts with the one-time prices already filled.
                BillingManager.querySubscriptions(this.owner);
                return;
            }
        } catch (Exception e) {
            Log.i("Purchase", "Check store prices exception: " + e.toString());
        }
    }
}

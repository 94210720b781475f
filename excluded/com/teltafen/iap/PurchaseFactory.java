package com.teltafen.iap;

import android.content.Context;

/**
 * Creates the purchase handler for this product variant (for IAP)
 *
 */
public class PurchaseFactory extends AbstractPurchaseFactory {

    /**
     * Only Google billing has a handler. Amazon and None both get NoPurchase with placeholder
     * prices.
     */
    public static StorePurchase getPurchase(Context context, StorePurchase.SKU[] skuList) {

        StorePurchase.BillingType billingType = getBillingType(context);
        if (billingType == StorePurchase.BillingType.Google) {
            return new GooglePurchase(context, skuList);
        }
        return new NoPurchase(context, skuList);
    }

}

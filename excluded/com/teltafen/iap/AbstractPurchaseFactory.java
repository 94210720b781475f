package com.teltafen.iap;

import android.content.Context;

/**
 * Get the billing type for this product variant (for IAP)
 *
 */
public abstract class AbstractPurchaseFactory {

    /**
     * Other and None both map to BillingType.None, so those variants get no store billing.
     */
    static public StorePurchase.BillingType getBillingType(Context context) {
        AbstractProductVariant.Variant variant = ProductVariant.getCurrent(context);
        if (variant == AbstractProductVariant.Variant.Google) return StorePurchase.BillingType.Google;
        if (variant == AbstractProductVariant.Variant.Amazon) return StorePurchase.BillingType.Amazon;
        return StorePurchase.BillingType.None;
    }

}

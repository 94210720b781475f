package com.teltafen.iap;

import android.content.Context;

/**
 * Get information on this product variant (for IAP)
 *
 */
public class ProductVariant extends AbstractProductVariant {

    /**
     * This build is fixed as the Google variant. getCurrent may still turn it into Other when Play
     * is unavailable.
     */
    static public AbstractProductVariant.Variant getBuilt() {
        return AbstractProductVariant.Variant.Google;
    }

    static public AbstractProductVariant.Variant getCurrent(Context context) {
        return checkCurrent(context, getBuilt());
    }

}

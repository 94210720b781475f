/*
 * Lazily picks one CloudUtils for the whole process: the first getUtils call reads the product
 * variant and caches a GoogleCloudUtils for the Google variant or a NoCloudUtils otherwise, and
 * every later call returns that cached object whatever context is passed.
 */
package com.teltafen.gms;

import android.content.Context;

import com.teltafen.iap.AbstractProductVariant;
import com.teltafen.iap.ProductVariant;

/** Creates instances of {@link CloudUtils}, depending on product variant. */
public class CloudFactory {

    private static CloudUtils s_utils;

    public static CloudUtils getUtils(Context context) {
        if (s_utils == null) {
            AbstractProductVariant.Variant var = ProductVariant.getCurrent(context);
            if (var == AbstractProductVariant.Variant.Google) {
                s_utils = new GoogleCloudUtils();
            }
            else {
                s_utils = new NoCloudUtils();
            }
        }
        return s_utils;
    }
}

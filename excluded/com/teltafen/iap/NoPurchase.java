package com.teltafen.iap;

import android.app.Activity;
import android.content.Context;

/**
 * Null IAP class for stores that do not have their own IAP (Amazon, Other) to
 * return zero items and prices.
 *
 */
public class NoPurchase implements StorePurchase {

    /**
     * Prices stay UNKNOWN_PRICE and trial days stay 0 for every SKU.
     */
    private StorePurchase.SKU[] m_skuList = null;
    private volatile String[] m_prices = null;
    private volatile int[] m_trialDays = null;

    /**
     * Creates a null in-app purchase object to handle a particular store.
     *
     * @param skuList list of purchases
     */
    public NoPurchase(Context context, StorePurchase.SKU[] skuList) {
        m_skuList = skuList;
        m_prices = new String[m_skuList.length];
        for (int i = 0; i < m_prices.length; i++) m_prices[i] = UNKNOWN_PRICE;
        m_trialDays = new int[m_skuList.length];
    }

    @Override
    public StorePurchase.BillingType billingType() {
        return StorePurchase.BillingType.None;
    }

    /**
     * The listener is never called, so the game is never told of owned items.
     */
    @Override
    public void checkItems(final StorePurchase.PurchaseListener listener) {
    }

    @Override
    public String[] getPrices() {
        return m_prices;
    }

    @Override
    public int[] getTrialDays() {
        return m_trialDays;
    }

    /**
     * No purchase UI is shown and no callback is made.
     */
    @Override
    public void requestPurchase(Activity activity, String productId, StorePurchase.PurchaseListener listener) {
    }

    @Override
    public void release() {
    }
}

package com.teltafen.iap;

import android.app.Activity;

/**
 * Interface for handling all the possible billing types.
 */
public interface StorePurchase {

    /**
     * Shown as the price until the store returns pricing, and always with NoPurchase.
     */
    String UNKNOWN_PRICE = "Buy";

    enum SKUType { Consumable, Entitlement, Subscription }
    enum BillingType { None, Google, Amazon }

    /**
     * This is the small-form, private class for recording our purchases/subscriptions.
     * It pairs the string identifiers given by in-app purchase systems with their type
     * and settings for our app to use.
     *
     */
    class SKU {
        private String m_id;
        private SKUType m_type;
        /**
         * Length used for renewal tracking in GooglePurchase.logSubscription. A value of 0 or less
         * turns off subscription analytics for that SKU.
         */
        private int m_subMonths;
        private int m_value;
        private boolean m_adsFree;
        /**
         * Creates an entry for the SKU list.
         *
         * @param id     your product ID string
         * @param type   consumable, entitlement, subscription
         * @param months subcribtion period in months (0 for none)
         * @param value  the extra parameter that your app can use
         * @param adsfree removes ads if true
         */
        public SKU(String id, SKUType type, int months, int value, boolean adsfree) {
            m_id = id;
            m_type = type;
            m_subMonths = months;
            m_value = value;
            m_adsFree = adsfree;
        }
        public String getId() {
            return m_id;
        }
        public SKUType getType() {
            return m_type;
        }
        public int getSubMonths() {
            return m_subMonths;
        }
        public int getValue() {
            return m_value;
        }
        public boolean isAdsFree() { return m_adsFree; }
    }

    /**
     * Interface that you implement in your game to make use of purchase events.
     */
    interface PurchaseListener {
        /**
         * Gets the owned entitlements and subscriptions. Consumables arrive one at a time through
         * consumed().
         */
        void have(StorePurchase.SKU[] skuList);
        void consumed(StorePurchase.SKU sku);
    }

    /**
     * @return the billing system available (BillingType)
     */
    BillingType billingType();

    /**
     * Checks (async) what items are available in-store for this app ID.
     * As the answer may take a while to get, we make this a call-back.
     *
     * @param listener you implement handling of find item(s) and consumed(s)
     */
    void checkItems(PurchaseListener listener);

    /**
     * @return the pricing string fetched from the store
     */
    String[] getPrices();
    /**
     * Trial days for each SKU, in the same order as the SKU list. 0 means no free trial.
     */
    int[] getTrialDays();

    /**
     * Request item purchase
     *
     * @param sku       string ID of item to buy (as set up in Google Play console)
     * @param listener interface for you to track purchaser completion success/fail
     */
    void requestPurchase(Activity activity, String sku, StorePurchase.PurchaseListener listener);

    /**
     * Call this to clean up any connections made to the remote billing service (e.g. Google Play)
     */
    void release();

}

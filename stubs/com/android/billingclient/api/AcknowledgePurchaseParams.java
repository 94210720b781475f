// Stand-in for Play Billing (com.android.billingclient.api.AcknowledgePurchaseParams): holds the purchase token.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    AcknowledgePurchaseParams(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String purchaseToken;
        public Builder setPurchaseToken(String s) { purchaseToken = s; return this; }
        /**
         * Builds even with no token set, unlike Play Billing, which throws.
         */
        public AcknowledgePurchaseParams build() { return new AcknowledgePurchaseParams(purchaseToken); }
    }
}

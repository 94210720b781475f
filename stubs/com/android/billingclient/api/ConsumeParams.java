// Stand-in for Play Billing (com.android.billingclient.api.ConsumeParams): holds the purchase token.
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    ConsumeParams(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String purchaseToken;
        public Builder setPurchaseToken(String s) { purchaseToken = s; return this; }
        /**
         * Null token accepted here; Play Billing's build throws instead.
         */
        public ConsumeParams build() { return new ConsumeParams(purchaseToken); }
    }
}

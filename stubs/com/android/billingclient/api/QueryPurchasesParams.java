// Stand-in for Play Billing (com.android.billingclient.api.QueryPurchasesParams): holds the product type to query.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    QueryPurchasesParams(String productType) { this.productType = productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String productType;
        public Builder setProductType(String s) { productType = s; return this; }
        /**
         * An unset type passes here; Play Billing rejects it.
         */
        public QueryPurchasesParams build() { return new QueryPurchasesParams(productType); }
    }
}

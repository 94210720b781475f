// Stand-in for Play Billing (com.android.billingclient.api.QueryProductDetailsParams): holds the products to query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;

    QueryProductDetailsParams(List<Product> products) { this.products = products; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<Product> products = new ArrayList<>();
        public Builder setProductList(List<Product> list) { products = new ArrayList<>(list); return this; }
        /**
         * Builds even from an empty list here, unlike Play Billing, which rejects an empty product
         * list.
         */
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(products); }
    }

    public static final class Product {
        final String id;
        final String type;

        Product(String id, String type) { this.id = id; this.type = type; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String id;
            private String type;
            public Builder setProductId(String s) { id = s; return this; }
            public Builder setProductType(String s) { type = s; return this; }
            public Product build() { return new Product(id, type); }
        }
    }
}

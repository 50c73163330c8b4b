/* Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: only what the SDK calls. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the product ids to query; setProductType ignores its type, unlike Play Billing, which
 * keeps it with each product.
 */
public class QueryProductDetailsParams {
    List<Product> products = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            params.products = new ArrayList<>(products);
            return this;
        }

        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static class Product {
        String productId;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            public Builder setProductId(String id) {
                product.productId = id;
                return this;
            }

            public Builder setProductType(String type) {
                return this;
            }

            public Product build() {
                return product;
            }
        }
    }
}

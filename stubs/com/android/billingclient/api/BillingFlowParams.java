/* Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: only what the SDK calls. */
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps only a product id: setProductDetailsParamsList reads only the first entry, where Play
 * Billing takes the whole list.
 */
public class BillingFlowParams {
    String productId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails details) {
            params.productId = details.getSku();
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productId = list.get(0).details.getProductId();
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static class ProductDetailsParams {
        ProductDetails details;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails details) {
                params.details = details;
                return this;
            }

            public ProductDetailsParams build() {
                return params;
            }
        }
    }
}

/* Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: only what the SDK calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The Play store as this device sees it: the account has no way to pay, so the purchase flow
 * answers ITEM_UNAVAILABLE and nothing is ever owned. Only test code sets {@link #paid}, to reach
 * the paid path; a paid purchase stays owned until it is consumed. Answers arrive on the main
 * looper, as they do from the real library.
 */
public class BillingClient {

    /** Set by tests only. */
    static boolean paid;
    /** Purchases paid and not consumed yet (shared by every client, like the store account). */
    static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return ok();
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(owned);
        post(() -> l.onQueryPurchasesResponse(ok(), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        queryPurchasesAsync(params.productType, l);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        post(() -> l.onSkuDetailsResponse(ok(), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            list.add(new ProductDetails(p.productId));
        }
        post(() -> l.onProductDetailsResponse(ok(), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paid) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "stand-in: no Play billing on this device");
        }
        String token = UUID.randomUUID().toString();
        String orderId = "GPA." + token.substring(0, 8);
        Purchase purchase = new Purchase(orderId, token, "{\"orderId\":\"" + orderId + "\",\"productId\":\""
                + params.productId + "\",\"purchaseToken\":\"" + token + "\"}");
        owned.add(purchase);
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        post(() -> listener.onPurchasesUpdated(ok(), list));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        BillingResult result = removed ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        post(() -> l.onConsumeResponse(result, params.purchaseToken));
    }
}

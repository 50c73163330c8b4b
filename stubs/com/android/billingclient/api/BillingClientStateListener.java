/* Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: only what the SDK calls. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}

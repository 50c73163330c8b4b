package com.android.billingclient.api;

/**
 * Test code only: sets the Google Play Billing stand-in to paid, and reads or clears what the
 * store account owns.
 */
public final class PlayStoreTestAccess {
    private PlayStoreTestAccess() {
    }

    public static void reset() {
        BillingClient.paid = false;
        BillingClient.owned.clear();
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    public static int ownedCount() {
        return BillingClient.owned.size();
    }
}

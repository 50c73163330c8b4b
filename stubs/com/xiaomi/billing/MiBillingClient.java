/* Stand-in for the Xiaomi in-app billing SDK, which is not served here: only what XiaoMiPayImp calls. */
package com.xiaomi.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Xiaomi's store as this device sees it: no way to pay, so a purchase can't be started
 * (ITEM_UNAVAILABLE) and no purchase is ever owned, so a consume finds nothing (ITEM_NOT_OWNED).
 */
public class MiBillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    /** A finished purchase: its result code, Xiaomi order id and purchase token. */
    public interface PurchaseListener {
        void onPurchaseResult(int code, String orderId, String purchaseToken);
    }

    public interface ConsumeListener {
        void onConsumeResult(int code, String purchaseToken);
    }

    /**
     * Starts the purchase screen for productId; the result would arrive on listener.
     *
     * @return OK when the screen opened, else why it could not
     */
    public int launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        return ITEM_UNAVAILABLE;
    }

    public void consume(String purchaseToken, ConsumeListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsumeResult(ITEM_NOT_OWNED, purchaseToken));
    }
}

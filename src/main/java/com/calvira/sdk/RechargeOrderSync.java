package com.calvira.sdk;

import android.content.Context;

/**
 * The heartbeat's second order step after OrderReporter's pending orders. Every unfinished
 * recharge of this build is an OrderDatabase row that OrderReporter.checkPendingOrders already
 * retries, so nothing is left to sync here.
 */
public class RechargeOrderSync {

    private static final RechargeOrderSync INSTANCE = new RechargeOrderSync();

    public static RechargeOrderSync getInstance() {
        return INSTANCE;
    }

    public void refresh(Context context) {
    }
}

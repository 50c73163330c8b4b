/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's entry class, not the ad service: init records the app
 * id and key, and the stand-in's ads load only after init got both and with a placement id. Ad
 * events reach their listeners on the main thread, as the SDK's own do.
 */
package com.thinkup.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TUSDK {
    private static final String TAG = "TUSDK";
    private static String sAppId;
    private static String sAppKey;
    private static int sPersonalizedAdStatus;

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug: " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration checking for " + context.getPackageName());
    }

    public static void setPersonalizedAdStatus(int status) {
        sPersonalizedAdStatus = status;
    }

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
        Log.i(TAG, "init app " + appId + " personalized " + sPersonalizedAdStatus);
    }

    /** The reason an ad for this placement can't load, or null when it can. */
    public static AdError loadError(String placementId) {
        if (TextUtils.isEmpty(sAppId) || TextUtils.isEmpty(sAppKey)) {
            return new AdError("2001", "SDK not initialized: app id or app key missing");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("2002", "placement id missing");
        }
        return null;
    }

    public static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}

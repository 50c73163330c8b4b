/*
 * Developer-only logger whose on/off state is saved in AppSharedPreferences under its own tag
 * string, so it survives restarts. It prints only after changeLogState has turned it on, and init
 * must run to reload the saved state.
 */
package com.calvira.sdk.base.log;

import android.content.Context;
import android.util.Log;

import com.calvira.sdk.base.AppSharedPreferences;

public class LogPrivate implements ILog {
    private static String TAG = "XJ_SDK_LOG_PRIVATE";
    /**
     * Public static, so every instance and any outside reader share one flag. It stays false until
     * init loads the saved value.
     */
    public static boolean mIsDebug = false;

    @Override
    public void init(Context context) {
        // Reads the key named by TAG and treats a missing key as off.
        mIsDebug = AppSharedPreferences.getInstance(context).loadBooleanKey(TAG, false);
    }

    @Override
    public boolean isOpen() {
        return mIsDebug;
    }

    @Override
    public void log(String msg) {
        d(msg);
    }

    @Override
    public void d(String msg) {
        d(msg, "");
    }

    @Override
    public void i(String msg) {
        i(msg, "");
    }

    @Override
    public void e(String msg) {
        e(msg, "");
    }

    @Override
    public void d(String tagName, String msg) {
        // Unlike LogPublic, this ignores LogUtil.PUBLIC_LOG_SWITCH and depends only on the toggled
        // flag.
        if (isOpen()) {
            Log.d(TAG, "[" + tagName + "]:" + msg);
        }
    }

    @Override
    public void e(String tagName, String msg) {
        if (isOpen()) {
            Log.e(TAG, "[" + tagName + "]:" + msg);
        }
    }

    @Override
    public void i(String tagName, String msg) {
        if (isOpen()) {
            Log.i(TAG, "[" + tagName + "]:" + msg);
        }
    }

    @Override
    public void changeLogState(Context context) {
        // The flag is flipped in memory and saved at once, so the next init reads the new state.
        mIsDebug = !mIsDebug;
        AppSharedPreferences.getInstance(context).saveBooleanKey(TAG, mIsDebug);
        // This line is logged directly, not through isOpen, so it appears even when logging is
        // being switched off.
        Log.d(TAG, mIsDebug ? "日志开启" : "日志关闭！");
    }
}

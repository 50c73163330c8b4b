/*
 * Default logger, which prints whenever either the global LogUtil.PUBLIC_LOG_SWITCH or its own
 * saved flag is on. The flag is read once in init from AppSharedPreferences under the XJ_SDK_LOG
 * key.
 */
package com.calvira.sdk.base.log;

import android.content.Context;
import android.util.Log;

import com.calvira.sdk.base.AppSharedPreferences;

public class LogPublic implements ILog {
    private static String TAG = "XJ_SDK_LOG";
    /**
     * A per-instance flag, unlike the static one in LogPrivate.
     */
    private boolean mIsDebug = false;

    @Override
    public void init(Context context) {
        mIsDebug = AppSharedPreferences.getInstance(context).loadBooleanKey(TAG, false);
    }

    @Override
    public boolean isOpen() {
        // Because PUBLIC_LOG_SWITCH starts true, output is on by default. It stops only after
        // LogUtil.setDebug(false), and only if the saved flag is also false.
        return LogUtil.PUBLIC_LOG_SWITCH || mIsDebug;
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

    /**
     * Does nothing, so this class never changes or saves its flag; mIsDebug stays whatever init
     * loaded.
     */
    @Override
    public void changeLogState(Context context) {
    }
}

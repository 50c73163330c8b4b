/*
 * Thin static wrappers over android.util.Log; d and debug both log at debug level.
 */
package com.calvira.sdk;

import android.util.Log;

/**
 * 日志（android.util.Log）
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg, String detail) {
        // msg and detail are joined by one space, so "login" and "ok" log as "login ok".
        Log.i(tag, msg + " " + detail);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}

/*
 * Static logging helpers with two independent gates. d, e, i, w, debugOut and out print only while
 * LogUtil.PUBLIC_LOG_SWITCH is true. debug, info, error, warn and their tagged or M variants all
 * route through print, which checks only isDebugMode. Turning one switch off therefore silences
 * only one family. All output goes under the XJ_SDK_LOG tag, except that the three-argument print
 * lets the caller choose the tag.
 */
package com.calvira.sdk.base.log;

import android.text.TextUtils;
import android.util.Log;

public class LogOldUtil {

    public static final String TAG = "XJ_SDK_LOG";
    /**
     * Defaults to true and affects only the print family, not d, e, i and w.
     */
    public static boolean isDebugMode = true;

    public static void setIsDebugMode(boolean debug) {
        isDebugMode = debug;
    }

    /**
     * Null and empty messages are normalised to "" before logging, so only the text, not the
     * decision to log, depends on msg.
     */
    public static void d(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (LogUtil.PUBLIC_LOG_SWITCH) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (LogUtil.PUBLIC_LOG_SWITCH) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (LogUtil.PUBLIC_LOG_SWITCH) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (LogUtil.PUBLIC_LOG_SWITCH) {
            Log.w(TAG, msg);
        }
    }

    public static void d(String tagName, String msg) {

        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (LogUtil.PUBLIC_LOG_SWITCH) {
            // The tag name goes into the message text while the logcat tag stays TAG. For example,
            // d("Pay", "ok") logs "Pay:ok", and a null tagName prints as "null".
            Log.d(TAG, tagName + ":" + msg);
        }
    }

    /**
     * Writes to standard output rather than logcat, with a "XJ_SDK_LOG:  " prefix.
     */
    public static void debugOut(String msg) {
        if(LogUtil.PUBLIC_LOG_SWITCH) {
            System.out.println(TAG + ":  " + msg);
        }
    }

    public static void out(Object msg) {
        if(LogUtil.PUBLIC_LOG_SWITCH) {
            System.out.println(TAG + ":  " + msg);
        }
    }


    public static void debug(String msg) {
        print(LogType.DEBUG, msg);
    }

    public static void debug(String tagName, String msg) {
        // For example, debug("Pay", "start") logs "Pay:=>start" at DEBUG level under TAG.
        print(LogType.DEBUG, TAG, tagName + ":=>" + msg);
    }

    /**
     * Both debugM overloads log at INFO, not DEBUG, and add a [Method] marker after the arrow.
     */
    public static void debugM(String tagName, String msg) {
        print(LogType.INFO, TAG, tagName + ":=>[Method]" + msg);
    }

    public static void debugM(String msg) {
        print(LogType.INFO, TAG, ":=>[Method]" + msg);
    }

    public static void info(String msg) {
        print(LogType.INFO, msg);
    }

    public static void info(String tagName, String msg) {
        print(LogType.INFO, TAG, tagName + ":=>" + msg);
    }

    public static void infoM(String msg) {
        print(LogType.INFO, TAG, ":=>[Method]" + msg);
    }

    public static void error(String msg) {
        print(LogType.ERROR, msg);
    }

    public static void error(String tagName, String msg) {
        print(LogType.ERROR, TAG, tagName + ":=>" + msg);
    }

    public static void warn(String msg) {
        print(LogType.WARN, msg);
    }

    public static void warn(String tagName, String msg) {
        print(LogType.WARN, TAG, tagName + ":=>" + msg);
    }

    public static void print(LogType type, String msg) {
        print(type, TAG, msg);
    }

    /**
     * The TAG parameter shadows the class constant, so this overload logs under whatever tag the
     * caller passes. Every caller in this class passes the constant.
     */
    public static void print(LogType type, String TAG, String msg) {
        if (isDebugMode) {
            switch (type) {
                case DEBUG:
                    Log.d(TAG, TextUtils.isEmpty(msg) ? "" : msg);
                    break;
                case INFO:
                    Log.i(TAG, TextUtils.isEmpty(msg) ? "" : msg);
                    break;
                case ERROR:
                    Log.e(TAG, TextUtils.isEmpty(msg) ? "" : msg);
                    break;
                case WARN:
                    // WARN is the last case, so the missing break cannot fall through.
                    Log.w(TAG, TextUtils.isEmpty(msg) ? "" : msg);

            }
        }
    }

    /**
     * Package-private, so code outside this package cannot name a LogType to call print directly.
     */
    enum LogType {
        INFO, DEBUG, WARN, ERROR;
    }
}

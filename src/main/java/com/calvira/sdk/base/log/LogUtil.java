/*
 * Static entry point that owns one public and one private ILog, plus the global switch. initLog
 * must run with a Context before either logger reflects its saved state.
 */
package com.calvira.sdk.base.log;

import android.content.Context;

public class LogUtil {
    /**
     * The global switch read by LogPublic.isOpen and by the d, e, i, w and out helpers in
     * LogOldUtil. setDebug changes it at runtime.
     */
    public static boolean PUBLIC_LOG_SWITCH = true;
    private static ILog mPrivate = new LogPrivate();
    private static ILog mPublic = new LogPublic();

    private LogUtil() {
    }

    public static void initLog(Context context) {
        mPrivate.init(context);
        mPublic.init(context);
    }

    public static ILog getInstall() {
        return getInstall(true);
    }

    /**
     * true returns the public logger and false the private one; the no-argument form picks public.
     */
    public static ILog getInstall(boolean publicLogDebug) {
        if (publicLogDebug) {
            return mPublic;
        } else {
            return mPrivate;
        }
    }

    public static void setDebug(boolean isDebug) {
        PUBLIC_LOG_SWITCH = isDebug;
    }

    /**
     * Only the private logger is toggled, because LogPublic.changeLogState does nothing.
     */
    public static void changeLogState(Context context) {
        mPrivate.changeLogState(context);
    }
}

/*
 * Logging backend contract. init loads the persisted on/off state from a Context, and isOpen gates
 * output. The d, i and e overloads write at debug, info and error level, with an optional tag.
 * changeLogState toggles the state.
 */
package com.calvira.sdk.base.log;

import android.content.Context;

public interface ILog {
    public abstract void init(Context context);

    public abstract boolean isOpen();

    public abstract void log(String msg);

    public abstract void d(String msg);

    public abstract void i(String msg);

    public abstract void e(String msg);

    public abstract void d(String tag, String msg);

    public abstract void e(String tag, String msg);

    public abstract void i(String tag, String msg);

    public abstract void changeLogState(Context context);
}
